/*
 * Builds two shared oval drawables once, when the class loads: a solid blue disc for the chosen
 * day and a 3-pixel blue ring for today.
 */
package com.renronix.widget.cale.utils;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

/**
 * Backgrounds of the chosen day (filled circle) and of today (ring).
 */
public class CaleExpStyle {
    private static final int BLUE = 0xFF2F7CF6;
    /**
     * Static and shared, so every view drawing one of these uses the same Drawable object and its
     * state, such as bounds.
     */
    public static Drawable choose = circle(true);
    public static Drawable today = circle(false);

    private static Drawable circle(boolean filled) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        if (filled) {
            drawable.setColor(BLUE);
        } else {
            drawable.setStroke(3, BLUE);
        }
        return drawable;
    }
}
