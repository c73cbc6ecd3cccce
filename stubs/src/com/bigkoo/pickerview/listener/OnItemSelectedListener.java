/*
 * Stand-in for Android-PickerView (not served by any registry): told the index a wheel stopped on.
 */
package com.bigkoo.pickerview.listener;

public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
