/*
 * Lists successful station appointments, one page per request through getPageMap and
 * ListLoadingSubscriber, with load-more enabled once the base listeners are bound. Rows show form
 * number, position code, appointment date and time, and goods count. Unlike the cancelled list,
 * this list does not set the bottom part of the shared layout. Tapping a row opens
 * AppointOrderDetailAct with its form number and APPOINT_SUCCESS, so the detail screen uses the
 * success endpoint and hides the cancel reason and phone.
 */
package com.renronix.helper.outside.ui.station;

import android.content.Intent;
import android.view.View;

import com.sylaza.adapter.item.ItemConverter;
import com.sylaza.adapter.item.ViewHolder;
import com.sylaza.adapter.SimplicityAdapter;
import com.sylaza.adapter.listener.ItemClickListener;
import com.wm.wmcommon.base.BaseRecyclerFragment;
import com.wm.wmcommon.helper.ListLoadingSubscriber;
import com.wm.wmcommon.helper.RxSchedulers;
import com.wm.wmcommon.widget.ThreeParagraphView;
import com.renronix.helper.outside.R;
import com.renronix.helper.outside.data.ApiClient;
import com.renronix.helper.outside.entity.station.AppointOrder;

public class SuccessAppointFragment extends BaseRecyclerFragment {

    @Override
    protected SimplicityAdapter getSimplicityAdapter() {
        return SimplicityAdapter.create()
                .register(R.layout.item_station_appoint, new ItemConverter() {
                    @Override
                    public void convert(ViewHolder holder, Object itemObject, int position) {
                        bindAppoint(holder, (AppointOrder) itemObject, position);
                    }

                    public void bindAppoint(ViewHolder holder, AppointOrder order, int position) {
                        // The appointment date and time are joined by two spaces after the label
                        // prefix.
                        holder.setText(R.id.tvFormNo, order.getFormNo())
                                .setText(R.id.tvPositionCode, order.getPositionCode())
                                .setText(R.id.tvAppointDate, "预约时间：" + order.getAppointDate() + "  " + order.getAppointTime());
                        ((ThreeParagraphView) holder.getView(R.id.tvGoodsCount)).setCenterTxt(order.getGoodsCount());
                    }
                })
                .setOnItemClickListener(new ItemClickListener() {
                    @Override
                    public void onItemClick(View view, Object itemObject, int position) {
                        openDetail(view, (AppointOrder) itemObject, position);
                    }

                    public void openDetail(View view, AppointOrder order, int position) {
                        // APPOINT_SUCCESS selects the success-detail endpoint and hides the cancel
                        // reason and contact phone rows on the detail screen.
                        startActivity(new Intent(getActivity(), AppointOrderDetailAct.class)
                                .putExtra(AppointOrderDetailAct.FORM_NO, order.getFormNo())
                                .putExtra(AppointOrderDetailAct.APPOINT_KEY, AppointOrderDetailAct.APPOINT_SUCCESS));
                    }
                });
    }

    @Override
    protected void loadAdapterData() {
        ApiClient.getInstance().getReservationSuccessList(getPageMap()).compose(RxSchedulers.io2main()).subscribe(new ListLoadingSubscriber(this));
    }

    @Override
    public void bindListener() {
        super.bindListener();
        // Enables loading further pages, each requested through getPageMap in loadAdapterData.
        enableLoadMore();
    }
}
