package io.reactivex.a.b;

import android.os.Handler;
import android.os.Looper;

import io.reactivex.n;

import java.util.concurrent.Callable;

/**
 * 主线程调度器
 */
public final class a {

    private static final n a_4;

    static {
        a_4 = io.reactivex.a.a.a.a(new Callable() {
            public n call() throws Exception {
                return a_2.a;
            }
        });
    }

    /**
     * 主线程调度器
     */
    public static n a() {
        return io.reactivex.a.a.a.a(a_4);
    }

    private static final class a_2 {
        /**
         * Built only when this holder class is first touched, which happens inside call().
         */
        static final n a = new b(new Handler(Looper.getMainLooper()), false);
    }
}
