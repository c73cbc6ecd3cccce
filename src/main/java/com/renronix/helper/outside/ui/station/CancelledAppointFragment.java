/*
 * Lists cancelled station appointments, fetched one page at a time with getPageMap and passed to
 * ListLoadingSubscriber. Load-more is switched on after the base listeners are bound. Each row
 * uses the same item layout as the success list, but also shows its bottom part with the cancel
 * time and, when present, the cancel operator. Tapping a row opens AppointOrderDetailAct with the
 * row's form number and APPOINT_CANCEL, so the detail screen uses the cancel endpoint and shows
 * the cancel reason and phone.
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
import com.renronix.lib.common.StrUtils;

public class CancelledAppointFragment extends BaseRecyclerFragment {

    @Override
    protected SimplicityAdapter getSimplicityAdapter() {
        return SimplicityAdapter.create().register(R.layout.item_station_appoint, new ItemConverter() {
            @Override
            public void convert(ViewHolder holder, Object itemObject, int position) {
                bindAppoint(holder, (AppointOrder) itemObject, position);
            }

            public void bindAppoint(ViewHolder holder, AppointOrder order, int position) {
                // The bottom part is made visible here because this layout is shared with the
                // success list, which never sets it.
                holder.setVisibility(R.id.rlBottomPart, View.VISIBLE)
                        .setText(R.id.tvFormNo, order.getFormNo())
                        .setText(R.id.tvPositionCode, order.getPositionCode())
                        .setText(R.id.tvAppointDate, "预约时间：" + order.getAppointDate() + "  " + order.getAppointTime())
                        .setText(R.id.tvPositionCode, order.getPositionCode());

                ((ThreeParagraphView) holder.getView(R.id.tvGoodsCount)).setCenterTxt(order.getGoodsCount());
                ((ThreeParagraphView) holder.getView(R.id.tvCancelDate)).setCenterTxt(order.getCancelDate() + "  " + order.getCancelTime());

                // The operator view is set visible or gone on every bind so a reused row never
                // keeps the previous row's state; an empty operator hides it.
                ThreeParagraphView tpv = holder.getView(R.id.tvCancelOperator);
                if (StrUtils.isEmpty(order.getCancelOperator())) {
                    tpv.setVisibility(View.GONE);
                } else {
                    tpv.setVisibility(View.VISIBLE);
                    tpv.setCenterTxt(order.getCancelOperator());
                }
            }
        }).setOnItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View view, Object itemObject, int position) {
                openDetail(view, (AppointOrder) itemObject, position);
            }

            public void openDetail(View view, AppointOrder order, int position) {
                // APPOINT_CANCEL makes the detail screen post to the cancel-detail endpoint and
                // show the cancel-only rows.
                startActivity(new Intent(getActivity(), AppointOrderDetailAct.class)
                        .putExtra(AppointOrderDetailAct.FORM_NO, order.getFormNo())
                        .putExtra(AppointOrderDetailAct.APPOINT_KEY, AppointOrderDetailAct.APPOINT_CANCEL));
            }
        });
    }

    @Override
    protected void loadAdapterData() {
        ApiClient.getInstance().getReservationCancelList(getPageMap()).compose(RxSchedulers.io2main()).subscribe(new ListLoadingSubscriber(this));
    }

    @Override
    public void bindListener() {
        super.bindListener();
        // Enables loading further pages, each requested through getPageMap in loadAdapterData.
        enableLoadMore();
    }
}
