package com.renronix.widget.cale.listeners;

import android.view.View;

import com.renronix.widget.cale.vo.DateData;

/**
 * Handles day taps. The adapter attaches the static instance to every cell it draws.
 */
public abstract class OnDateClickListener {
    /**
     * Single instance
     */
    public static OnDateClickListener instance;

    /**
     * Call instance.
     *
     * @param v        current view
     * @param dateData date info
     * @param pos      position of the cell view in the GridView
     */
    public abstract void onDateClick(View v, DateData dateData, int pos);
}
