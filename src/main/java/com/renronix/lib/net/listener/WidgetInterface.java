/*
 * Contract a screen implements so shared code can drive its setup steps, its loading, error and
 * content views, its toasts, and the disposal of subscriptions added to it. LoadingSubscriber
 * relies on addDisposable, showLoadingView, hideLoadingView and toastFail.
 */
package com.renronix.lib.net.listener;

import io.reactivex.disposables.Disposable;

public interface WidgetInterface {
    /**
     * 当前视图的资源ID
     */
    int getRootLayoutId();

    /**
     * 内容区域的资源ID
     */
    int getContentLayoutId();

    /**
     * 初始化根视图
     */
    void initRootView();

    /**
     * 初始化视图控制其
     */
    void initViews();

    /**
     * 初始化根数据
     */
    void initRootData();

    /**
     * 初始化数据
     */
    void initData();

    /**
     * 绑定监听器
     */
    void bindListener();

    /**
     * 处理逻辑
     */
    void onProcessLogic();

    /**
     * 显示加载视图
     */
    void showLoadingView();

    /**
     * Overload without a code that returns a boolean.
     */
    boolean showErrorView();

    /**
     * 显示错误视图
     */
    void showErrorView(String code);

    /**
     * 隐藏加载视图
     */
    void hideLoadingView();

    /**
     * 显示内容
     */
    void showContentView();

    /**
     * 添加订阅者
     */
    void addDisposable(Disposable mDisposable);

    /**
     * 显示成功提示
     */
    void toastSuccess(String msg);

    /**
     * 显示失败提示
     */
    void toastFail(String error);
}
