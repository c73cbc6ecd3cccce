/*
 * A bottom, full-width date dialog with year, month and optional day wheels that start on today's
 * date. A picker callback keeps mYear, mMonth and mDay in step with the wheels, and confirm passes
 * those fields to the listener. setMinYear and hideDay are read only while onCreate builds the
 * wheels, so they must be called before the dialog is first shown. The year wheel runs from
 * minYear up to the current year.
 */
package com.wm.wmcommon.widget.datepicker;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.wm.wmcommon.R;
import com.zyyoona7.picker.DatePickerView;
import com.zyyoona7.picker.ex.DayWheelView;
import com.zyyoona7.picker.ex.MonthWheelView;
import com.zyyoona7.picker.ex.YearWheelView;

import java.util.Calendar;
import java.util.Date;

/**
 * 时间选择对话框
 *
 */
public class WheelDateDailog extends Dialog implements View.OnClickListener{

    private View mCancel;
    private View mConfirm;
    private DatePickerView mDatePickerView;

    /**
     * These hold the date that confirm reports. They are seeded with today in initData and
     * overwritten on every wheel selection. The month is 1-based.
     */
    private int mYear;
    private int mMonth;
    private int mDay;

    private boolean hideDay;

    private WheelDateDailogListener mConfirmClickListener;

    /**
     * Lowest selectable year. With the default, the wheel runs from 1950 to the current year.
     */
    private int minYear = 1950;

    public WheelDateDailog(Context context) {
        super(context, R.style.datedialogStyle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_date_picker);
        fullWindow();
        initViews();
        initData();
        bindListener();
    }


    /**
     * Takes effect only if called before onCreate, because initData is the only reader.
     */
    public WheelDateDailog setMinYear(int minYear) {
        this.minYear = minYear;
        return this;
    }

    /**
     * There is no way to unset it. When it is set, the day wheel is hidden and left unconfigured.
     */
    public WheelDateDailog hideDay() {
        hideDay = true;
        return this;
    }

    /**
     * Bottom gravity with a MATCH_PARENT width and WRAP_CONTENT height makes the window a
     * full-width sheet along the screen's bottom edge.
     */
    private void fullWindow() {
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onClick(View v) {
        // Both ids belong to the views registered in bindListener.
        if (v.getId() == R.id.choose_cancel) {
            dismiss();
        }else if (v.getId() == R.id.choose_confirm) {
            callBack();
        }
    }

    public interface WheelDateDailogListener {
        void onResult(int year, int month, int day);
    }


    public WheelDateDailog setDateDailogListener(WheelDateDailogListener listener) {
        this.mConfirmClickListener = listener;
        return this;
    }

    protected void initViews() {
        mDatePickerView = findViewById(R.id.date_pick_view);
        mCancel = findViewById(R.id.choose_cancel);
        mConfirm = findViewById(R.id.choose_confirm);
    }

    protected void initData() {

        if (hideDay) {
            mDatePickerView.hideDayItem();
        }

        mDatePickerView.setTextSize(24,true);//文字大小
        mDatePickerView.setShowLabel(false); //是否显示文字标签
        mDatePickerView.setVisibleItems(7); //可见条目数
        mDatePickerView.setTextBoundaryMargin(16,true); //item边界线到文字边缘的距离
        mDatePickerView.setShowDivider(true);
        mDatePickerView.setDividerType(0); //分割线类型
        mDatePickerView.setDividerColorRes(R.color.blue);
        mDatePickerView.setDividerHeight(0.5f,true);
        mDatePickerView.setDividerPaddingForWrap(15f,true);

        Calendar calendar = Calendar.getInstance();
        mYear = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based. Adding 1 gives 1 to 12, matching setSelectedMonth and the
        // %02d月 label. For example, March comes back as 2 and is stored as 3.
        mMonth = calendar.get(Calendar.MONTH) + 1;
        mDay = calendar.get(Calendar.DAY_OF_MONTH);

        YearWheelView yearWheelView = mDatePickerView.getYearWv();
        // Ending the range at the current year keeps future years off the wheel.
        yearWheelView.setYearRange(minYear, mYear);
        // With cyclic wheels, scrolling past the last value wraps around to the first.
        yearWheelView.setCyclic(true);
        yearWheelView.setSelectedYear(mYear);
        yearWheelView.setIntegerNeedFormat("%d年");
        yearWheelView.setCurvedArcDirection(0);
        yearWheelView.setCurvedArcDirectionFactor(0.65f);

        MonthWheelView monthWheelView = mDatePickerView.getMonthWv();
        monthWheelView.setIntegerNeedFormat("%02d月");
        monthWheelView.setSelectedMonth(mMonth);
        monthWheelView.setCyclic(true);

        if (!hideDay) {
            DayWheelView dayWheelView = mDatePickerView.getDayWv();
            dayWheelView.setCyclic(true);
            dayWheelView.setIntegerNeedFormat("%02d日");
            dayWheelView.setCurvedArcDirection(2);
            dayWheelView.setCurvedArcDirectionFactor(0.65f);
            dayWheelView.setSelectedDay(mDay);
        }
    }

    protected void bindListener() {
        mCancel.setOnClickListener(this);
        mConfirm.setOnClickListener(this);
        // If the user confirms without moving any wheel, the values from initData, today's date,
        // are sent.
        mDatePickerView.setOnDateSelectedListener(new DatePickerView.OnDateSelectedListener() {
            @Override
            public void onDateSelected(DatePickerView view, int year, int month, int day, Date date) {
                mYear = year;
                mMonth = month;
                mDay = day;
            }
        });
    }

    /**
     * The date passed is whatever the three fields last held. The dialog is dismissed whether or
     * not a listener is set.
     */
    private void callBack() {
        if (mConfirmClickListener != null) {
            mConfirmClickListener.onResult(mYear, mMonth, mDay);
            dismiss();
        }
        dismiss();
    }


    /**
     * Not a Dialog lifecycle callback, so the owner must call it. Afterwards, confirm no longer
     * reaches any listener.
     */
    public void onDestroy() {
        mDatePickerView = null;
        mConfirmClickListener = null;
    }

}
