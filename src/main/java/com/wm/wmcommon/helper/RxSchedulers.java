package com.wm.wmcommon.helper;

import io.reactivex.Flowable;
import io.reactivex.FlowableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.reactivestreams.Publisher;

/**
 * 线程跳转辅助类
 */
public class RxSchedulers {

    /**
     * 子线程转换为主线程回调
     * io -> io -> main
     */
    public static <T> FlowableTransformer<T, T> io2main() {
        // A new transformer per call. Callers apply it with .compose(RxSchedulers.io2main()), so
        // subscribers run on the main thread.
        return new FlowableTransformer<T, T>() {
            @Override
            public Publisher<T> apply(Flowable<T> upstream) {
                return upstream.subscribeOn(Schedulers.io())
                        .unsubscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
            }
        };
    }
    
}
