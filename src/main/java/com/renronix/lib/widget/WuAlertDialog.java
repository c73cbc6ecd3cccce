/*
 * Fluent wrapper around an AlertDialog: the setters only record values, builder turns them into a
 * non-cancelable dialog, and show builds it on first use. Text, buttons and listeners set after
 * builder has run do not reach the built dialog. Message gravity and the negative button colour
 * are read again on every show, because they need views that exist only once the dialog is
 * showing.
 */
package com.renronix.lib.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * 提示对话框：一条消息，一个或两个按钮；按钮点击后对话框关闭
 */
public class WuAlertDialog {
    private final Context mContext;
    private AlertDialog mDialog;
    private String mMsg;
    private int mTxtGravity = Gravity.CENTER;
    private String mNegativeText;
    private View.OnClickListener mNegativeListener;
    /**
     * Colour resource id; 0 leaves the negative button in its themed colour.
     */
    private int mNegativeColor;
    private String mPositiveText;
    private View.OnClickListener mPositiveListener;

    public WuAlertDialog(Context context) {
        this.mContext = context;
    }

    public WuAlertDialog setMsg(String msg) {
        this.mMsg = msg;
        return this;
    }

    public WuAlertDialog setTxtGravity(int gravity) {
        this.mTxtGravity = gravity;
        return this;
    }

    /**
     * A "取消" button in the given colour that only closes the dialog.
     */
    public WuAlertDialog setNegativeButton(int colorRes) {
        this.mNegativeText = "取消";
        this.mNegativeColor = colorRes;
        return this;
    }

    /**
     * Replaces the "取消" text of the colour variant but keeps any colour already set.
     */
    public WuAlertDialog setNegativeButton(String text, View.OnClickListener listener) {
        this.mNegativeText = text;
        this.mNegativeListener = listener;
        return this;
    }

    public WuAlertDialog setPositiveButton(String text, View.OnClickListener listener) {
        this.mPositiveText = text;
        this.mPositiveListener = listener;
        return this;
    }

    public WuAlertDialog builder() {
        // Not cancelable, so back and outside taps do nothing and only a button closes it.
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext).setMessage(mMsg).setCancelable(false);
        if (mNegativeText != null) {
            builder.setNegativeButton(mNegativeText, buttonListener(mNegativeListener));
        }
        // A dialog given no button gets a "确定" that only closes it.
        if (mPositiveText != null || mNegativeText == null) {
            builder.setPositiveButton(mPositiveText != null ? mPositiveText : "确定", buttonListener(mPositiveListener));
        }
        mDialog = builder.create();
        return this;
    }

    private DialogInterface.OnClickListener buttonListener(final View.OnClickListener listener) {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    // The callback gets the dialog's Button view for that slot; AlertDialog
                    // dismisses itself after this runs, whether or not there is a callback.
                    listener.onClick(((AlertDialog) dialog).getButton(which));
                }
            }
        };
    }

    public void show() {
        if (mDialog == null) {
            builder();
        }
        // The message view and the buttons are created when the dialog is first shown, so before
        // this point findViewById and getButton return null.
        mDialog.show();
        TextView message = mDialog.findViewById(android.R.id.message);
        if (message != null) {
            message.setGravity(mTxtGravity);
        }
        if (mNegativeColor != 0 && mDialog.getButton(DialogInterface.BUTTON_NEGATIVE) != null) {
            mDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(mContext, mNegativeColor));
        }
    }
}
