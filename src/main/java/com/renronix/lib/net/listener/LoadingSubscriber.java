/*
 * Connects an RxJava Flowable subscription to a screen through WidgetInterface. onStart registers
 * the subscriber with the screen for disposal and may show a loading view, and onNext hands each
 * item to onSuccess. onComplete or onError hides the loading view and ends with onFinish. Each
 * error is mapped to a message and a code, which showError toasts and passes to the
 * onError(String) hook. The screen is held weakly, so every screen call is skipped once it has
 * been collected.
 */
package com.renronix.lib.net.listener;

import android.text.TextUtils;

import com.renronix.lib.common.StrUtils;
import com.renronix.lib.net.interceptor.ProtocolInterceptor;

import io.reactivex.subscribers.DisposableSubscriber;

import java.lang.ref.WeakReference;
import java.net.ConnectException;
import java.net.SocketTimeoutException;

public class LoadingSubscriber<T> extends DisposableSubscriber<T> {
    /**
     * Last item from onNext, given to onSuccessWithNull on completion and then cleared; it stays
     * null if the stream completed without items.
     */
    private T mT;
    private boolean mShowLoadingView;
    private boolean mShowToast;
    protected WeakReference<WidgetInterface> mWeakReference;

    public LoadingSubscriber(WidgetInterface widgetInterface) {
        this(widgetInterface, true, true);
    }

    public LoadingSubscriber(WidgetInterface widgetInterface, boolean showLoadingView) {
        this(widgetInterface, showLoadingView, true);
    }

    public LoadingSubscriber(WidgetInterface widgetInterface, boolean showLoadingView, boolean showToast) {
        this.mWeakReference = new WeakReference<>(widgetInterface);
        this.mShowLoadingView = showLoadingView;
        this.mShowToast = showToast;
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (!isNull()) {
            mWeakReference.get().addDisposable(this);
            if (mShowLoadingView) {
                mWeakReference.get().showLoadingView();
            }
        }
    }

    @Override
    public void onError(Throwable e) {
        // The code stays "0" unless the exception carries its own. In the last branch the message
        // is shown as is only if StrUtils.isChinese accepts it; otherwise a generic text is used.
        String error = null, code = "0";
        if (e instanceof ConnectException) {
            error = "连接错误，请稍后重试。";
        } else if (e instanceof SocketTimeoutException) {
            error = "请求超时，请稍后重试。";
        } else if (e instanceof ProtocolInterceptor.WuIOException) {
            ProtocolInterceptor.WuIOException wuIOException = (ProtocolInterceptor.WuIOException) e;
            error = e.getMessage();
            code = wuIOException.mCode;
        } else {
            e.printStackTrace();
            error = StrUtils.isChinese(e.getMessage()) ? e.getMessage() : "未知异常，请重试！";
        }
        hideLoadingView();
        showError(error, code);
        onFinish(false);
    }

    private void hideLoadingView() {
        if (!isNull() && mShowLoadingView) {
            mWeakReference.get().hideLoadingView();
        }
    }

    @Override
    public void onNext(T t) {
        onSuccess(t);
        mT = t;
    }

    @Override
    public void onComplete() {
        hideLoadingView();
        onSuccessWithNull(mT);
        onFinish(true);
        mT = null;
    }

    protected void showError(String error, String code) {
        if (!TextUtils.isEmpty(error) && !isNull() && mShowToast) {
            mWeakReference.get().toastFail(error);
        }
        // The code hook runs even when no toast is shown, whether toasts are off, the message is
        // empty or the screen is gone.
        onError(code);
    }

    protected void onError(String code) {

    }

    protected void onSuccessWithNull(T t) {

    }

    protected void onSuccess(T t) {

    }

    protected void onFinish(boolean isSuccess) {

    }

    protected boolean isNull() {
        return mWeakReference == null || mWeakReference.get() == null;
    }
}
