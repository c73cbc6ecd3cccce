/*
 * Shows a list of contract log entries for the current contract. The adapter hook returns a
 * SimplicityAdapter that puts each ContractLog's operator, time and content into text views and
 * its remark into a ContractDetailItem's right text. The load hook requests the list with
 * ContractUtils.contractParam() and hands the response to a ListLoadingSubscriber bound to this
 * activity.
 */
package com.wm.wmcommon.ui.contract;

import android.app.Activity;
import android.content.Intent;

import com.sylaza.adapter.item.ItemConverter;
import com.sylaza.adapter.item.ViewHolder;
import com.sylaza.adapter.SimplicityAdapter;
import com.wm.wmcommon.R;
import com.wm.wmcommon.base.BaseRecyclerActivity;
import com.wm.wmcommon.entity.contract.ContractLog;
import com.wm.wmcommon.helper.ListLoadingSubscriber;
import com.wm.wmcommon.helper.RxSchedulers;
import com.wm.wmcommon.util.ContractClient;
import com.wm.wmcommon.util.ContractUtils;
import com.wm.wmcommon.widget.ContractDetailItem;

public class ContractLogAct extends BaseRecyclerActivity {

    public static void startContractLogAct(Activity act) {
        Intent intent = new Intent(act, ContractLogAct.class);
        act.startActivity(intent);
    }

    @Override
    public void initData() {
        setTitleStr("合同日志");
        super.initData();
    }

    @Override
    protected SimplicityAdapter getSimplicityAdapter() {
        return SimplicityAdapter.create().register(R.layout.item_contract_log, new ItemConverter<ContractLog>() {
                    @Override
                    public void convert(ViewHolder holder, ContractLog item, int pos) {
                        // The remark is set through ContractDetailItem.setRightText, so the
                        // conl_remark view must be that widget or the cast throws
                        // ClassCastException.
                        holder.setText(R.id.conl_title, item.getOperator())
                                .setText(R.id.conl_time, item.getOperateTime())
                                .setText(R.id.conl_content, item.getOperateContent());
                        ((ContractDetailItem) holder.getView(R.id.conl_remark)).setRightText(item.getRemark());
                    }
                });
    }

    @Override
    protected void loadAdapterData() {
        // Each call sends a fresh request, and the list reaches the screen only through the
        // subscriber, not through a return value.
        ContractClient.getApi()
                .findAnnualContractLogList(ContractUtils.contractParam())
                .compose(RxSchedulers.io2main()).subscribe(new ListLoadingSubscriber(this));
    }
}
