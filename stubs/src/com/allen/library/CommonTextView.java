/*
 * Stand-in for SuperTextView's CommonTextView (not served by any registry): a row with the layout's
 * android:text on the left and a text set in code on the right.
 */
package com.allen.library;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public class CommonTextView extends LinearLayout {
    private final TextView mLeftText;
    private final TextView mRightText;

    public CommonTextView(Context context) {
        this(context, null);
    }

    public CommonTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // Only android:text is read from the layout and both text colours are fixed here, whereas
        // the library's CommonTextView takes its texts and colours from its own attributes.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        CharSequence left = a.getText(0);
        a.recycle();
        mLeftText = new TextView(context);
        mLeftText.setText(left);
        mLeftText.setTextColor(Color.BLACK);
        addView(mLeftText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        mRightText = new TextView(context);
        mRightText.setTextColor(Color.GRAY);
        addView(mRightText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public CommonTextView setRightTextString(CharSequence text) {
        mRightText.setText(text);
        return this;
    }
}
