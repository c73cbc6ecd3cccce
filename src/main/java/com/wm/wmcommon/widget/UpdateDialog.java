/*
 * A full-screen update dialog that shows release text, an OK button and an optional close area.
 * Tapping OK swaps the button for a numeric progress bar and then notifies the caller, who pushes
 * progress in through setNumberProgress and can restore the button with reset. All settings live
 * in a Builder that the dialog keeps and reads in onCreate. The views are looked up only in
 * onCreate, so setNumberProgress and reset need the dialog to have been created first.
 */
package com.wm.wmcommon.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.allen.library.SuperButton;
import com.wm.wmcommon.R;

/**
 * 带进度条的更新软件的对话框
 *
 */
public class UpdateDialog extends Dialog {

    private TextView mTvUpdateInfo;
    private SuperButton mBtnOk;
    private NumberProgressBar mNpb;
    private LinearLayout mLlClose;
    private Builder builder;

    /**
     * Must run after setContentView, since the ids only exist in lib_update_app_dialog once it is
     * inflated.
     */
    private void assignViews() {
        mTvUpdateInfo = findViewById(R.id.tv_update_info);
        mBtnOk = findViewById(R.id.btn_ok);
        mNpb = findViewById(R.id.npb);
        mLlClose = findViewById(R.id.ll_close);
    }

    /**
     * Private, so instances come only from Builder.create(). The builder is kept rather than
     * copied, so its fields are read when onCreate runs.
     */
    private UpdateDialog(Builder builder) {
        super(builder.context, R.style.AlertDialogStyle);
        this.builder = builder;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Clearing the decor padding and setting both dimensions to MATCH_PARENT lets the layout
        // cover the whole screen instead of the theme's inset window.
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().getAttributes().width = ViewGroup.LayoutParams.MATCH_PARENT;
        getWindow().getAttributes().height = ViewGroup.LayoutParams.MATCH_PARENT;
        setContentView(R.layout.lib_update_app_dialog);
        assignViews();
        // Without a movement method, a long message in the TextView could not be scrolled.
        mTvUpdateInfo.setMovementMethod(ScrollingMovementMethod.getInstance());
        mTvUpdateInfo.setText(builder.message);

        // Builder defaults are cancelable false and canceledOnTouchOutside true unless the caller
        // overrides them.
        setCancelable(builder.cancelable);
        setCanceledOnTouchOutside(builder.canceledOnTouchOutside);

        // With hideClose set, the close area is hidden and the block below also skips its click
        // listener.
        mLlClose.setVisibility(builder.hideClose ? View.GONE : View.VISIBLE);

        mBtnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The swap happens before the callback, so the listener already sees the progress
                // bar and can start reporting progress.
                mBtnOk.setVisibility(View.GONE);
                mNpb.setVisibility(View.VISIBLE);
                if (builder.updateListener != null) {
                    builder.updateListener.onClick(v);
                }
            }
        });

        if (!builder.hideClose) {
            mLlClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is dismissed before the close listener runs.
                    dismiss();
                    if (builder.colseListener != null) {
                        builder.colseListener.onClick(v);
                    }
                }
            });
        }
    }

    /**
     * Passes the value straight to the bar. mNpb is null until onCreate has run.
     */
    public void setNumberProgress(int progress) {
        mNpb.setProgress(progress);
    }

    /**
     * Reverses the OK-click swap, for example so the user can retry after a failed download.
     */
    public void reset() {
        mBtnOk.setVisibility(View.VISIBLE);
        mNpb.setVisibility(View.GONE);
    }

    /**
     * Its fields are package-private and are read directly by the dialog. canceledOnTouchOutside
     * is the only setting whose default is true.
     */
    public static class Builder {
        Context context;
        CharSequence message;
        boolean hideClose;
        View.OnClickListener updateListener;
        View.OnClickListener colseListener;
        boolean canceledOnTouchOutside = true;
        boolean cancelable;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setHideClose(boolean hideClose) {
            this.hideClose = hideClose;
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            this.canceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        public Builder setUpdateListener(View.OnClickListener updateListener) {
            this.updateListener = updateListener;
            return this;
        }

        public Builder setColseListener(View.OnClickListener colseListener) {
            this.colseListener = colseListener;
            return this;
        }

        /**
         * Each call makes a new dialog that shares this builder instance.
         */
        public UpdateDialog create() {
            return new UpdateDialog(this);
        }
    }
}
