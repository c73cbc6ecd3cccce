/*
 * Stand-in for Android-PickerView (not served by any registry): the slide animation for a picker
 * shown at the bottom, or a fade otherwise.
 */
package com.bigkoo.pickerview.utils;

import android.view.Gravity;

import com.bigkoo.pickerview.R;

public class PickerAnimationUtils {

    public static int getAnimationResource(int gravity, boolean isInAnimation) {
        if (gravity == Gravity.BOTTOM) {
            return isInAnimation ? R.anim.slide_in_bottom : R.anim.slide_out_bottom;
        }
        return isInAnimation ? android.R.anim.fade_in : android.R.anim.fade_out;
    }
}
