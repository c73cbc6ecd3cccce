/*
 * Stand-in for the zyyoona7 picker library (not served by any registry): a wheel of months 1-12.
 */
package com.zyyoona7.picker.ex;

import android.content.Context;

import com.zyyoona7.wheel.WheelView;

import java.util.ArrayList;
import java.util.List;

public class MonthWheelView extends WheelView<Integer> {

    public MonthWheelView(Context context) {
        super(context);
        List<Integer> months = new ArrayList<>();
        for (int month = 1; month <= 12; month++) {
            months.add(month);
        }
        setData(months);
    }

    public void setSelectedMonth(int month) {
        setSelectedItemPosition(month - 1);
    }

    public int getSelectedMonth() {
        return getSelectedItemPosition() + 1;
    }
}
