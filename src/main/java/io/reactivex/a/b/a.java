/*
 * Provides the RxJava main-thread scheduler: a nested holder builds a scheduler on the main
 * Looper, and the static block routes it once through RxAndroidPlugins.initMainThreadScheduler.
 */
package io.reactivex.a.b;

import android.os.Handler;
import android.os.Looper;

import io.reactivex.Scheduler;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.concurrent.Callable;

/**
 * 主线程调度器
 */
public final class a {

    private static final Scheduler a_4;

    static {
        a_4 = RxAndroidPlugins.initMainThreadScheduler(new Callable<Scheduler>() {
            public Scheduler call() throws Exception {
                return a_2.a;
            }
        });
    }

    /**
     * 主线程调度器
     */
    public static Scheduler a() {
        // Applies the onMainThreadScheduler hook on every call, so a plugin override set later
        // still takes effect.
        return RxAndroidPlugins.onMainThreadScheduler(a_4);
    }

    private static final class a_2 {
        static final Scheduler a = AndroidSchedulers.from(Looper.getMainLooper(), false);
    }
}
