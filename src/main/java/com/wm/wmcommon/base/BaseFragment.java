/*
 * Base fragment mirroring BaseActivity: a root layout with a StateLayout holds the content layout,
 * both chosen through an optional Spread annotation, and the same hooks set up views, data and
 * listeners. The inflated views are kept when the view is destroyed and are returned again the
 * next time the view is created. onProcessLogic loads lazily, once per created view, at the first
 * moment the fragment is both created and visible, tracked through hasCreateView,
 * isFragmentVisible and needProcess. Rx subscriptions are collected and disposed in onDestroy.
 */
package com.wm.wmcommon.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sylaza.layout.FadeViewAnimProvider;
import com.sylaza.layout.StateLayout;
import com.wm.wmcommon.R;
import com.wm.wmcommon.helper.RxSchedulers;
import com.wm.wmcommon.helper.StateLayoutDelegate;
import com.renronix.lib.common.ToastUtils;
import com.renronix.lib.net.listener.WidgetInterface;
import com.renronix.lib.widget.LoadingDialog;

import io.reactivex.Flowable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.subscribers.DisposableSubscriber;

/**
 * 基本Fragment
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener, WidgetInterface {
    private CompositeDisposable mCompositeDisposable;
    protected StateLayout mStateLayout;
    protected LoadingDialog mLoadingDialog;
    protected View mRootView;
    protected BaseActivity mBaseActivity;
    protected Spread mSpread;
    protected View mContentView;
    /**
     * True from onCreateView until onDestroyView.
     */
    protected boolean hasCreateView = false;
    /**
     * Follows setUserVisibleHint, which may be called before the view exists.
     */
    protected boolean isFragmentVisible = false;
    /**
     * True until onProcessLogic has run for the current view; onDestroyView sets it back to true.
     */
    protected boolean needProcess = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate runs before onCreateView, so the layout getters can already read mSpread.
        mSpread = getClass().getAnnotation(Spread.class);
    }

    @Override
    public void onAttach(Context context) {
        // The host must be a BaseActivity, otherwise this cast throws ClassCastException.
        mBaseActivity = (BaseActivity) getActivity();
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        initFragment(inflater);
        hasCreateView = true;
        return mRootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // Example: a pager page gets setUserVisibleHint(true) before its view exists; the call
            // below does nothing because hasCreateView is false, but isFragmentVisible becomes
            // true, and onViewCreated later starts the load.
            onFragmentVisibleChange(true);
            isFragmentVisible = true;
        } else {
            // Hiding is reported only when the fragment was visible before.
            if (isFragmentVisible) {
                onFragmentVisibleChange(false);
                isFragmentVisible = false;
            }
        }
    }

    /**
     * 当Fragment可见状态发生变化时调用，
     * 视图已创建且首次变为可见时触发onProcessLogic()
     *
     * @param onProcess true  不可见 -》 可见
     *                  false 可见  -》 不可见
     */
    protected void onFragmentVisibleChange(boolean onProcess) {
        if (onProcess && needProcess && hasCreateView) {
            // Cleared before the call, so later visibility changes for the same view do not load
            // again.
            needProcess = false;
            onProcessLogic();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs before initRootView here, but initFragment has already put the content into the
        // StateLayout, so $ lookups in initViews find content views.
        initViews();
        initRootView();
        initRootData();
        initData();
        bindListener();
        if (hasCreateView) {
            // Also covers fragments whose hint is never set, where getUserVisibleHint keeps its
            // default of true.
            boolean isTabVisible = isFragmentVisible || getUserVisibleHint();
            if (isTabVisible) {
                onFragmentVisibleChange(true);
                isFragmentVisible = true;
            }
        }
    }

    @Override
    public void initRootView() {
        // After onDestroyView the reused mContentView is still inside mStateLayout, and this
        // method also runs from onViewCreated; addView on a view that has a parent throws, so the
        // add is skipped then.
        if (null == mContentView.getParent()) {
            mStateLayout.addView(mContentView);
        }
    }

    private void initFragment(LayoutInflater inflater) {
        // Inflates only the first time; later calls leave the retained mRootView to be returned.
        if (mContentView == null) {
            // mRootView must be set before $ is used, since $ searches inside it.
            mRootView = inflater.inflate(getRootLayoutId(), null);
            mStateLayout = $(R.id.state_layout);
            mContentView = inflater.inflate(getContentLayoutId(), null);
            initRootView();
        }
    }

    /**
     * 如果要自定义root布局，布局中需有id为state_layout的StateLayout
     *
     * @return 默认布局
     */
    @Override
    public int getRootLayoutId() {
        if (null != mSpread && mSpread.rootLayout() != 0) {
            return mSpread.rootLayout();
        }
        return R.layout.fragment_base;
    }

    /**
     * 初始化控件
     */
    @Override
    public void initViews() {
    }

    @Override
    public void initRootData() {
        mStateLayout.setViewSwitchAnimProvider(new FadeViewAnimProvider());
        mStateLayout.showContent();
    }

    @Override
    public void initData() {

    }

    @Override
    public void bindListener() {
        StateLayoutDelegate delegate = new StateLayoutDelegate(this);
        mStateLayout.setErrorAction(delegate);
        mStateLayout.setEmptyAction(delegate);
    }

    @Override
    public void onProcessLogic() {

    }

    @Override
    public void showLoadingView() {
        if (null == mLoadingDialog) {
            mLoadingDialog = new LoadingDialog(getContext());
        }
        if (!mLoadingDialog.isShowing()) {
            mLoadingDialog.show();
        }
    }

    @Override
    public void hideLoadingView() {
        if (null != mLoadingDialog && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    @Override
    public void showErrorView(String error) {
        if (null != mStateLayout && showErrorView()) {
            mStateLayout.showError(error);
        } else {
            // Uses the host activity cast in onAttach.
            ToastUtils.textToastError(mBaseActivity, error);
        }
    }

    @Override
    public void toastSuccess(String msg) {
        ToastUtils.textToast(getActivity(), msg);
    }

    @Override
    public void toastFail(String msg) {
        ToastUtils.textToastError(getActivity(), msg);
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T $(int id) {
        // Valid only after onCreateView has inflated mRootView.
        return (T) mRootView.findViewById(id);
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T $(View view, int id) {
        return (T) view.findViewById(id);
    }

    @Override
    public void addDisposable(Disposable disposable) {
        if (mCompositeDisposable == null) {
            mCompositeDisposable = new CompositeDisposable();
        }
        mCompositeDisposable.add(disposable);
    }

    protected <T> void addDisposable(Flowable<T> observable, DisposableSubscriber<T> observer) {
        observable.compose(RxSchedulers.io2main()).subscribe(observer);
        addDisposable(observer);
    }

    @Override
    public void onDestroyView() {
        //视图销毁后重置状态，重新创建视图并可见时会再次触发onProcessLogic()
        needProcess = true;
        // mRootView and mContentView are kept, so the next onCreateView reuses them.
        hasCreateView = false;
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Disposed in onDestroy, not onDestroyView, so subscriptions outlive a view being
        // recreated.
        if (null != mCompositeDisposable) {
            mCompositeDisposable.dispose();
            mCompositeDisposable = null;
        }
        super.onDestroy();
    }

    @Override
    public void showContentView() {
        if (mStateLayout != null) {
            mStateLayout.showContent();
        }
    }

    /**
     * 提供此方法用来设置界面通过改变stateLayout的状态切换视图，true为启用，false不启用
     *
     * @return boolean
     */
    @Override
    public boolean showErrorView() {
        return true;
    }

    protected void bindClickListener(View... views) {
        for (View view : views) {
            if (null != view) {
                view.setOnClickListener(this);
            }
        }
    }

    protected void onClick(View v, int id) {

    }

    @Override
    public void onClick(View v) {
        // Unlike BaseActivity, no keyboard is hidden before dispatch.
        onClick(v, v.getId());
    }
}
