/*
 * Stand-in for Android-PickerView (not served by any registry): only the picker types that
 * WheelTime and the app's TimePickerPopupView switch on.
 */
package com.bigkoo.pickerview;

public class TimePickerView {
    public enum Type {
        ALL, YEAR_MONTH_DAY, HOURS_MINS, MONTH_DAY_HOUR_MIN, YEAR_MONTH
    }
}
