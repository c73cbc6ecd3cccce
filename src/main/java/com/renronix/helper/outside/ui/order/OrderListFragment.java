/*
 * Shows a paged list of orders for one delivery date and fills each row with amounts, times, flags
 * and an optional status step bar. The date first comes from the fragment arguments. A MsgDate
 * event replaces it along with the card-number filter and then calls onProcessLogic; a true
 * Boolean event also calls onProcessLogic. loadAdapterData builds each request from these fields,
 * and tapping a row opens OrderDetailAct. completeStep is shared between buildStepTitles and the
 * row binder, so it must be computed before setCompleteStep reads it.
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

public class OrderListFragment extends BaseRecyclerFragment {
    /**
     * Sent as "deliveryDate" on every request. The fragment must be created with a serializable
     * "checkedDate" argument, because loadAdapterData reads it without a null check.
     */
    private DateData checkedDate;
    /**
     * Scratch count of executed steps, written by buildStepTitles and read straight after for the
     * same row; it only holds the value for the row computed last.
     */
    private int completeStep;
    /**
     * Card numbers from the last MsgDate event. While this is null or empty, the list stored under
     * "cardList" in Hawk is sent instead.
     */
    private List<String> cardNos;

    @Override
    public void initData() {
        super.initData();
        checkedDate = (DateData) getArguments().getSerializable("checkedDate");
    }

    @Override
    protected SimplicityAdapter getSimplicityAdapter() {
        return SimplicityAdapter.create().register(R.layout.item_order, new ItemConverter<Order>() {
            @Override
            public void convert(ViewHolder holder, Order order, int position) {
                // The tax column is the difference between the amount and the amount without tax.
                // An empty time gives blank text rather than a bare label.
                holder.setText(R.id.tv_orderNo, order.getOrderNo()).setText(R.id.tvOrderType, order.getOrderType())
                        .setText(R.id.tvAmount, "￥ " + FormatUtils.formatMoney(order.getWithoutTaxAmount()))
                        .setText(R.id.tv_tax, "￥ " + FormatUtils.formatDifference(order.getAmount(), order.getWithoutTaxAmount()))
                        .setText(R.id.tv_putOrderTime, StrUtils.isEmpty(order.getPutOrderTime()) ? "" : "下单: " + order.getPutOrderTime())
                        .setText(R.id.tv_handOverTime, StrUtils.isEmpty(order.getHandOverTime()) ? "" : "交付: " + order.getHandOverTime());
                // A badge shows only when its flag is exactly 1; any other value hides it.
                holder.setVisible(R.id.tvNew, 1 == order.getIsUpdate()).setVisible(R.id.tvUrgent, 1 == order.getIsUrgent())
                        .setVisible(R.id.tvPromotion, 1 == order.getIsPromotion());
                if (ArrayUtils.isNotEmpty(order.getBizStatusList())) {
                    StepView stepView = holder.getView(R.id.mStepView);
                    stepView.setVisibility(View.VISIBLE);
                    // buildStepTitles must run before setCompleteStep because it resets and
                    // recounts completeStep. For example, statuses with exec flags 1, 1, 0 give
                    // three titles and a complete step of 2.
                    stepView.setStepTitles(buildStepTitles(order.getBizStatusList()));
                    stepView.setCompleteStep(completeStep);
                } else {
                    // Hidden when the status list is null or empty, to match the explicit VISIBLE
                    // set in the other branch.
                    holder.hide(R.id.mStepView);
                }
            }
        }).setOnItemClickListener(new ItemClickListener<Order>() {
            @Override
            public void onItemClick(View v, Order order, int position) {
                OrderDetailAct.startOrderDetailAct(getActivity(), order, OrderDetailAct.ORDER_GOODS);
            }
        });
    }

    @Override
    protected void loadAdapterData() {
        Map paramMap = getPageMap();
        paramMap.put("deliveryDate", checkedDate.getDateStr());
        // Falls back to the Hawk "cardList" entry when cardNos is null or empty; if Hawk holds
        // nothing there, null is sent.
        paramMap.put("supplierCardNoList", ArrayUtils.isEmpty(cardNos) ? Hawk.get("cardList", null) : cardNos);
        ApiClient.getInstance().getOrderList(paramMap).compose(RxSchedulers.io2main()).subscribe(new ListLoadingSubscriber<Order>(this));
    }

    @Override
    public void bindListener() {
        super.bindListener();
        enableLoadMore();
    }

    /**
     * Collects the status names as step titles and counts the executed ones into completeStep.
     */
    private List<String> buildStepTitles(List<BizStatus> bizStatuses) {
        // Reset first so the count reflects only this status list.
        completeStep = 0;
        List<String> statuses = new ArrayList<>();
        for (BizStatus bizStatus : bizStatuses) {
            statuses.add(bizStatus.getStatusName());
            if (bizStatus.getExecFlag() == 1) {
                completeStep++;
            }
        }
        return statuses;
    }

    @Subscribe
    public void onMessageEvent(MsgDate msgDate) {
        // Both filters are replaced before reloading. A null card list in the event makes the next
        // request use the Hawk fallback.
        checkedDate = msgDate.getDate();
        cardNos = msgDate.getCardNos();
        onProcessLogic();
    }

    @Subscribe
    public void onMessageEvent(Boolean isLogin) {
        // Only a true value reloads; false is ignored.
        if (isLogin) {
            onProcessLogic();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate and unregistered in onDestroy.
        EventBus.getDefault().register(this);
    }
}
