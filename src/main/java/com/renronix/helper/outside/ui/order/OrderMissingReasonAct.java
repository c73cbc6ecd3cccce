/*
 * Screen for entering or reviewing reasons for goods that were delivered short, chosen by the
 * REASON_TYPE extra. In edit mode, the rows and a matching DeliverGoods list are read from Hawk
 * and filtered on a background Flowable. Each editable row opens a popup of reasons fetched from
 * the server, and the choice is written into mDeliverGoodses at mCurrentPostion. Submitting asks
 * for confirmation, checks that every editable item has a reason, posts the items with the stored
 * order key map and returns RESULT_OK. In review mode, getLackList supplies read-only rows. Both
 * Hawk lists must stay index-aligned, and onDestroy deletes them.
 */
package com.renronix.helper.outside.ui.order;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.ArrayMap;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import com.sylaza.adapter.item.ItemConverter;
import com.sylaza.adapter.item.ViewHolder;
import com.sylaza.adapter.SimplicityAdapter;
import com.sylaza.adapter.listener.ItemClickListener;
import com.orhanobut.hawk.Hawk;
import com.wm.wmcommon.base.BaseRecyclerActivity;
import com.wm.wmcommon.helper.ListLoadingSubscriber;
import com.wm.wmcommon.helper.RxSchedulers;
import com.renronix.helper.outside.R;
import com.renronix.helper.outside.data.ApiClient;
import com.renronix.helper.outside.entity.order.DeliverGoods;
import com.renronix.helper.outside.entity.order.OrderMissingReason;
import com.renronix.lib.common.ArrayUtils;
import com.renronix.lib.common.StrUtils;
import com.renronix.lib.net.listener.LoadingSubscriber;
import com.renronix.lib.widget.WuAlertDialog;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableOnSubscribe;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 描述:  缺交原因填写和审核
 */
public class OrderMissingReasonAct extends BaseRecyclerActivity {
    /**
     * Intent extra key. A value of 0, or no extra at all, selects edit mode; any other value
     * selects review mode.
     */
    public static final String REASON_TYPE = "REASON_TYPE";
    private boolean mIsEdit = true;
    /**
     * Reason view tapped last. It anchors the popup and receives the chosen reason name.
     */
    private TextView mEditText;
    private ListPopupWindow mReasonPopupWindow;
    /**
     * Reason codes in the same order as the popup's names, so a popup position maps to its code.
     * Null until the first fetch.
     */
    private List<String> mMissingReasonCode;
    /**
     * Items to submit, index-aligned with the adapter rows after filtering; each one carries the
     * chosen reason and code.
     */
    private List<DeliverGoods> mDeliverGoodses;
    /**
     * Row index of the reason view tapped last; the popup choice is stored in mDeliverGoodses at
     * this index.
     */
    private int mCurrentPostion;

    public static void startOrderMissingReasonAct(Activity mActivity, int type) {
        // Request code 1110 lets the caller match the RESULT_OK sent after a successful submit.
        mActivity.startActivityForResult(new Intent(mActivity, OrderMissingReasonAct.class).putExtra(REASON_TYPE, type), 1110);
    }

    @Override
    public void initData() {
        super.initData();
        mIsEdit = 0 == getIntent().getIntExtra(REASON_TYPE, 0);
        setTitleStr(mIsEdit ? "缺交原因" : "缺交审核");
        if (mIsEdit) {
            setMoreStr("提交");
            setMoreColor(R.color.blue);
        }
        // The popup is built once and reused for every row. It is modal, so it holds touches until
        // it is dismissed, and it keeps the keyboard hidden.
        mReasonPopupWindow = new ListPopupWindow(this);
        mReasonPopupWindow.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(this, android.R.color.white)));
        mReasonPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        mReasonPopupWindow.setModal(true);
    }

    @Override
    protected SimplicityAdapter getSimplicityAdapter() {
        return SimplicityAdapter.create().register(R.layout.item_order_missing_reason, new ItemConverter<OrderMissingReason>() {
            @Override
            public void convert(ViewHolder holder, OrderMissingReason reason, int position) {
                // The spacer is hidden only for the first row. The shortage count is read through
                // getOrderAmountNum, which is passed the mode flag.
                holder.setVisible(R.id.iomr_space, 0 != position).setText(R.id.iomr_order_name, reason.getGoodsName()).setText(R.id.iomr_order_code, reason.getGoodsCode())
                        .setVisible(R.id.iomr_order_cu, TextUtils.equals("1", reason.getIsPromotion()))
                        .setText(R.id.iomr_order, getNum("订货：", reason.getOrderAmount(), reason.getOrderUnit()))
                        .setText(R.id.iomr_miss_order, getNum("缺交：", reason.getOrderAmountNum(mIsEdit), reason.getLackUnit()));
                TextView textView = holder.getView(R.id.iomr_reason);
                // In edit mode only rows flagged editable get a click listener and show their
                // chosen reason. Others are disabled and show a blank.
                if (mIsEdit) {
                    if (reason.isEdit()) {
                        textView.setEnabled(true);
                        // Text is read from mDeliverGoodses, not from the row entity, so a reason
                        // picked in the popup survives rebinding; this works only while both lists
                        // share indexes.
                        textView.setText(mDeliverGoodses.get(position).getReason());
                        holder.setOnClickListener(R.id.iomr_reason, new ReasonClickListener(position));
                    } else {
                        textView.setEnabled(false);
                        textView.setText(" ");
                    }
                } else {
                    textView.setEnabled(false);
                    textView.setTextColor(ContextCompat.getColor(OrderMissingReasonAct.this, R.color.black));
                    // No color code is passed for the reason line, so only the grey label span
                    // applies. The approval line is colored by its approve status.
                    textView.setText(getReason("缺交：", reason.getLackReason(), null));
                    holder.setText(R.id.iomr_reason_verify, getReason("审核：", reason.getApproveStatusName(), reason.getApproveStatus()));
                }
            }
        });
    }

    @Override
    protected void loadAdapterData() {
        if (mIsEdit) {
            // Reading Hawk and filtering run off the main thread through io2main, and the single
            // result reaches the list through ListLoadingSubscriber.
            Flowable.create((FlowableOnSubscribe<List<OrderMissingReason>>) emitter -> {
                List<OrderMissingReason> orderMissingReasonList = Hawk.get(OrderDetailAct.ORDER_MISSING, new ArrayList<>());
                // Kept in the field so the row binder and submit use the filtered list. It must be
                // at least as long as the reason list, because it is read and trimmed at the same
                // indexes.
                mDeliverGoodses = Hawk.get(OrderDetailAct.ORDER_PARAM, new ArrayList<>());
                int size = orderMissingReasonList.size();
                // Walk backwards so removals don't shift the indexes still to be visited
                for (int i = size - 1; i >= 0; i--) {
                    // Rows whose operate status is not "1" are dropped from both lists at the same
                    // index; kept rows copy the editable flag from their paired goods item. For
                    // example, statuses "1", "0", "1" keep rows 0 and 2, which become 0 and 1.
                    if (!TextUtils.equals("1", orderMissingReasonList.get(i).getOperateStatus())) {
                        orderMissingReasonList.remove(i);
                        mDeliverGoodses.remove(i);
                    } else {
                        orderMissingReasonList.get(i).setEdit(mDeliverGoodses.get(i).isEdit());
                    }
                }
                emitter.onNext(orderMissingReasonList);
                emitter.onComplete();
            }, BackpressureStrategy.ERROR).compose(RxSchedulers.io2main()).subscribe(new ListLoadingSubscriber<OrderMissingReason>(this));
        } else {
            // Review mode queries the server with the order key map stored in Hawk, or with an
            // empty map if none is stored.
            ApiClient.getInstance().getLackList(Hawk.get(OrderDetailAct.ORDER_KEY, new ArrayMap()))
                    .compose(RxSchedulers.io2main()).subscribe(new ListLoadingSubscriber<OrderMissingReason>(this));
        }
    }

    @Override
    public void bindListener() {
        super.bindListener();
        if (mIsEdit) {
            // Only edit mode wires the submit button and the popup selection.
            bindClickListener(mMoreView);
            mReasonPopupWindow.setOnItemClickListener((parent, view, position, id) -> {
                // The clicked position indexes both the adapter's names and mMissingReasonCode,
                // which were filled in the same loop.
                String reasonName = parent.getItemAtPosition(position).toString();
                mEditText.setText(reasonName);
                mDeliverGoodses.get(mCurrentPostion).setReason(reasonName);
                mDeliverGoodses.get(mCurrentPostion).setReasonCode(mMissingReasonCode.get(position));
                mReasonPopupWindow.dismiss();
            });
        }
    }

    /**
     * Colors only the value and the space after it, from the end of the header up to the unit.
     * When the text comes out as "订货：5 箱", the green span covers "5 ".
     */
    private SpannableString getNum(String header, String head, String unit) {
        String str = StrUtils.strDefFormat("%s%s %s", header, head, unit);
        SpannableString msp = new SpannableString(str);
        msp.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.oca_tv_title_green)),
                header.length(), str.length() - unit.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return msp;
    }

    /**
     * Colors the first three characters grey, which fits the three-character headers used in this
     * class. When a status is given, the rest is colored green for "2", order_yell for "1" and red
     * for any other value.
     */
    private SpannableString getReason(String header, String head, String color) {
        String str = StrUtils.strFormat("%s%s", "", header, head);
        SpannableString msp = new SpannableString(str);
        if (StrUtils.isNotEmpty(color)) {
            int colorId = TextUtils.equals("2", color) ? R.color.oca_tv_title_green : (TextUtils.equals("1", color) ? R.color.order_yell : R.color.red);
            msp.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, colorId)), 3,
                    str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        msp.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.gray)), 0,
                3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return msp;
    }

    @Override
    protected void onClick(View v, int viewId) {
        // Only the toolbar's more view is bound to this handler, and only in edit mode.
        if (viewId == R.id.toolbar_more) {
            showAlertDialog();
        }
    }

    private void showReasonPop() {
        // Nothing happens until a reason view has been tapped.
        if (mEditText != null) {
            mReasonPopupWindow.setAnchorView(mEditText);
            // Once reasons have been loaded, later taps reuse the adapter already set on the popup
            // instead of fetching again.
            if (ArrayUtils.isNotEmpty(mMissingReasonCode)) {
                mReasonPopupWindow.show();
            } else {
                ApiClient.getInstance().fetchLackReasons().compose(RxSchedulers.io2main())
                        .subscribe(new LoadingSubscriber<Map<String, String>>(this) {
                            @Override
                            protected void onSuccess(Map<String, String> result) {
                                showMissingReasons(result);
                            }

                            protected void showMissingReasons(Map<String, String> result) {
                                // Codes and names are added in the same iteration, so index i in
                                // each list refers to the same map entry, in the map's own key
                                // order.
                                mMissingReasonCode = new ArrayList<>();
                                List<String> names = new ArrayList<>();
                                for (String code : result.keySet()) {
                                    mMissingReasonCode.add(code);
                                    names.add(result.get(code));
                                }
                                ArrayAdapter<String> adapter = new ArrayAdapter<>(OrderMissingReasonAct.this, android.R.layout.simple_list_item_1, names);
                                mReasonPopupWindow.setAdapter(adapter);
                                mReasonPopupWindow.show();
                            }
                        });
            }
        }
    }


    private void showAlertDialog() {
        new WuAlertDialog(this).setMsg("确认提交？").setNegativeButton(R.color.gray).setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkReason();
            }
        }).builder().show();
    }

    private void checkReason() {
        // With no items, nothing is submitted and no message shows. Otherwise, the first editable
        // item without a reason stops the submit with a toast.
        if (ArrayUtils.isNotEmpty(mDeliverGoodses)) {
            for (DeliverGoods deliverGoods : mDeliverGoodses) {
                if (StrUtils.isEmpty(deliverGoods.getReason()) && deliverGoods.isEdit()) {
                    toastFail("请填写缺交原因");
                    return;
                }
            }
            httpConfirmOrder();
        }
    }

    private void httpConfirmOrder() {
        // The request body is the stored order key map plus the item list under "itemList".
        Map paramMap = Hawk.get(OrderDetailAct.ORDER_KEY, new ArrayMap());
        paramMap.put("itemList", mDeliverGoodses);
        ApiClient.getInstance().confirmOrder(paramMap).compose(RxSchedulers.io2main()).subscribe(new LoadingSubscriber<Void>(this) {
            @Override
            protected void onSuccessWithNull(Void result) {
                // The result type is Void, so success is handled in onSuccessWithNull.
                onConfirmSuccess(result);
            }

            protected void onConfirmSuccess(Void result) {
                toastSuccess("您已成功提交订单");
                // RESULT_OK tells the caller, which started this screen with request code 1110,
                // that the submit went through.
                setResult(Activity.RESULT_OK);
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // The cached lists are removed when the screen is destroyed, so a later visit reads only
        // what is stored by then.
        Hawk.delete(OrderDetailAct.ORDER_MISSING);
        Hawk.delete(OrderDetailAct.ORDER_PARAM);
        super.onDestroy();
    }

    /**
     * Captures the row position at bind time, so a tap records which item the popup choice belongs
     * to.
     */
    private class ReasonClickListener implements View.OnClickListener {
        private int position;

        ReasonClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            mCurrentPostion = position;
            mEditText = (TextView) v;
            showReasonPop();
        }
    }
}
