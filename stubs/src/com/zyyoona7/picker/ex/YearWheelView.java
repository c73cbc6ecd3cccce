/*
 * Stand-in for the zyyoona7 picker library (not served by any registry): a wheel of years.
 */
package com.zyyoona7.picker.ex;

import android.content.Context;

import com.zyyoona7.wheel.WheelView;

import java.util.ArrayList;
import java.util.List;

public class YearWheelView extends WheelView<Integer> {
    private int mStartYear = 1900;

    public YearWheelView(Context context) {
        super(context);
        setYearRange(1900, 2100);
    }

    public void setYearRange(int start, int end) {
        int selected = getSelectedYear();
        mStartYear = start;
        List<Integer> years = new ArrayList<>();
        for (int year = start; year <= end; year++) {
            years.add(year);
        }
        setData(years);
        setSelectedYear(selected);
    }

    public void setSelectedYear(int year) {
        setSelectedItemPosition(year - mStartYear);
    }

    public int getSelectedYear() {
        Integer year = getSelectedItemData();
        return year == null ? mStartYear : year;
    }
}
