/*
 * Action sheet built in code. Three parallel lists keep each option's name, colour and listener in
 * insertion order. builder lays them out as a column of text rows under an optional grey title,
 * ends the column with a black cancel row, and pins it to the bottom at full width in a titleless
 * dialog. show builds only when nothing has been built yet, so options added after that do not
 * appear.
 */
package com.renronix.lib.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部选项列表：标题、若干选项、取消；点击选项先关闭再回调
 */
public class WuSheetDialog {
    public enum SheetItemColor {
        Blue("#037BFF"), Red("#FD4A2E");

        private final String color;

        SheetItemColor(String color) {
            this.color = color;
        }
    }

    public interface OnSheetItemClickListener {
        void onClick(int which);
    }

    private final Context mContext;
    private Dialog mDialog;
    private String mTitle;
    private boolean mCancelable = true;
    private boolean mCanceledOnTouchOutside = true;
    /**
     * addSheetItem always appends to all three lists together, so index i in each describes the
     * same option; that index is also what its listener receives.
     */
    private final List<String> mItemNames = new ArrayList<>();
    private final List<SheetItemColor> mItemColors = new ArrayList<>();
    private final List<OnSheetItemClickListener> mItemListeners = new ArrayList<>();

    public WuSheetDialog(Context context) {
        this.mContext = context;
    }

    public WuSheetDialog setTitle(String title) {
        this.mTitle = title;
        return this;
    }

    public WuSheetDialog setCancelable(boolean cancelable) {
        this.mCancelable = cancelable;
        return this;
    }

    public WuSheetDialog setCanceledOnTouchOutside(boolean cancel) {
        this.mCanceledOnTouchOutside = cancel;
        return this;
    }

    public WuSheetDialog addSheetItem(String name, SheetItemColor color, OnSheetItemClickListener listener) {
        mItemNames.add(name);
        mItemColors.add(color);
        mItemListeners.add(listener);
        return this;
    }

    public WuSheetDialog builder() {
        LinearLayout content = new LinearLayout(mContext);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);
        if (mTitle != null) {
            // The title row has no click listener, so tapping it does nothing.
            content.addView(row(mTitle, Color.GRAY, null));
        }
        for (int i = 0; i < mItemNames.size(); i++) {
            // Copied into a final local so each anonymous listener keeps its own index.
            final int which = i;
            content.addView(row(mItemNames.get(i), Color.parseColor(mItemColors.get(i).color), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismisses before the callback, so the sheet is already closing when the
                    // listener runs; a null listener just closes it.
                    mDialog.dismiss();
                    if (mItemListeners.get(which) != null) {
                        mItemListeners.get(which).onClick(which);
                    }
                }
            }));
        }
        content.addView(row("取消", Color.BLACK, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        }));
        mDialog = new Dialog(mContext);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(content);
        // Both flags default to true and are read only here, so they must be set before the first
        // build.
        mDialog.setCancelable(mCancelable);
        mDialog.setCanceledOnTouchOutside(mCanceledOnTouchOutside);
        Window window = mDialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            // Full width with wrap height, together with bottom gravity, lays the column along the
            // bottom edge of the screen.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        return this;
    }

    private TextView row(String text, int color, View.OnClickListener listener) {
        TextView tv = new TextView(mContext);
        tv.setText(text);
        tv.setTextColor(color);
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        // 14dp on every side, converted to pixels for the screen density; at density 2.0 that is
        // 28 pixels.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, mContext.getResources().getDisplayMetrics());
        tv.setPadding(padding, padding, padding, padding);
        tv.setOnClickListener(listener);
        return tv;
    }

    public void show() {
        if (mDialog == null) {
            builder();
        }
        mDialog.show();
    }
}
