/*
 * Builds, in code, a row of a minus button, a number and a plus button, and keeps the number
 * between 0 and a maximum. Every change goes through show, which rewrites the number and enables
 * each button only when a step in its direction is allowed. A tap calls the listener after the new
 * value is shown. setMaxNum and setDefNum change the value without calling the listener.
 */
package com.wm.wmcommon.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wm.wmcommon.R;

/**
 * 加减数量：在 0 到最大值之间加一或减一，每次改变通知监听者
 */
public class JiaJianView extends LinearLayout implements View.OnClickListener {
    private final TextView mJian;
    private final TextView mValue;
    private final TextView mJia;
    /**
     * No practical cap until setMaxNum sets a lower one.
     */
    private int mMaxNum = Integer.MAX_VALUE;
    private int mNum;
    private JiaJianChangeListener mChangeListener;

    public interface JiaJianChangeListener {
        void onChange(JiaJianView v, boolean IsAdd);
    }

    public JiaJianView(Context context) {
        this(context, null);
    }

    public JiaJianView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        mJian = button("-", R.id.jjv_jian);
        mValue = new TextView(context);
        mValue.setId(R.id.jjv_value);
        mValue.setGravity(Gravity.CENTER);
        mValue.setMinEms(2);
        mJia = button("+", R.id.jjv_jia);
        addView(mJian);
        addView(mValue);
        addView(mJia);
        show();
    }

    private TextView button(String text, int id) {
        TextView tv = new TextView(getContext());
        tv.setId(id);
        tv.setText(text);
        tv.setGravity(Gravity.CENTER);
        tv.setMinEms(2);
        tv.setOnClickListener(this);
        return tv;
    }

    public void setMaxNum(int maxNum) {
        this.mMaxNum = maxNum;
        // Lowering the cap below the current value pulls the value down to the cap; for example,
        // value 5 with max 3 becomes 3.
        if (mNum > maxNum) {
            mNum = maxNum;
        }
        show();
    }

    public void setDefNum(int num) {
        // Clamped into range. With max 10, 15 becomes 10 and -2 becomes 0.
        this.mNum = Math.max(0, Math.min(num, mMaxNum));
        show();
    }

    public int getJiaJianVal() {
        return mNum;
    }

    public void setChangeListener(JiaJianChangeListener listener) {
        this.mChangeListener = listener;
    }

    private void show() {
        mValue.setText(String.valueOf(mNum));
        mJian.setEnabled(mNum > 0);
        mJia.setEnabled(mNum < mMaxNum);
    }

    @Override
    public void onClick(View v) {
        // Any click that is not on the plus button counts as minus; only the two buttons have this
        // listener.
        boolean isAdd = v == mJia;
        // Plus at the maximum, or minus at 0, returns with no change and no callback.
        if (isAdd ? mNum >= mMaxNum : mNum <= 0) {
            return;
        }
        mNum += isAdd ? 1 : -1;
        show();
        if (mChangeListener != null) {
            mChangeListener.onChange(this, isAdd);
        }
    }
}
