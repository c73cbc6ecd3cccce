/*
 * Base class for DialogFragment dialogs. onCreateView inflates the subclass's layout into
 * mRootView before the three init hooks run, so subclasses can find views with $ inside initViews
 * and use them in the later hooks. onStart places the window according to mGravity and stretches
 * it to full width. Clicks registered through bindClickListener reach onClick(View, int) along
 * with the view's id.
 */
package com.renronix.lib.base;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.renronix.lib.R;

/**
 * 对话框基类：子类给出布局，依次 initViews、initData、bindListener
 */
public abstract class BaseDialog extends DialogFragment implements View.OnClickListener {
    protected int mGravity = Gravity.CENTER;
    protected View mRootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getDialog() != null) {
            // Removes the dialog's title bar; this has to happen before the dialog sets its
            // content, which DialogFragment does after onCreateView.
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        mRootView = inflater.inflate(loadLayoutId(), container, false);
        initViews();
        initData();
        bindListener();
        return mRootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Done in onStart, when the dialog exists, and mGravity is read at that point, so a
        // subclass that changes mGravity before the dialog is shown gets its value applied.
        Window window = getDialog() == null ? null : getDialog().getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.gravity = mGravity;
            window.setAttributes(lp);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    protected abstract int loadLayoutId();

    protected abstract void initViews();

    protected abstract void initData();

    protected void bindListener() {
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T $(int id) {
        // Unchecked cast: the caller's expected type decides T, so a wrong type fails with
        // ClassCastException at the assignment; it also needs mRootView, so it works only from
        // onCreateView onward.
        return (T) mRootView.findViewById(id);
    }

    protected void setTitleStr(String title) {
        TextView titleView = $(R.id.dialog_title);
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    protected void bindClickListener(View... views) {
        for (View view : views) {
            // Null views are skipped, so views that a layout may lack can still be passed.
            if (view != null) {
                view.setOnClickListener(this);
            }
        }
    }

    @Override
    public void onClick(View v) {
        onClick(v, v.getId());
    }

    protected void onClick(View v, int id) {
    }
}
