/*
 * Abstract FrameLayout cell whose constructor installs its own click handler. That handler reports
 * the date and position last passed to setDate to the registered listener. Subclasses fill in what
 * the cell shows through setDisplayText.
 */
package com.renronix.widget.cale.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.renronix.widget.cale.listeners.OnDateClickListener;
import com.renronix.widget.cale.vo.DateData;
import com.renronix.widget.cale.vo.DayData;

/**
 * A calendar cell that reports a tap on its date, with the cell position it was bound at.
 */
public abstract class BaseCellView extends FrameLayout {
    private DateData date;
    private int position;
    private OnDateClickListener onDateClickListener;

    public BaseCellView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // A later setOnClickListener call on the cell replaces this handler and stops date
        // reports.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A cell with no date, or with no listener set yet, ignores taps.
                if (onDateClickListener != null && date != null) {
                    onDateClickListener.onDateClick(v, date, position);
                }
            }
        });
    }

    public BaseCellView setOnDateClickListener(OnDateClickListener listener) {
        this.onDateClickListener = listener;
        return this;
    }

    public void setDate(DateData date, int position) {
        this.date = date;
        this.position = position;
    }

    public abstract void setDisplayText(DayData data);
}
