/*
 * Shows three fee counters (daily, investment and PCD count) fetched from the server with the card
 * parameters, and reloads them whenever one of two list-refresh broadcasts arrives. The PCD
 * refresh action is the one FeePcdDetailAct sends after an approval. A tap on an entry opens
 * FeeAct on the tab whose number is held in that view's content description.
 */
package com.renronix.helper.outside.ui.fee;

import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.orhanobut.hawk.Hawk;
import com.wm.wmcommon.base.BaseActivity;
import com.wm.wmcommon.base.Spread;
import com.wm.wmcommon.helper.RxSchedulers;
import com.wm.wmcommon.ui.message.ContractMessageAct;
import com.wm.wmcommon.util.ContractUtils;
import com.renronix.helper.outside.R;
import com.renronix.helper.outside.data.ApiClient;
import com.renronix.helper.outside.util.FormatUtils;
import com.renronix.helper.outside.entity.fee.FeeMergeCount;
import com.renronix.lib.net.listener.LoadingSubscriber;

@Spread(contentLayout = R.layout.act_fee_index, title = "费单管理")
public class FeeIndexAct extends BaseActivity {

    /**
     * Filled by showCount in a fixed order: the first with the daily count, the second with the
     * investment count, the third with the PCD count.
     */
    private TextView mIvNum1;
    private TextView mIvNum2;
    private TextView mIvNum3;

    @Override
    public void initViews() {
        super.initViews();
        mIvNum1 = $(R.id.iv_num1);
        mIvNum2 = $(R.id.iv_num2);
        mIvNum3 = $(R.id.iv_num3);
    }

    @Override
    public void onProcessLogic() {
        // Runs on each call, so a broadcast refresh repeats the same request. The result is cast
        // to FeeMergeCount, and any other type would throw ClassCastException.
        ApiClient.getInstance().getFeeMergeCount(FormatUtils.buildCardParams())
                .compose(RxSchedulers.io2main())
                .subscribe(new LoadingSubscriber(this) {
                    @Override
                    protected void onSuccess(Object o) {
                        showCount((FeeMergeCount) o);
                    }

                    protected void showCount(FeeMergeCount count) {
                        ContractUtils.textViewNum(mIvNum1, count.getDaily());
                        ContractUtils.textViewNum(mIvNum2, count.getInvestment());
                        ContractUtils.textViewNum(mIvNum3, count.getPcdCount());
                    }
                });
    }

    /**
     * The content description must hold integer text, for example "2" opens tab 2. A non-numeric
     * description throws NumberFormatException, and a missing one throws NullPointerException.
     */
    public void toRebate(View v) {
        FeeAct.startFeeAct(this, Integer.valueOf(v.getContentDescription().toString()));
    }

    @Override
    protected void registerMessageReceiver(IntentFilter filter) {
        // Both actions are added before super is called, so the filter passed on already contains
        // them and disposeReceiver can match them.
        filter.addAction("https://server.example/app-server/fee/list");//刷新费单列表
        filter.addAction("https://app.retail.example/app-server/fee/pcd/list");//刷新PCD单据列表
        super.registerMessageReceiver(filter);
    }

    @Override
    protected void disposeReceiver(Intent intent) {
        // Only these two actions are handled here. Any other action goes to the base class
        // unchanged.
        if (TextUtils.equals("https://server.example/app-server/fee/list", intent.getAction())
                || TextUtils.equals("https://app.retail.example/app-server/fee/pcd/list", intent.getAction())) {
            // Either list change sets the persisted CLOSE_MessageAct flag to "true" before the
            // counters are reloaded.
            Hawk.put(ContractMessageAct.CLOSE_MessageAct, String.valueOf(true));
            onProcessLogic();
        } else {
            super.disposeReceiver(intent);
        }
    }
}
