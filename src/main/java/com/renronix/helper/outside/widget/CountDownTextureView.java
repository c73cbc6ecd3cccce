/*
 * A text view that shows HH:mm:ss and counts down one second per tick. Each of the three setters
 * replaces one part of the total mSeconds and calls restart, which redraws the text, drops any
 * pending tick and posts a new one a second later. mTick reposts itself until mSeconds reaches
 * zero, and detaching the view removes it.
 */
package com.renronix.helper.outside.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import java.util.Locale;

/**
 * 倒计时 HH:mm:ss，显示在窗口上时每秒减一，到零为止
 */
public class CountDownTextureView extends AppCompatTextView {
    private long mSeconds;
    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            if (mSeconds > 0) {
                mSeconds--;
                show();
                postDelayed(this, 1000);
            }
        }
    };

    public CountDownTextureView(Context context) {
        this(context, null);
    }

    public CountDownTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTimeHour(int hour) {
        // Keeps minutes and seconds and replaces the hours: 01:02:03 (3723 s) with hour 5 gives
        // 3723 % 3600 = 123 plus 18000, which is 18123, shown as 05:02:03.
        mSeconds = mSeconds % 3600 + hour * 3600L;
        restart();
    }

    public void setTimeMinute(int minute) {
        // Keeps hours and seconds: from 3723 s, minute 10 gives 3723 - 123 + 600 + 3 = 4203, shown
        // as 01:10:03.
        mSeconds = mSeconds - (mSeconds % 3600) + minute * 60L + mSeconds % 60;
        restart();
    }

    public void setTimeSecond(int second) {
        // Keeps hours and minutes: from 3723 s, second 30 gives 3723 - 3 + 30 = 3750, shown as
        // 01:02:30.
        mSeconds = mSeconds - mSeconds % 60 + second;
        restart();
    }

    private void restart() {
        show();
        // Removing the pending tick first keeps a single chain of ticks; without it each setter
        // call would add another chain and the count would drop faster.
        removeCallbacks(mTick);
        postDelayed(mTick, 1000);
    }

    private void show() {
        setText(String.format(Locale.getDefault(), "%02d:%02d:%02d", mSeconds / 3600, mSeconds % 3600 / 60, mSeconds % 60));
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancels the pending tick so that the view stops reposting it once it leaves the window.
        removeCallbacks(mTick);
        super.onDetachedFromWindow();
    }
}
