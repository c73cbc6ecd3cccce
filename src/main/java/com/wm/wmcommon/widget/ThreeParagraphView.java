/*
 * Lays out three TextViews side by side in one horizontal row. Each is filled from its own XML
 * attribute at inflation, and code can replace the texts later. The setters return the view itself
 * so calls can be chained. Only the centre TextView is exposed for direct styling.
 */
package com.wm.wmcommon.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wm.wmcommon.R;

/**
 * 三段文字：左侧标签、中间内容、右侧单位
 */
public class ThreeParagraphView extends LinearLayout {
    private final TextView mTextLeft;
    private final TextView mTextCenter;
    private final TextView mTextRight;

    public ThreeParagraphView(Context context) {
        this(context, null);
    }

    public ThreeParagraphView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        mTextLeft = new TextView(context);
        mTextCenter = new TextView(context);
        mTextRight = new TextView(context);
        // attrs is null when the view is built from code. In that case each text read below comes
        // back null and the views start empty.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ThreeParagraphView);
        mTextLeft.setText(a.getString(R.styleable.ThreeParagraphView_tpLeftText));
        mTextCenter.setText(a.getString(R.styleable.ThreeParagraphView_tpCenterText));
        mTextRight.setText(a.getString(R.styleable.ThreeParagraphView_tpRightText));
        // Recycled after the last read, as TypedArray requires.
        a.recycle();
        addView(mTextLeft);
        addView(mTextCenter);
        addView(mTextRight);
    }

    public ThreeParagraphView setLeftTxt(String text) {
        mTextLeft.setText(text);
        return this;
    }

    public ThreeParagraphView setCenterTxt(String text) {
        mTextCenter.setText(text);
        return this;
    }

    public ThreeParagraphView setRightTxt(String text) {
        mTextRight.setText(text);
        return this;
    }

    /**
     * Hands callers the centre view itself, for example to change its colour or attach a listener.
     */
    public TextView getTextCenter() {
        return mTextCenter;
    }
}
