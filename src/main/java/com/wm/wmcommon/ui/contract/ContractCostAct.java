/*
 * Shows the paged bill list for the current contract. Each row displays contract number, bill
 * number, type and amount. The date header is shown only when it differs from the previous row's
 * date. Further pages are fetched as the list is scrolled.
 */
package com.wm.wmcommon.ui.contract;

import android.app.Activity;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;

import com.sylaza.adapter.item.ItemConverter;
import com.sylaza.adapter.item.ViewHolder;
import com.sylaza.adapter.SimplicityAdapter;
import com.wm.wmcommon.R;
import com.wm.wmcommon.base.BaseRecyclerActivity;
import com.wm.wmcommon.entity.contract.ContractCost;
import com.wm.wmcommon.helper.ListLoadingSubscriber;
import com.wm.wmcommon.helper.RxSchedulers;
import com.wm.wmcommon.util.ContractClient;
import com.wm.wmcommon.util.ContractUtils;
import com.renronix.lib.common.StrUtils;

/**
 * desc: 费单
 */
public class ContractCostAct extends BaseRecyclerActivity {

    public static void startContractCostAct(Activity context, String tagUrl) {
        context.startActivity(new Intent(context, ContractCostAct.class).putExtra("url", tagUrl));
    }

    @Override
    public void initData() {
        setTitleStr("费单");
        super.initData();
    }

    @Override
    protected SimplicityAdapter getSimplicityAdapter() {
        return SimplicityAdapter.create().register(R.layout.item_contract_cost, new ItemConverter<ContractCost>() {
            @Override
            public void convert(ViewHolder holder, ContractCost model, int pos) {
                boolean showTime;
                // The previous row decides the header: dates A, A, B show it at positions 0 and 2
                // only. Position 0 always shows it.
                if (pos > 0) {
                    showTime = !TextUtils.equals(((ContractCost) mSimplicityAdapter.getItem(pos - 1)).getBillDate(), model.getBillDate());
                } else {
                    showTime = true;
                }
                holder.setText(R.id.conf_cnum, model.getContractNo())
                        .setText(R.id.conf_card, Html.fromHtml("费单号&#12288;：" + model.getBillNo()))
                        .setText(R.id.conf_time, model.getBillDate())
                        .setVisible(R.id.conf_time, showTime)
                        .setText(R.id.conf_message, StrUtils.strFormat("费单类型：%s", "", model.getBillType()))
                        .setText(R.id.conf_money, StrUtils.strDefFormat("费单金额：¥%s", model.getBillMoney()));
            }
        });
    }

    @Override
    protected void loadAdapterData() {
        // getPageMap adds paging values to the shared contract parameters so each request fetches
        // one page.
        ContractClient.getApi().findAnnualContractBillList(getPageMap(ContractUtils.contractParam())).compose(RxSchedulers.io2main())
                .subscribe(new ListLoadingSubscriber(this));
    }

    @Override
    public void bindListener() {
        super.bindListener();
        // Load-more is enabled here so scrolling to the end requests the next page through
        // loadAdapterData.
        enableLoadMore();
    }
}
