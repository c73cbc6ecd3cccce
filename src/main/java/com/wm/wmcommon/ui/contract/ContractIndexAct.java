/*
 * Shows contract counts on a landing screen and routes taps to the pending, all or promotion
 * contract lists. The counts come from a single request in onProcessLogic. On resume that request
 * runs again only when the persistent Hawk flag DO_RE is true; ContractListAct sets the flag after
 * it refreshes. The visibility of the count views, set while the counts are shown, later decides
 * where each tap leads.
 */
package com.wm.wmcommon.ui.contract;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.orhanobut.hawk.Hawk;
import com.wm.wmcommon.R;
import com.wm.wmcommon.base.BaseActivity;
import com.wm.wmcommon.entity.contract.ContractCount;
import com.wm.wmcommon.helper.RxSchedulers;
import com.wm.wmcommon.util.ContractClient;
import com.wm.wmcommon.util.ContractUtils;
import com.renronix.lib.net.listener.LoadingSubscriber;

public class ContractIndexAct extends BaseActivity {
    private TextView mConiNnum;
    private TextView mConiCnum;
    private TextView mConiJoincnum;

    private View mConiNnumLay;

    /**
     * Hawk key shared with ContractListAct: set there after a refresh, read and cleared here.
     */
    public static final String DO_RE = "DO_RE";

    public static void startContractIndexAct(Activity activity) {
        activity.startActivity(new Intent(activity, ContractIndexAct.class));
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.act_contract_index;
    }

    @Override
    public void initViews() {
        mConiNnum = $(R.id.coni_nnum);
        mConiCnum = $(R.id.coni_cnum);
        mConiJoincnum = $(R.id.coni_joincnum);
        mConiNnumLay = $(R.id.coni_nnum_lay);
    }

    @Override
    public void initData() {
        setTitleStr("合同管理");
    }

    @Override
    protected void onResume() {
        // Counts reload only when another screen asked for it. The flag is then reset, so one
        // request produces one reload.
        if (Hawk.get(DO_RE, false)) onProcessLogic();
        Hawk.put(DO_RE, false);
        // Back here, every list that IS_Run was set to close is gone, so the flag is spent.
        Hawk.delete(ContractPendingAct.IS_RUN);
        super.onResume();
    }

    @Override
    public void onProcessLogic() {
        ContractClient.getApi().getContractAuthAndCount()
                .compose(RxSchedulers.io2main())
                .subscribe(new LoadingSubscriber<ContractCount>(this) {
                    @Override
                    protected void onSuccess(ContractCount data) {
                        // toContractPending and toContract decide their target from these views'
                        // visibility, so whatever textViewNum does to visibility also steers
                        // navigation.
                        ContractUtils.textViewNum(mConiNnum, data.getAnnualContractUnapproveCount());
                        ContractUtils.textViewNum(mConiCnum, data.getPromotionContractUnapproveCount());
                        ContractUtils.textViewNum(mConiJoincnum, data.getAnnualJointContractUnconfirmCount());
                    }

                    @Override
                    protected void onFinish(boolean success) {
                        // onFinish runs on failure too, so the count layout appears even when the
                        // request fails.
                        if (mConiNnumLay != null) mConiNnumLay.setVisibility(View.VISIBLE);
                    }
                });
    }

    /**
     * Clears ContractYear and stores the tapped view's content description under
     * choose_contract_type for the next screen.
     */
    public void toContractPending(View v) {
        Hawk.delete("ContractYear");
        Hawk.put("choose_contract_type", v.getContentDescription());
        // If either annual count view is visible, the tap opens the pending screen; otherwise it
        // opens the all-contracts screen.
        if (mConiNnum.getVisibility() == View.VISIBLE || mConiJoincnum.getVisibility() == View.VISIBLE) {
            ContractPendingAct.startContractPendingAct(this);
        } else {
            ContractAllAct.startContractAllAct(this);
        }
    }

    public void toContract(View v) {
        // Mode 0 (pending promotion contracts) when the promotion count view is visible, otherwise
        // mode 1 (all contracts).
        ContractListAct.startContractListAct(this, mConiCnum.getVisibility() == View.VISIBLE ? 0 : 1);
    }
}
