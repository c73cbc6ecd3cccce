/*
 * Shows one station appointment in detail: a vendor header, the appointment fields and its orders,
 * plus a barcode of the form number. The caller passes the form number and the appointment kind in
 * the intent. appointType picks both the endpoint that loadAdapterData posts to and which rows
 * bindDetail shows. formNo is both the request parameter and the barcode content. A successful
 * load adds the single detail object to the list and then draws the barcode. A notification-opened
 * broadcast replaces both values and calls onProcessLogic, so an open screen can switch to another
 * form.
 */
package com.renronix.helper.outside.ui.station;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylaza.adapter.SectionedGridAdapter;
import com.sylaza.adapter.item.ItemConverter;
import com.sylaza.adapter.item.ViewHolder;
import com.sylaza.adapter.SimplicityAdapter;
import com.sylaza.adapter.listener.ItemClickListener;
import com.wm.wmcommon.base.BaseActivity;
import com.wm.wmcommon.base.BaseRecyclerActivity;
import com.wm.wmcommon.helper.RxSchedulers;
import com.wm.wmcommon.util.ContractUtils;
import com.renronix.helper.outside.R;
import com.renronix.helper.outside.data.ApiClient;
import com.renronix.helper.outside.entity.station.AppointOrderDetail;
import com.renronix.helper.outside.entity.station.Order;
import com.renronix.helper.outside.entity.station.Vendor;
import com.renronix.lib.common.EncodingUtils;
import com.renronix.lib.common.StrUtils;
import com.renronix.lib.net.listener.LoadingSubscriber;
import com.renronix.lib.widget.WuSheetDialog;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class AppointOrderDetailAct extends BaseRecyclerActivity {
    /**
     * Extra key for the appointment kind; its value is APPOINT_SUCCESS or APPOINT_CANCEL, and it
     * is read with APPOINT_SUCCESS as the default.
     */
    public static final String APPOINT_KEY = "ORDER_KEY";
    public static final int APPOINT_SUCCESS = 0;
    public static final int APPOINT_CANCEL = 1;
    /**
     * Serves both as the intent extra key and as the request parameter name in loadAdapterData.
     */
    public static final String FORM_NO = "formNo";

    /**
     * Built on the first phone tap and reused on every later tap.
     */
    private WuSheetDialog popupWindow;
    /**
     * Any value other than APPOINT_SUCCESS is treated as cancelled by both loadAdapterData and
     * bindDetail.
     */
    private int appointType = APPOINT_SUCCESS;
    private String formNo;

    private TextView tvBarCode;
    private ImageView ivBarCode;

    @Override
    public int getContentLayoutId() {
        // Calls ContractUtils.changeColor with the blue color before the layout id is returned; it
        // matches the blue toolbar background set in initData.
        ContractUtils.changeColor(this, R.color.blue);
        return R.layout.act_appoint_order_detail;
    }

    @Override
    public void initViews() {
        super.initViews();
        tvBarCode = $(R.id.tvBarCode);
        ivBarCode = $(R.id.ivBarCode);
    }

    @Override
    public void initData() {
        setTitleStr("预约单详情");
        super.initData();
        // A missing extra falls back to APPOINT_SUCCESS, so the success endpoint and the success
        // layout of the detail block are used.
        appointType = getIntent().getIntExtra(APPOINT_KEY, APPOINT_SUCCESS);
        formNo = getIntent().getStringExtra(FORM_NO);

        // White back icon and white title on a blue toolbar, set after super.initData() has run.
        mToolbar.setNavigationIcon(R.drawable.back_write);
        mTitleView.setTextColor(Color.WHITE);
        mToolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.blue));
    }

    @Override
    protected SimplicityAdapter getSimplicityAdapter() {
        // Three row types share one sectioned grid adapter, each tied to a layout and an entity
        // class: Vendor header rows, the AppointOrderDetail block, and Order rows.
        return SimplicityAdapter.create(SectionedGridAdapter.class)
                .register(R.layout.group_title_appoint_order, new ItemConverter(Vendor.class) {
                    @Override
                    public void convert(ViewHolder holder, Object itemObject, int position) {
                        bindVendor(holder, (Vendor) itemObject, position);
                    }

                    public void bindVendor(ViewHolder holder, Vendor vendor, int position) {
                        holder.setText(R.id.vendorName, vendor.getVendorName())
                                .setText(R.id.vendorCardNo, vendor.getVendorCardNo());
                    }
                })
                .register(R.layout.item_appoint_order_detail_title, new ItemConverter(AppointOrderDetail.class) {
                    @Override
                    public void convert(ViewHolder holder, Object itemObject, int position) {
                        bindDetail(holder, (AppointOrderDetail) itemObject, position);
                    }

                    public void bindDetail(ViewHolder holder, AppointOrderDetail orderDetail, int position) {
                        // Cancel reason and contact phone only apply to cancelled appointments
                        if (appointType == APPOINT_SUCCESS) {
                            holder.hide(R.id.rlCancelReason)
                                    .hide(R.id.rlContactPhone);
                        } else {
                            // The phone row is shown, but the number text itself is made visible
                            // only when a phone value is present.
                            holder.show(R.id.rlCancelReason)
                                    .show(R.id.rlContactPhone)
                                    .setText(R.id.cancelReason, orderDetail.getCancelReason())
                                    .setText(R.id.contactPhone, orderDetail.getContactPhone())
                                    .setVisible(R.id.contactPhone, StrUtils.isNotEmpty(orderDetail.getContactPhone()));
                        }
                        holder.setText(R.id.formNo, orderDetail.getFormNo())
                                .setText(R.id.goodsCount, orderDetail.getGoodsCount())
                                .setText(R.id.appointDate, orderDetail.getAppointDate())
                                .setText(R.id.appointTime, orderDetail.getAppointTime())
                                .setText(R.id.position, orderDetail.getPosition());
                    }
                })
                .register(R.layout.appoint_group_menber, new ItemConverter(Order.class) {
                    @Override
                    public void convert(ViewHolder holder, Object itemObject, int position) {
                        bindOrder(holder, (Order) itemObject, position);
                    }

                    public void bindOrder(ViewHolder holder, Order order, int position) {
                        // The count gets the box unit character appended, so an orderNum of 12
                        // displays as "12箱".
                        holder.setText(R.id.tvOrderNo, order.getOrderNo())
                                .setText(R.id.tvOrderNum, order.getOrderNum() + "箱");
                    }
                });
    }

    @Override
    protected void loadAdapterData() {
        Map<String, Object> params = new HashMap<>();
        params.put(FORM_NO, formNo);
        // Example: APPOINT_CANCEL (1) fails the equality test below and switches to the
        // cancel-detail endpoint; only 0 keeps the success endpoint.
        String url = "vcstation/reservationSuccessFormDetail";
        if (appointType != APPOINT_SUCCESS) {
            url = "vcstation/reservationCancelFormDetail";
        }
        ApiClient.getInstance().postAppointDetail(url, params).compose(RxSchedulers.<AppointOrderDetail>io2main()).subscribe(new LoadingSubscriber<AppointOrderDetail>(this, false) {
            @Override
            protected void onSuccessWithNull(AppointOrderDetail appointOrderDetail) {
                onDetailLoaded(appointOrderDetail);
            }

            // The one detail object is the only row this handler adds. The barcode is drawn
            // afterwards from formNo, not from the response.
            protected void onDetailLoaded(AppointOrderDetail appointOrderDetail) {
                addItems(Collections.singletonList(appointOrderDetail));
                createBarCode();
            }

            @Override
            protected void onFinish(boolean isOk) {
                // Ends the refresh indicator and passes on whether the request succeeded.
                stopRefresh(isOk);
            }
        });
    }

    /**
     * Renders formNo both as text and as a barcode bitmap, sized in pixels from the aod_iv_width
     * and aod_iv_height dimensions.
     */
    private void createBarCode() {
        tvBarCode.setText(formNo);
        ivBarCode.setImageBitmap(EncodingUtils.creatBarcode(formNo, getResources().getDimensionPixelSize(R.dimen.aod_iv_width), getResources().getDimensionPixelSize(R.dimen.aod_iv_height)));
    }

    /**
     * 拨打电话
     */
    public void onClickCallUp(View view) {
        // Only a non-empty text opens the dial sheet, so tapping an empty number does nothing.
        if (StrUtils.isNotEmpty(((TextView) view).getText().toString())) {
            showPopupWindow(view);
        }
    }

    /**
     * 初始化提示框
     */
    private void showPopupWindow(final View view) {
        // The dialog keeps the number text read at creation as its item label, while the dial
        // action reads the view's text again when chosen.
        if (popupWindow == null) {
            popupWindow = new WuSheetDialog(this)
                    .setCancelable(false)
                    .setCanceledOnTouchOutside(false)
                    .addSheetItem(((TextView) view).getText().toString(), WuSheetDialog.SheetItemColor.Blue, new WuSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            // Opens the dialer prefilled with a tel: URI rather than placing the
                            // call, with FLAG_ACTIVITY_NEW_TASK set on the intent.
                            startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + ((TextView) view).getText().toString())).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                        }
                    }).builder();
        }
        popupWindow.show();
    }

    @Override
    protected void disposeReceiver(Intent intent) {
        // Only the notification-opened action reloads this screen. The base handler below is
        // called for every action.
        if (intent.getAction().equals(BaseActivity.ACTION_NOTIFICATION_OPENED)) {
            appointType = intent.getIntExtra(APPOINT_KEY, APPOINT_SUCCESS);
            formNo = intent.getStringExtra(FORM_NO);
            // Reruns the screen's processing logic with the new form number and kind.
            onProcessLogic();
        }
        super.disposeReceiver(intent);
    }
}
