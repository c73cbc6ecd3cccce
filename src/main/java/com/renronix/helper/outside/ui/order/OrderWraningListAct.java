/*
 * Lists unconfirmed orders with a live countdown of the time each has left. Each row shows the
 * server's remainTime minus cutSecond; a HandlerTimer-driven handler increments cutSecond and
 * redraws the whole list, and a row at or below zero shows a timeout label. loadAdapterData pages
 * through getUnconfirmedOrders. It resets the counter on refresh, shifts later pages so every row
 * shares one base, and starts the timer at the first page that has data. Tapping a row opens
 * OrderDetailAct with a minimal Order, and onDestroy stops the timer.
 */
package com.renronix.helper.outside.ui.order;

import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.sylaza.adapter.item.ItemConverter;
import com.sylaza.adapter.item.ViewHolder;
import com.sylaza.adapter.SimplicityAdapter;
import com.sylaza.adapter.listener.ItemClickListener;
import com.wm.wmcommon.base.BaseRecyclerActivity;
import com.wm.wmcommon.helper.ListLoadingSubscriber;
import com.wm.wmcommon.helper.RxSchedulers;
import com.renronix.helper.outside.R;
import com.renronix.helper.outside.data.ApiClient;
import com.renronix.helper.outside.entity.order.Order;
import com.renronix.helper.outside.entity.order.WarningOrder;
import com.renronix.helper.outside.util.HandlerTimer;
import com.renronix.lib.common.ArrayUtils;

import java.util.List;

public class OrderWraningListAct extends BaseRecyclerActivity {
    /**
     * Created at the first non-empty page; stopped and cleared in onDestroy.
     */
    private HandlerTimer countTimer;
    /**
     * Seconds counted locally since the last non-empty refresh, subtracted from each server
     * remainTime.
     */
    private int cutSecond = 0;

    @Override
    public void initData() {
        setTitleStr("到期提醒");
        super.initData();
    }

    @Override
    protected SimplicityAdapter getSimplicityAdapter() {
        return SimplicityAdapter.create().register(R.layout.item_order_wramning, new ItemConverter<WarningOrder>() {
            @Override
            public void convert(ViewHolder holder, WarningOrder order, int position) {
                // For example, a remainTime of 3725 with cutSecond 5 leaves 3720, shown as
                // 01:02:00. Zero or less shows the timeout text.
                long remTimes = order.getRemainTime() - cutSecond;
                holder.setText(R.id.tvOrderNo, order.getItemNo())
                        .setText(R.id.tvSurplusTime, remTimes > 0 ? setTxtMultiColorAndSize(convertToTimeStr(remTimes)
                                , ":", R.color.hit_color, 13, R.color.oca_tv_blue, 14) : "已超时");
            }
        }).setOnItemClickListener(new ItemClickListener<WarningOrder>() {
            @Override
            public void onItemClick(View view, WarningOrder order, int position) {
                Order orderDetail = new Order();
                orderDetail.setAreaNo(order.getAreaNo());
                orderDetail.setOrderNo(order.getItemNo());
                // Only the area and order number are set on the Order passed to the detail screen.
                OrderDetailAct.startOrderDetailAct(OrderWraningListAct.this, orderDetail, OrderDetailAct.ORDER_GOODS);
            }
        });
    }

    @Override
    protected void loadAdapterData() {
        ApiClient.getInstance().getUnconfirmedOrders(getPageMap()).compose(RxSchedulers.io2main())
                .subscribe(new ListLoadingSubscriber<WarningOrder>(this) {
                    @Override
                    protected void onSuccessWithNull(List<WarningOrder> result) {
                        addItems(result);
                        if (ArrayUtils.isNotEmpty(result)) {
                            // A refreshed first page resets the elapsed count; the rows of a further
                            // page get it added back, so every row counts from the same start. The
                            // timer is started only once and stopped in onDestroy.
                            if (mIsRefresh)
                                cutSecond = 0;
                            else for (WarningOrder order : result)
                                order.setRemainTime(order.getRemainTime() + cutSecond);
                            if (countTimer == null) {
                                countTimer = HandlerTimer.getInstance().start(mHandler);
                            }
                        }
                    }
                });
    }

    @Override
    public void bindListener() {
        super.bindListener();
        enableLoadMore();
    }

    /**
     * Splits two characters before the first occurrence of key. Everything before the split gets
     * txtSize dp and txtColor, and the rest gets txtSize2 and txtColor2. The key must occur at
     * index 2 or later for the split point to be valid.
     */
    private SpannableString setTxtMultiColorAndSize(String originalText, String key, int txtColor, int txtSize, int txtColor2,
                                                    int txtSize2) {
        SpannableString s = new SpannableString(originalText);
        s.setSpan(new AbsoluteSizeSpan(txtSize, true), 0, originalText.indexOf(key) - 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        s.setSpan(new ForegroundColorSpan(getResources().getColor(txtColor)), 0, originalText.indexOf(key) - 2,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        s.setSpan(new AbsoluteSizeSpan(txtSize2, true), originalText.indexOf(key) - 2, originalText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        s.setSpan(new ForegroundColorSpan(getResources().getColor(txtColor2)), originalText.indexOf(key) - 2, originalText.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return s;
    }

    /**
     * Each timer message adds one to cutSecond and rebinds every row, which recomputes every
     * countdown from its stored remainTime.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            cutSecond++;
            mSimplicityAdapter.notifyDataSetChanged();
        }
    };

    /**
     * Formats seconds as HH:MM:SS after a label, and hours above 99 print with more digits. For
     * example, 59 gives 00:00:59, 125 gives 00:02:05 and 3720 gives 01:02:00.
     */
    private String convertToTimeStr(long seconds) {
        String time = "";
        if (seconds >= 3600) {
            int h = (int) (seconds / 60 / 60);
            time = (h < 10 ? "0" + h : h) + ":";
            // The hours are removed so the minute step sees only the remainder.
            seconds = seconds - h * 60 * 60;
        } else {
            time = "00:";
        }
        if (seconds >= 60) {
            int m = (int) (seconds / 60);
            int s = (int) (seconds) - m * 60;
            time += (m < 10 ? "0" + m : m) + ":" + (s < 10 ? "0" + s : s);
        } else {
            time += "00:" + (seconds < 10 ? "0" + seconds : seconds);
        }
        return "剩余时间：" + time;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the ticks before the adapter field is cleared, since the handler uses that field
        // on every tick.
        if (countTimer != null) {
            countTimer.stop();
            countTimer = null;
        }
        mSimplicityAdapter = null;
    }
}
