/*
 * A vertical view with an image above a text. The text comes from the vitText attribute and the
 * image from setImageResource. setActive switches the text color between blue and gray and sets
 * the selected state. The setters return this, so calls can be chained.
 */
package com.renronix.helper.outside.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renronix.helper.outside.R;

/**
 * 图标在上、文字在下的步骤；当前步骤的文字高亮
 */
public class ViewImageText extends LinearLayout {
    private final ImageView mImage;
    private final TextView mText;

    public ViewImageText(Context context) {
        this(context, null);
    }

    public ViewImageText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        mImage = new ImageView(context);
        mText = new TextView(context);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ViewImageText);
        mText.setText(a.getString(R.styleable.ViewImageText_vitText));
        a.recycle();
        addView(mImage);
        addView(mText);
        // Every instance starts inactive, with gray text and unselected, until setActive(true) is
        // called.
        setActive(false);
    }

    public ViewImageText setActive(boolean active) {
        mText.setTextColor(getResources().getColor(active ? R.color.blue : R.color.gray));
        // On a ViewGroup the selected state is passed down to the children, so an image drawn from
        // a state selector changes along with it.
        setSelected(active);
        return this;
    }

    public ViewImageText setImageResource(int resId) {
        mImage.setImageResource(resId);
        return this;
    }
}
