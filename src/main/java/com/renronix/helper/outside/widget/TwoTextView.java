/*
 * A horizontal pair of text views: a gray head label, set from the ttvHead XML attribute or by
 * setHeadText, and a black foot text set by setFootText. Both setters return this, so calls can be
 * chained.
 */
package com.renronix.helper.outside.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renronix.helper.outside.R;

/**
 * 标签加内容的一行文字
 */
public class TwoTextView extends LinearLayout {
    private final TextView mHead;
    private final TextView mFoot;

    public TwoTextView(Context context) {
        this(context, null);
    }

    public TwoTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        mHead = new TextView(context);
        mFoot = new TextView(context);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TwoTextView);
        mHead.setText(a.getString(R.styleable.TwoTextView_ttvHead));
        // The TypedArray is recycled right after its value is read, as the platform requires;
        // reading from it after this call is not allowed.
        a.recycle();
        mHead.setTextColor(getResources().getColor(R.color.gray));
        mFoot.setTextColor(getResources().getColor(R.color.black));
        addView(mHead);
        addView(mFoot);
    }

    public TwoTextView setHeadText(CharSequence head) {
        mHead.setText(head);
        return this;
    }

    public TwoTextView setFootText(CharSequence foot) {
        mFoot.setText(foot);
        return this;
    }
}
