/*
 * Stand-in for Android-PickerView (not served by any registry): the numbers min..max as wheel items.
 */
package com.bigkoo.pickerview.adapter;

public class NumericWheelAdapter {
    private final int minValue;
    private final int maxValue;

    public NumericWheelAdapter(int minValue, int maxValue) {
        this.minValue = minValue;
        this.maxValue = maxValue;
    }

    public int getItemsCount() {
        return maxValue - minValue + 1;
    }

    public int getItem(int index) {
        return minValue + index;
    }
}
