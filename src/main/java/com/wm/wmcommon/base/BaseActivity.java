/*
 * Base activity that builds each screen from a root layout holding a toolbar and a StateLayout,
 * with the screen's own content layout inflated into that StateLayout. The layouts, the title and
 * whether the toolbar is hidden come from an optional Spread annotation on the concrete class,
 * read once in onCreate. onCreate fixes the order of the template hooks (root view, subclass
 * views, root data, subclass data, receiver, listeners, logic), so subclasses override the hooks
 * rather than onCreate. Rx subscriptions are gathered in one CompositeDisposable, and a broadcast
 * receiver is registered in onCreate; onDestroy disposes the subscriptions and unregisters the
 * receiver.
 */
package com.wm.wmcommon.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.sylaza.layout.FadeViewAnimProvider;
import com.sylaza.layout.StateLayout;
import com.wm.wmcommon.R;
import com.wm.wmcommon.helper.RxSchedulers;
import com.wm.wmcommon.helper.StateLayoutDelegate;
import com.wm.wmcommon.util.URL;
import com.renronix.lib.common.CommonUtils;
import com.renronix.lib.common.StrUtils;
import com.renronix.lib.common.ToastUtils;
import com.renronix.lib.net.listener.WidgetInterface;
import com.renronix.lib.widget.LoadingDialog;
import com.renronix.lib.widget.WuAlertDialog;

import io.reactivex.Flowable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.subscribers.DisposableSubscriber;

/**
 * Activity基类
 */
public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener, WidgetInterface {
    protected Toolbar mToolbar;
    /**
     * These stay null when the root layout has no toolbar_title or toolbar_more view, which is why
     * the title and more setters check them first.
     */
    protected TextView mTitleView, mMoreView;
    protected StateLayout mStateLayout;
    protected WuAlertDialog mNotifyDialog;
    /**
     * Annotation on the concrete subclass, or null when it has none.
     */
    protected Spread mSpread;
    protected LoadingDialog mLoadingDialog;
    /**
     * True between onResume and onPause.
     */
    protected boolean isForeground;
    /**
     * Created lazily by addDisposable; disposed and set to null in onDestroy.
     */
    private CompositeDisposable mCompositeDisposable;
    /**
     * Each action name ends with the value of URL.BASE_URL, so senders and receivers must use
     * these constants, not the bare prefixes.
     */
    public final static String ACTION_NOTIFICATION_RECEIVED = "ACTION_NOTIFICATION_RECEIVED" + URL.BASE_URL;
    public final static String ACTION_NOTIFICATION_OPENED = "ACTION_NOTIFICATION_OPENED" + URL.BASE_URL;
    public final static String MESSAGE_USER_EXIT_ACTION = "MESSAGE_USER_EXIT_ACTION" + URL.BASE_URL;
    //合同数量变化广播
    public final static String ACTION_CONTRACT_COUNT_CHANGE = "ACTION_CONTRACT_COUNT_CHANGE" + URL.BASE_URL;
    /**
     * The inflated content layout; it becomes a child of mStateLayout in initRootView.
     */
    protected View mContentView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Must run before setContentView, because getRootLayoutId and getContentLayoutId read
        // mSpread.
        mSpread = getClass().getAnnotation(Spread.class);
        setContentView(getRootLayoutId());
        initRootView();
        // Runs after initRootView, so subclass lookups through $ can already reach views of the
        // inflated content layout.
        initViews();
        initRootData();
        initData();
        // A fresh filter is passed each time; an override of registerMessageReceiver can add its
        // own actions and call super, which adds the common ones and registers mMessageReceiver.
        registerMessageReceiver(new IntentFilter());
        bindListener();
        // Runs last, so loading starts only once views, data and listeners are in place.
        onProcessLogic();
    }

    @Override
    public int getRootLayoutId() {
        // A rootLayout of 0 in the annotation counts as unset and falls back to act_base.
        if (mSpread != null && mSpread.rootLayout() != 0) {
            return mSpread.rootLayout();
        }
        return R.layout.act_base;
    }

    @Override
    public void initRootView() {
        mToolbar = $(R.id.toolbar);
        mStateLayout = $(R.id.state_layout);
        mTitleView = $(R.id.toolbar_title);
        mMoreView = $(R.id.toolbar_more);
        // Inflated with a null parent, so the layout_ attributes on the content's root element are
        // ignored and the StateLayout's default layout params apply when it is added.
        mContentView = LayoutInflater.from(this).inflate(getContentLayoutId(), null);
        // A custom root layout must contain a view with id state_layout, otherwise mStateLayout is
        // null here.
        mStateLayout.addView(mContentView);
    }

    @Override
    public int getContentLayoutId() {
        if (mSpread != null && mSpread.contentLayout() != 0) {
            return mSpread.contentLayout();
        }
        // A subclass with no content layout in its annotation must override this method; otherwise
        // onCreate stops here.
        throw new IllegalArgumentException("请传入内容布局");
    }

    @Override
    public void initViews() {
    }

    @Override
    public void initRootData() {
        if (mToolbar != null) {
            // Once the toolbar is the support action bar, its home arrow reaches
            // onOptionsItemSelected and hiddeToolbar has a bar to hide.
            setSupportActionBar(mToolbar);
        }
        mStateLayout.setViewSwitchAnimProvider(new FadeViewAnimProvider());
        mStateLayout.showContent();
        if (null != mSpread) {
            if (StrUtils.isNotEmpty(mSpread.title())) {
                setTitleStr(mSpread.title());
            }
            // Runs after setSupportActionBar above, so hiddeToolbar hides the toolbar just
            // installed.
            if (mSpread.hiddeToolbar()) {
                hiddeToolbar();
            }
        }
    }

    @Override
    public void initData() {

    }

    @Override
    public void bindListener() {
        // One delegate, built with this activity as its WidgetInterface, serves both the error and
        // the empty action of the state layout.
        StateLayoutDelegate delegate = new StateLayoutDelegate(this);
        mStateLayout.setErrorAction(delegate);
        mStateLayout.setEmptyAction(delegate);
    }

    @Override
    public void onProcessLogic() {

    }

    @Override
    public void showLoadingView() {
        // The dialog is created once and reused; show is skipped while it is visible, so repeated
        // calls do not stack dialogs.
        if (null == mLoadingDialog) {
            mLoadingDialog = new LoadingDialog(this);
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
        // Uses the in-page error state when a StateLayout exists and the subclass keeps
        // showErrorView() returning true; otherwise the error becomes a toast.
        if (null != mStateLayout && showErrorView()) {
            mStateLayout.showError(error);
        } else {
            ToastUtils.textToastError(this, error);
        }
    }

    @Override
    public void toastSuccess(String msg) {
        ToastUtils.textToast(this, msg);
    }

    @Override
    public void toastFail(String msg) {
        ToastUtils.textToastError(this, msg);
    }

    protected void hiddeToolbar() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T $(int id) {
        return (T) findViewById(id);
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T $(View view, int id) {
        return (T) view.findViewById(id);
    }

    protected void setTitleStr(CharSequence titleStr) {
        if (null != mTitleView) {
            mTitleView.setText(titleStr);
        }
    }

    protected void setTitleStr(String titleStr) {
        if (null != mTitleView) {
            mTitleView.setText(titleStr);
        }
    }

    /**
     * setMoreStr, setBlueMoreStr and setMoreColor make the more view visible; setMoreBg only sets
     * its drawable.
     */
    protected void setMoreStr(String moreStr) {
        if (null != mMoreView) {
            mMoreView.setVisibility(View.VISIBLE);
            mMoreView.setText(moreStr);
        }
    }

    protected void setBlueMoreStr(String moreStr) {
        if (null != mMoreView) {
            mMoreView.setVisibility(View.VISIBLE);
            mMoreView.setText(moreStr);
            mMoreView.setTextColor(ContextCompat.getColor(this, R.color.blue));
        }
    }

    /**
     * colorId is a colour resource id, resolved through ContextCompat, not a colour value.
     */
    protected void setMoreColor(int colorId) {
        if (null != mMoreView) {
            mMoreView.setVisibility(View.VISIBLE);
            mMoreView.setTextColor(ContextCompat.getColor(this, colorId));
        }
    }

    protected void setMoreBg(int drawableId) {
        if (null != mMoreView) {
            Drawable drawable = ContextCompat.getDrawable(this, drawableId);
            // setCompoundDrawables draws nothing without bounds, so they are set to the drawable's
            // minimum size; the drawable goes on the left side.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            mMoreView.setCompoundDrawables(drawable, null, null, null);
        }
    }

    @Override
    public void addDisposable(Disposable disposable) {
        if (mCompositeDisposable == null) {
            mCompositeDisposable = new CompositeDisposable();
        }
        mCompositeDisposable.add(disposable);
    }

    /**
     * Applies io2main, subscribes and adds the observer to the container disposed in onDestroy.
     */
    protected <T> void addDisposable(Flowable<T> observable, DisposableSubscriber<T> observer) {
        // Subscribes first, then tracks the subscriber so onDestroy disposes it and cancels the
        // upstream.
        observable.compose(RxSchedulers.io2main()).subscribe(observer);
        addDisposable(observer);
    }

    @Override
    protected void onDestroy() {
        if (null != mCompositeDisposable) {
            // Disposing cancels any subscription still running, so its callbacks no longer reach
            // this destroyed activity.
            mCompositeDisposable.dispose();
            mCompositeDisposable = null;
        }
        // Pairs with the registration made in onCreate.
        unregisterReceiver(mMessageReceiver);
        if (mLoadingDialog != null && mLoadingDialog.isShowing())
            mLoadingDialog.dismiss();
        mLoadingDialog = null;
        mNotifyDialog = null;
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
        // Subclasses return false to send showErrorView(String) to a toast instead of the state
        // layout.
        return true;
    }

    protected void bindClickListener(View... views) {
        for (View view : views) {
            // Null entries are skipped, so optional views can be passed.
            if (null != view) {
                view.setOnClickListener(this);
            }
        }
    }

    protected void onClick(View v, int id) {
    }

    @Override
    public void onClick(View v) {
        // Hides the keyboard for the clicked view, then hands its id to onClick(View, int), which
        // subclasses override.
        CommonUtils.hiddenKeyBoard(v);
        onClick(v, v.getId());
    }

    protected void loginOut() {
        // Every activity whose receiver is still registered and whose disposeReceiver keeps the
        // default logout handling finishes, this one included.
        sendBroadcast(new Intent(MESSAGE_USER_EXIT_ACTION));
    }

    @Override
    protected void onResume() {
        super.onResume();
        isForeground = true;
        JPushInterface.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        isForeground = false;
        JPushInterface.onPause(this);
    }

    /**
     * Delegates to disposeReceiver, so subclasses handle extra actions by overriding that method
     * and calling super.
     */
    protected BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            disposeReceiver(intent);
        }
    };

    protected void registerMessageReceiver(IntentFilter filter) {
        // Priority only changes delivery order for ordered broadcasts.
        filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
        filter.addAction(MESSAGE_USER_EXIT_ACTION);
        filter.addAction(ACTION_NOTIFICATION_RECEIVED);
        filter.addAction(ACTION_NOTIFICATION_OPENED);
        registerReceiver(mMessageReceiver, filter);
    }

    protected void disposeReceiver(Intent intent) {
        // Other actions are ignored here; a subclass that registered more actions must handle them
        // in its own override.
        if (intent.getAction().equals(MESSAGE_USER_EXIT_ACTION)) {
            finish();
        }
    }

    /**
     * 主要应用对Toolbar返回箭头的监听事件处理
     *
     * @param item
     * @return
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
