/*
 * Drives five numeric wheels (year, month, day, hour, minute) inside a supplied view and mirrors
 * the year, month and day choices into a shared Calendar. setPicker must run first: it looks the
 * wheels up in the view, fills their ranges, sets the starting selection and attaches listeners.
 * setCyclic and getTime rely on the wheels it finds. A year or month change rebuilds the day
 * wheel's range for that month and leap year, clamps the selected day if it now falls past the
 * end, and reports the Calendar to the OnTimeChangedListener. A day change reports without
 * rebuilding the range, and the picker type decides which wheels are hidden and the text size.
 */
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.view.View;

import com.bigkoo.pickerview.R;
import com.bigkoo.pickerview.TimePickerView;
import com.bigkoo.pickerview.adapter.NumericWheelAdapter;
import com.bigkoo.pickerview.listener.OnItemSelectedListener;
import com.bigkoo.pickerview.lib.WheelView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * 时间选择器
 */
public class WheelTime {
    public static DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    // 显示所有控件
    private WheelView year;
    private WheelView month;
    private WheelView day;
    private WheelView hour;
    private WheelView min;
    // 设置当前View
    private View view;
    private TimePickerView.Type type;
    // 默认显示年的范围
    private int startYear = 1970;
    /**
     * Inclusive end of the year wheel, which therefore holds 80 entries; wheel index i stands for
     * startYear + i.
     */
    private int endYear = 2049;
    /**
     * Shared by the three listeners below and passed to the OnTimeChangedListener; hour and minute
     * are only ever set on it by setPicker.
     */
    private Calendar calendar = Calendar.getInstance();
    private OnTimeChangedListener timeChangedListener;

    public WheelTime(View view, TimePickerView.Type type) {
        this.view = view;
        this.type = type;
        this.setView(view);
    }

    // 初始化各种数据
    public void setPicker(int year, int moth, int day, int h, int m) {
        // moth is zero-based like Calendar.MONTH (0 is January) while day is one-based, and the
        // wheel indexes below follow that.
        calendar.set(year, moth, day, h, m);
        // 设置不同的月份对应的天数是不同的，月份一共有12个，其中31天有7个，其中30天有4个
        String[] months_big = new String[]{"1", "3", "5", "7", "8", "10", "12"};
        String[] months_mid = new String[]{"4", "6", "9", "11"};
        // Months are looked up as one-based strings, so a month wheel index becomes index + 1
        // before the contains check; February is the only month in neither list.
        List<String> list_big = Arrays.asList(months_big);
        List<String> list_little = Arrays.asList(months_mid);
        /* 设置不同的时间选择器显示的需要的时间 */
        Context context = view.getContext();
        // 年
        this.year = view.findViewById(R.id.year);
        this.year.setAdapter(new NumericWheelAdapter(startYear, endYear));// 设置"年"的显示数据
        this.year.setLabel(context.getString(R.string.pickerview_year));// 添加文字
        // The index is the offset from startYear, e.g. 2020 becomes index 50.
        this.year.setCurrentItem(year - startYear);// 初始化时显示的数据
        // 月
        this.month = view.findViewById(R.id.month);
        this.month.setAdapter(new NumericWheelAdapter(1, 12));
        this.month.setLabel(context.getString(R.string.pickerview_month));
        // The wheel shows 1 to 12, so zero-based moth is already the right index: moth 2 selects
        // 3, March.
        this.month.setCurrentItem(moth);
        // 日
        this.day = view.findViewById(R.id.day);
        // 判断大小月及是否闰年,用来确定"日"的数据
        if (list_big.contains(String.valueOf(moth + 1))) {
            this.day.setAdapter(new NumericWheelAdapter(1, 31));
        } else if (list_little.contains(String.valueOf(moth + 1))) {
            this.day.setAdapter(new NumericWheelAdapter(1, 30));
        } else {
            // 闰年
            if ((year % 4 == 0 && year % 100 != 0) || year % 400 == 0) {
                this.day.setAdapter(new NumericWheelAdapter(1, 29));
            } else {
                this.day.setAdapter(new NumericWheelAdapter(1, 28));
            }
        }
        this.day.setLabel(context.getString(R.string.pickerview_day));
        // The day wheel starts at 1, so day 15 is index 14.
        this.day.setCurrentItem(day - 1);
        // 时
        this.hour = view.findViewById(R.id.hour);
        this.hour.setAdapter(new NumericWheelAdapter(0, 23));
        this.hour.setLabel(context.getString(R.string.pickerview_hours));
        this.hour.setCurrentItem(h);
        // 分
        this.min = view.findViewById(R.id.min);
        this.min.setAdapter(new NumericWheelAdapter(0, 59));
        this.min.setLabel(context.getString(R.string.pickerview_minutes));
        this.min.setCurrentItem(m);
        // 添加监听器
        OnItemSelectedListener wheelListener_year = new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // The year decides February's length, so the day range is rebuilt here too: moving
                // from 2020 to 2021 with 29 February selected shrinks the wheel to 28 days and
                // clamps the day.
                int year_num = index + startYear;
                calendar.set(Calendar.YEAR, year_num);
                int maxItem = 31;
                if (list_big.contains(String.valueOf(WheelTime.this.month.getCurrentItem() + 1))) {
                    WheelTime.this.day.setAdapter(new NumericWheelAdapter(1, 31));
                    maxItem = 31;
                } else if (list_little.contains(String.valueOf(WheelTime.this.month.getCurrentItem() + 1))) {
                    WheelTime.this.day.setAdapter(new NumericWheelAdapter(1, 30));
                    maxItem = 30;
                } else {
                    if ((year_num % 4 == 0 && year_num % 100 != 0) || year_num % 400 == 0) {
                        WheelTime.this.day
                                .setAdapter(new NumericWheelAdapter(1, 29));
                        maxItem = 29;
                    } else {
                        WheelTime.this.day
                                .setAdapter(new NumericWheelAdapter(1, 28));
                        maxItem = 28;
                    }
                }
                // Clamp example: index 28 (the 29th) with maxItem 28 moves the day wheel to index
                // 27 and the Calendar day to 28. Without a clamp the Calendar keeps its previous
                // day.
                if (WheelTime.this.day.getCurrentItem() > maxItem - 1) {
                    WheelTime.this.day.setCurrentItem(maxItem - 1);
                    calendar.set(Calendar.DAY_OF_MONTH, maxItem);
                }

                if (timeChangedListener != null) {
                    timeChangedListener.onTimeChanged(calendar);
                }
            }
        };
        OnItemSelectedListener wheelListener_month = new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                int month_num = index + 1;
                // Calendar months are zero-based, so this stores the wheel index itself.
                calendar.set(Calendar.MONTH, month_num - 1);
                int maxItem;
                if (list_big
                        .contains(String.valueOf(month_num))) {
                    WheelTime.this.day.setAdapter(new NumericWheelAdapter(1,
                            31));
                    maxItem = 31;
                } else if (list_little.contains(String
                        .valueOf(month_num))) {
                    WheelTime.this.day.setAdapter(new NumericWheelAdapter(1,
                            30));
                    maxItem = 30;
                } else {
                    // The leap check reads the year wheel's current selection, not the Calendar.
                    if (((WheelTime.this.year.getCurrentItem() + startYear) % 4 == 0 && (WheelTime.this.year
                            .getCurrentItem() + startYear) % 100 != 0)
                            || (WheelTime.this.year.getCurrentItem() + startYear) % 400 == 0) {
                        WheelTime.this.day
                                .setAdapter(new NumericWheelAdapter(1, 29));
                        maxItem = 29;
                    } else {
                        WheelTime.this.day
                                .setAdapter(new NumericWheelAdapter(1, 28));
                        maxItem = 28;
                    }
                }

                // Same clamp as the year listener: going from 31 January (index 30) to April sets
                // index 29 and day 30.
                if (WheelTime.this.day.getCurrentItem() > maxItem - 1) {
                    WheelTime.this.day.setCurrentItem(maxItem - 1);
                    calendar.set(Calendar.DAY_OF_MONTH, maxItem);
                }
                if (timeChangedListener != null) {
                    timeChangedListener.onTimeChanged(calendar);
                }
            }
        };
        OnItemSelectedListener wheelListener_day = new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                int day_num = index + 1;
                calendar.set(Calendar.DAY_OF_MONTH, day_num);
                if (timeChangedListener != null) {
                    timeChangedListener.onTimeChanged(calendar);
                }
            }
        };
        this.year.setOnItemSelectedListener(wheelListener_year);
        month.setOnItemSelectedListener(wheelListener_month);
        this.day.setOnItemSelectedListener(wheelListener_day);
        // Types not matched below keep this size. ALL and MONTH_DAY_HOUR_MIN, which show five and
        // four wheels, use 18; the types that show two or three wheels use 24.
        int textSize = 6;
        switch (type) {
            case ALL:
                textSize = 18;
                break;
            case YEAR_MONTH_DAY:
                textSize = 24;
                // 隐藏时分
                hour.setVisibility(View.GONE);
                min.setVisibility(View.GONE);
                break;
            case HOURS_MINS:
                textSize = 24;
                // 隐藏年月日
                this.year.setVisibility(View.GONE);
                month.setVisibility(View.GONE);
                this.day.setVisibility(View.GONE);
                break;
            case MONTH_DAY_HOUR_MIN:
                textSize = 18;
                this.year.setVisibility(View.GONE);
                break;
            case YEAR_MONTH:
                textSize = 24;
                // 隐藏天、时、分
                this.day.setVisibility(View.GONE);
                hour.setVisibility(View.GONE);
                min.setVisibility(View.GONE);
                break;
            default:
                break;
        }

        // 设置文字的大小
        this.day.setTextSize(textSize);
        month.setTextSize(textSize);
        this.year.setTextSize(textSize);
        hour.setTextSize(textSize);
        min.setTextSize(textSize);
    }

    /**
     * 设置是否循环滚动
     *
     * @param cyclic 是否循环
     */
    public void setCyclic(boolean cyclic) {
        // The wheel fields stay null until setPicker looks them up, so this must come after it.
        year.setCyclic(cyclic);
        month.setCyclic(cyclic);
        day.setCyclic(cyclic);
        hour.setCyclic(cyclic);
        min.setCyclic(cyclic);
    }

    /**
     * 获取选择的时间
     *
     * @return String
     */
    public String getTime() {
        // Reads the wheels, not the Calendar, and adds no zero padding: year index 50, month index
        // 2, day index 4, hour 9 and minute 7 give "2020-3-5 9:7". Hidden wheels still contribute
        // their selection.
        StringBuffer buffer = new StringBuffer();
        buffer.append(year.getCurrentItem() + startYear).append("-")
                .append(month.getCurrentItem() + 1).append("-")
                .append(day.getCurrentItem() + 1).append(" ")
                .append(hour.getCurrentItem()).append(":")
                .append(min.getCurrentItem());
        return buffer.toString();
    }

    /**
     * setPicker looks the wheels up in whichever view is stored here when it runs.
     */
    public void setView(View view) {
        this.view = view;
    }

    public void setOnTimeChangedListener(
            OnTimeChangedListener timeChangedListener) {
        this.timeChangedListener = timeChangedListener;
    }

    /**
     * Receives the same Calendar instance each time, and later selections keep changing it.
     */
    public interface OnTimeChangedListener {
        void onTimeChanged(Calendar calendar);
    }
}
