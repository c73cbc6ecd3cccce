/*
 * Stand-in for Android-PickerView (not served by any registry): told when a picker has closed.
 */
package com.bigkoo.pickerview.listener;

public interface OnDismissListener {
    void onDismiss(Object o);
}
