package com.renronix.helper.outside.ui.order;

import android.os.Bundle;
import android.view.View;

import com.sylaza.adapter.a.c;
import com.sylaza.adapter.a.d;
import com.sylaza.adapter.b_2;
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

import org.greenrobot.eventbus.l;

/**
 * 订单列表fragment
 */
public class OrderListFragment2 extends BaseRecyclerFragment {

    private List<String> cardNos;
    private DateData selectedDate;
    private int completeStepCount;

    @Override
    public void initData() {
        super.initData();
        // loadOrderPage calls selectedDate.getDateStr(), so the "checkedDate" argument must be set
        // before the first load.
        selectedDate = (DateData) getArguments().getSerializable("checkedDate");
    }

    @Override
    protected b_2 getSimplicityAdapter() {
        return b_2.a().b(R.layout.item_order, new c() {
            @Override
            public void convert(d holder, Object obj, int position) {
                Order item = (Order) obj;
                holder.b(R.id.tv_orderNo, item.getOrderNo())
                    .b(R.id.tvOrderType, item.getOrderType())
                    .b(R.id.tvAmount, "￥ " + FormatUtils.formatMoney(item.getWithoutTaxAmount()))
                    .b(R.id.tv_tax, "￥ " + FormatUtils.formatDifference(item.getAmount(), item.getWithoutTaxAmount()))
                    .b(R.id.tv_putOrderTime, StrUtils.isEmpty(item.getPutOrderTime()) ? "" : "下单: " + item.getPutOrderTime())
                    .b(R.id.tv_handOverTime, StrUtils.isEmpty(item.getHandOverTime()) ? "" : "交付: " + item.getHandOverTime());
                // Each badge is shown only when its flag is exactly 1. Any other value hides it.
                holder.f(R.id.tvNew, 1 == item.getIsUpdate()).f(R.id.tvUrgent, 1 == item.getIsUrgent()).f(R.id.tvPromotion, 1 == item.getIsPromotion());
                if (ArrayUtils.isNotEmpty(item.getBizStatusList())) {
                    StepView stepView = holder.a(R.id.mStepView);
                    stepView.setVisibility(View.VISIBLE);
                    // getStatusNames also recounts completeStepCount, so it must run before
                    // setCompleteStep reads it. For example, flags 1,1,0 give three titles and two
                    // complete steps.
                    stepView.setStepTitles(getStatusNames(item.getBizStatusList()));
                    stepView.setCompleteStep(completeStepCount);
                } else {
                    holder.e(R.id.mStepView);
                }
            }
        }).b(new com.sylaza.adapter.c.b() {
            @Override
            public void onItemClick(View view, Object obj, int position) {
                Order ord = (Order) obj;
                // 进入订单详情页面
                OrderDetailAct.startOrderDetailAct(getActivity(), ord, 0);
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
        // A null or empty card list falls back to the list stored in Hawk under "cardList". That
        // is null if nothing was stored.
        if (ArrayUtils.isEmpty(cardNos)) {
            pageMap.put("supplierCardNoList", Hawk.get("cardList", null));
        } else {
            pageMap.put("supplierCardNoList", cardNos);
        }
        ApiClient.getInstance().getOrderList(pageMap).a(RxSchedulers.io2main()).a(new ListLoadingSubscriber(this));
    }

    /**
     * 状态集合处理
     */
    private List<String> getStatusNames(List<BizStatus> bizStatusList) {
        // The count is a field shared by all rows, so it is reset on every call. Without the
        // reset, totals would carry over from earlier rows.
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

    @l
    public void onMessageEvent(MsgDate data) {
        // The event replaces both the date and the card filter before reloading. An empty card
        // list here means the stored Hawk list is used.
        selectedDate = data.getDate();
        cardNos = data.getCardNos();
        onProcessLogic();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        org.greenrobot.eventbus.c.a().b(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        org.greenrobot.eventbus.c.a().a(this);
    }

}
