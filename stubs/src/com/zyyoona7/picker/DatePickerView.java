/*
 * Stand-in for the zyyoona7 picker library (not served by any registry): year, month and day
 * wheels side by side; the day wheel follows the chosen month, and every change is reported.
 */
package com.zyyoona7.picker;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.zyyoona7.picker.ex.DayWheelView;
import com.zyyoona7.picker.ex.MonthWheelView;
import com.zyyoona7.picker.ex.YearWheelView;
import com.zyyoona7.wheel.WheelView;

import java.util.Calendar;
import java.util.Date;

public class DatePickerView extends LinearLayout {
    public interface OnDateSelectedListener {
        void onDateSelected(DatePickerView view, int year, int month, int day, Date date);
    }

    private final YearWheelView mYearWv;
    private final MonthWheelView mMonthWv;
    private final DayWheelView mDayWv;
    private OnDateSelectedListener mListener;

    public DatePickerView(Context context) {
        this(context, null);
    }

    public DatePickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        mYearWv = new YearWheelView(context);
        mMonthWv = new MonthWheelView(context);
        mDayWv = new DayWheelView(context);
        WheelView.OnItemSelectedListener<Integer> listener = new WheelView.OnItemSelectedListener<Integer>() {
            @Override
            public void onItemSelected(WheelView<Integer> wheelView, Integer data, int position) {
                if (wheelView != mDayWv) {
                    mDayWv.setYearAndMonth(mYearWv.getSelectedYear(), mMonthWv.getSelectedMonth());
                }
                notifySelected();
            }
        };
        for (WheelView<Integer> wheel : wheels()) {
            wheel.setOnItemSelectedListener(listener);
            addView(wheel, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    @SuppressWarnings("unchecked")
    private WheelView<Integer>[] wheels() {
        return new WheelView[]{mYearWv, mMonthWv, mDayWv};
    }

    private void notifySelected() {
        if (mListener != null) {
            int day = mDayWv.getVisibility() == View.VISIBLE ? mDayWv.getSelectedDay() : 1;
            Calendar calendar = Calendar.getInstance();
            calendar.clear();
            calendar.set(mYearWv.getSelectedYear(), mMonthWv.getSelectedMonth() - 1, day);
            mListener.onDateSelected(this, mYearWv.getSelectedYear(), mMonthWv.getSelectedMonth(), day, calendar.getTime());
        }
    }

    public YearWheelView getYearWv() {
        return mYearWv;
    }

    public MonthWheelView getMonthWv() {
        return mMonthWv;
    }

    public DayWheelView getDayWv() {
        return mDayWv;
    }

    public void hideDayItem() {
        mDayWv.setVisibility(View.GONE);
    }

    public void setOnDateSelectedListener(OnDateSelectedListener listener) {
        this.mListener = listener;
    }

    public void setTextSize(float size, boolean isSp) {
        for (WheelView<Integer> wheel : wheels()) {
            wheel.setTextSize(size, isSp);
        }
    }

    public void setVisibleItems(int count) {
        for (WheelView<Integer> wheel : wheels()) {
            wheel.setVisibleItems(count);
        }
    }

    public void setShowDivider(boolean show) {
        for (WheelView<Integer> wheel : wheels()) {
            wheel.setShowDivider(show);
        }
    }

    public void setDividerColorRes(int colorRes) {
        for (WheelView<Integer> wheel : wheels()) {
            wheel.setDividerColor(ContextCompat.getColor(getContext(), colorRes));
        }
    }

    public void setDividerHeight(float height, boolean isDp) {
        for (WheelView<Integer> wheel : wheels()) {
            wheel.setDividerHeight(height, isDp);
        }
    }

    /** Labels are not drawn by this stand-in. */
    public void setShowLabel(boolean show) {
    }

    /** Text margins are not drawn by this stand-in. */
    public void setTextBoundaryMargin(float margin, boolean isDp) {
    }

    /** One divider style only in this stand-in. */
    public void setDividerType(int type) {
    }

    /** One divider style only in this stand-in. */
    public void setDividerPaddingForWrap(float padding, boolean isDp) {
    }
}
