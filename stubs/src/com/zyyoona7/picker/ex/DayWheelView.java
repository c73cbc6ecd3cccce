/*
 * Stand-in for the zyyoona7 picker library (not served by any registry): a wheel of the days of
 * one month.
 */
package com.zyyoona7.picker.ex;

import android.content.Context;

import com.zyyoona7.wheel.WheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class DayWheelView extends WheelView<Integer> {

    public DayWheelView(Context context) {
        super(context);
        Calendar today = Calendar.getInstance();
        setYearAndMonth(today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1);
    }

    /**
     * Days 1 to the month's last day; a selected day past the end becomes the last day.
     */
    public void setYearAndMonth(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, 1);
        int max = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        int selected = getSelectedDay();
        List<Integer> days = new ArrayList<>();
        for (int day = 1; day <= max; day++) {
            days.add(day);
        }
        setData(days);
        setSelectedItemPosition(Math.min(selected, max) - 1);
    }

    public void setSelectedDay(int day) {
        setSelectedItemPosition(day - 1);
    }

    public int getSelectedDay() {
        return getSelectedItemPosition() + 1;
    }
}
