package com.renronix.helper.outside.ui.station;

import android.content.Intent;
import android.view.View;

import com.sylaza.adapter.a.c;
import com.sylaza.adapter.a.d;
import com.sylaza.adapter.b_2;
import com.sylaza.adapter.c.b;
import com.wm.wmcommon.base.BaseRecyclerFragment;
import com.wm.wmcommon.helper.ListLoadingSubscriber;
import com.wm.wmcommon.helper.RxSchedulers;
import com.wm.wmcommon.widget.ThreeParagraphView;
import com.renronix.helper.outside.R;
import com.renronix.helper.outside.data.ApiClient;
import com.renronix.helper.outside.entity.station.AppointOrder;

/**
 * Paged list of successful appointments. It uses the same row layout as the cancelled list but
 * leaves the cancel-only views untouched.
 */
public class SuccessAppointFragment extends BaseRecyclerFragment {

    @Override
    protected b_2 getSimplicityAdapter() {
        return b_2.a()
                .b(R.layout.item_station_appoint, new c() {
                    @Override
                    public void convert(d holder, Object itemObject, int position) {
                        bindAppoint(holder, (AppointOrder) itemObject, position);
                    }

                    public void bindAppoint(d holder, AppointOrder order, int position) {
                        holder.b(R.id.tvFormNo, order.getFormNo())
                                .b(R.id.tvPositionCode, order.getPositionCode())
                                .b(R.id.tvAppointDate, "预约时间：" + order.getAppointDate() + "  " + order.getAppointTime());
                        ((ThreeParagraphView) holder.a(R.id.tvGoodsCount)).setCenterTxt(order.getGoodsCount());
                    }
                })
                .b(new b() {
                    @Override
                    public void onItemClick(View view, Object itemObject, int position) {
                        openDetail(view, (AppointOrder) itemObject, position);
                    }

                    public void openDetail(View view, AppointOrder order, int position) {
                        // APPOINT_SUCCESS makes the detail screen load from the success endpoint
                        // and hide the cancel reason and phone rows.
                        startActivity(new Intent(getActivity(), AppointOrderDetailAct.class)
                                .putExtra(AppointOrderDetailAct.FORM_NO, order.getFormNo())
                                .putExtra(AppointOrderDetailAct.APPOINT_KEY, AppointOrderDetailAct.APPOINT_SUCCESS));
                    }
                });
    }

    @Override
    protected void loadAdapterData() {
        // getPageMap() supplies the paging parameters, and the subscriber hands each page to the
        // list.
        ApiClient.getInstance().getSuccessAppointOrders(getPageMap()).a(RxSchedulers.io2main()).a(new ListLoadingSubscriber(this));
    }

    @Override
    public void bindListener() {
        super.bindListener();
        // Load-more is turned on after the base listeners are bound.
        enableLoadMore();
    }
}
