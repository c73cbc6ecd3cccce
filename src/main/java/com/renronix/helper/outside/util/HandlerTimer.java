/*
 * A single shared Timer that, once started, sends an empty message with what 0 to a handler every
 * second, beginning at once. The timer thread only calls sendEmptyMessage, so the handling itself
 * runs on the handler's thread. stop cancels the task but keeps the timer, so start can be called
 * again.
 */
package com.renronix.helper.outside.util;

import android.os.Handler;

import java.util.Timer;
import java.util.TimerTask;

public class HandlerTimer extends Timer {
    private static HandlerTimer instance;
    private TimerTask task;
    private long delayMs = 0;
    private long periodMs = 1000L;
    private HandlerTimer() {}

    public static HandlerTimer getInstance() {
        if (instance == null) instance = new HandlerTimer();
        return instance;
    }

    public HandlerTimer start(final Handler handler) {
        // The one task this timer holds: an earlier one is cancelled, not left messaging its handler.
        stop();
        task = new TimerTask() {
            @Override
            public void run() {
                handler.sendEmptyMessage(0);
            }
        };
        schedule(task, delayMs, periodMs);
        return instance;
    }

    public void stop() {
        if (task != null) task.cancel();
        task = null;
    }
}
