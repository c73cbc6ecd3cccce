/*
 * Order management menu that shows a badge with the count of unconfirmed orders from Hawk and
 * opens the order calendar or the timeout-warning list.
 */
package com.renronix.helper.outside.ui.order;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.orhanobut.hawk.Hawk;
import com.wm.wmcommon.base.BaseActivity;
import com.renronix.helper.outside.R;

public class OrderIndexAct extends BaseActivity {

    private TextView tvMsgNum;

    @Override
    public int getContentLayoutId() {
        return R.layout.act_order_index;
    }

    @Override
    public void initViews() {
        tvMsgNum = $(R.id.tvMsgNum);
    }

    @Override
    public void initData() {
        setTitleStr("订单管理");
        // A missing value reads as 0, which leaves the badge untouched.
        int num = Hawk.get("unConfirmOrderCount", 0);
        if (num > 0) {
            tvMsgNum.setVisibility(View.VISIBLE);
            // Counts of 100 or more are shown as "99+".
            tvMsgNum.setText(num < 100 ? num + "" : "99+");
        }
    }

    /**
     * 订货日历
     */
    public void toOrderCaleAct(View view) {
        startActivity(new Intent(this, OrderCaleAct.class));
    }

    /**
     * 订单超时预警
     */
    public void toTimeoutRemindAct(View view) {
        startActivity(new Intent(this, OrderWraningListAct.class));
    }
}
