/*
 * Detail screen whose title depends on the SETTLEMENT_TYPE flag in Hawk. toJion opens JoinAct,
 * titled with the clicked view's text.
 */
package com.renronix.helper.outside.ui.settlement;

import android.view.View;
import android.widget.TextView;

import com.orhanobut.hawk.Hawk;
import com.wm.wmcommon.base.BaseActivity;
import com.renronix.helper.outside.R;

public class PaymentDetailAct extends BaseActivity {

    private boolean isPayment;

    @Override
    public int getContentLayoutId() {
        return R.layout.act_payment_detail;
    }

    @Override
    public void initData() {
        super.initData();
        // A missing flag defaults to true, which gives the payment title.
        isPayment = Hawk.get("SETTLEMENT_TYPE", true);
        setTitleStr(isPayment ? "支付清单详情" : "结算单详情");
    }

    /**
     * The view passed in must be a TextView, because its text becomes the JoinAct title.
     */
    public void toJion(View view) {
        JoinAct.startJoinAct(this, ((TextView) view).getText().toString());
    }

}
