/*
 * Shows a paged list of orders for one delivery date and a set of supplier card numbers. Each row
 * shows amounts, times, flag badges and a step bar. The date first comes from the "checkedDate"
 * argument. Later MsgDate events posted on EventBus replace the date and card numbers and rerun
 * onProcessLogic. loadOrderPage builds the request map and hands the results to
 * ListLoadingSubscriber. The row converter reads completeStepCount, a field that getStatusNames
 * sets just before it is read. Tapping a row opens OrderDetailAct for that order.
 */
package com.renronix.helper.outside.ui.order;

import android.os.Bundle;
import android.view.View;

import com.sylaza.adapter.item.ItemConverter;
import com.sylaza.adapter.item.ViewHolder;
import com.sylaza.adapter.SimplicityAdapter;
import com.sylaza.adapter.listener.ItemClickListener;
import com.orhanobut.hawk.Hawk;
import com.wm.wmcommon.base.BaseRecyclerFragment;
import com.wm.wmcommon.helper.ListLoadingSubscriber;
import com.wm.wmcommon.helper.RxSchedulers;
import com.renronix.helper.outside.R;
import com.renronix.helper.outside.data.ApiClient;
import com.renronix.helper.outside.entity.order.BizStatus;
import com.renronix.helper.outside.entity.order.MsgDate;
import com.renronix.helper.outside.entity.order.Order;
import com.renronix.helper.outside.util.FormatUtils;
import com.renronix.helper.outside.widget.StepView;
import com.renronix.lib.common.ArrayUtils;
import com.renronix.lib.common.StrUtils;
import com.renronix.widget.cale.vo.DateData;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 订单列表fragment
 */
public class OrderListFragment2 extends BaseRecyclerFragment {

    /**
     * Card numbers from the latest MsgDate. When this is null or empty, the request falls back to
     * the list stored in Hawk under "cardList".
     */
    private List<String> cardNos;
    /**
     * Must be non-null before loadOrderPage runs, because getDateStr is called on it there.
     */
    private DateData selectedDate;
    /**
     * Scratch value shared between getStatusNames and the row converter. It only holds the count
     * for the row bound most recently.
     */
    private int completeStepCount;

    @Override
    public void initData() {
        super.initData();
        selectedDate = (DateData) getArguments().getSerializable("checkedDate");
    }

    @Override
    protected SimplicityAdapter getSimplicityAdapter() {
        return SimplicityAdapter.create().register(R.layout.item_order, new ItemConverter() {
            @Override
            public void convert(ViewHolder holder, Object obj, int position) {
                Order item = (Order) obj;
                holder.setText(R.id.tv_orderNo, item.getOrderNo())
                    .setText(R.id.tvOrderType, item.getOrderType())
                    .setText(R.id.tvAmount, "￥ " + FormatUtils.formatMoney(item.getWithoutTaxAmount()))
                    .setText(R.id.tv_tax, "￥ " + FormatUtils.formatDifference(item.getAmount(), item.getWithoutTaxAmount()))
                    .setText(R.id.tv_putOrderTime, StrUtils.isEmpty(item.getPutOrderTime()) ? "" : "下单: " + item.getPutOrderTime())
                    .setText(R.id.tv_handOverTime, StrUtils.isEmpty(item.getHandOverTime()) ? "" : "交付: " + item.getHandOverTime());
                // Each badge shows only when its flag equals exactly 1; any other value, such as 0
                // or 2, hides it.
                holder.setVisible(R.id.tvNew, 1 == item.getIsUpdate()).setVisible(R.id.tvUrgent, 1 == item.getIsUrgent()).setVisible(R.id.tvPromotion, 1 == item.getIsPromotion());
                if (ArrayUtils.isNotEmpty(item.getBizStatusList())) {
                    StepView stepView = holder.getView(R.id.mStepView);
                    // Rows are recycled, so the step view is made visible again here after an
                    // earlier row with no statuses hid it.
                    stepView.setVisibility(View.VISIBLE);
                    // getStatusNames runs while this argument is evaluated, so completeStepCount
                    // is already set for this row when setCompleteStep reads it on the next line.
                    // For example, three statuses with execFlag 1, 1, 0 give three titles and two
                    // complete steps.
                    stepView.setStepTitles(getStatusNames(item.getBizStatusList()));
                    stepView.setCompleteStep(completeStepCount);
                } else {
                    // Hides the step bar for a null or empty status list so that a recycled row
                    // does not keep another order's steps.
                    holder.hide(R.id.mStepView);
                }
            }
        }).setOnItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View view, Object obj, int position) {
                Order ord = (Order) obj;
                // 进入订单详情页面
                OrderDetailAct.startOrderDetailAct(getActivity(), ord, OrderDetailAct.RETURN_GOODS);
            }
        });
    }

    @Override
    protected void loadAdapterData() {
        loadOrderPage();
    }

    @Override
    public void bindListener() {
        super.bindListener();
        enableLoadMore();
    }

    /**
     * 请求订单List
     */
    private void loadOrderPage() {
        Map pageMap = getPageMap();
        pageMap.put("deliveryDate", selectedDate.getDateStr());
        // A null or empty cardNos, as before any MsgDate arrives, sends the Hawk "cardList" value
        // instead, which is null if nothing was stored.
        if (ArrayUtils.isEmpty(cardNos)) {
            pageMap.put("supplierCardNoList", Hawk.get("cardList", null));
        } else {
            pageMap.put("supplierCardNoList", cardNos);
        }
        ApiClient.getInstance().getReturnList(pageMap).compose(RxSchedulers.io2main()).subscribe(new ListLoadingSubscriber(this));
    }

    /**
     * 状态集合处理
     */
    private List<String> getStatusNames(List<BizStatus> bizStatusList) {
        // Reset first, because the field still holds the previous row's count.
        completeStepCount = 0;
        List<String> statusNames = new ArrayList<>();
        for (BizStatus bizStatus : bizStatusList) {
            statusNames.add(bizStatus.getStatusName());
            if (bizStatus.getExecFlag() == 1) {
                completeStepCount++;
            }
        }
        return statusNames;
    }

    /**
     * No thread mode is given, so EventBus delivers this on the posting thread.
     */
    @Subscribe
    public void onMessageEvent(MsgDate data) {
        selectedDate = data.getDate();
        cardNos = data.getCardNos();
        onProcessLogic();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate and unregistered in onDestroy, so events only reach the fragment
        // between those two calls.
        EventBus.getDefault().register(this);
    }

}
