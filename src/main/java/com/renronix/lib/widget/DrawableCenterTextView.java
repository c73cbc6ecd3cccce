/*
 * A TextView that centers its text and one compound drawable as a single group. onDraw measures
 * the text, the icon and the padding between them, then shifts the canvas by half the spare width.
 * The centerType attribute picks the left drawable (1, the default) or the right one.
 */
package com.renronix.lib.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.renronix.lib.R;

public class DrawableCenterTextView extends TextView {
    // 图标是否在左侧
    private boolean isLeft;

    public DrawableCenterTextView(Context context) {
        this(context, null);
    }

    public DrawableCenterTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DrawableCenterTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DrawableCenterTextView);
        int centerType = a.getInt(R.styleable.DrawableCenterTextView_centerType, 1);
        a.recycle();

        // centerType 为 1（默认）时图标在左侧，否则在右侧
        isLeft = centerType == 1;
        // In left mode the content starts at the left edge, so translating by half the spare width
        // centers it.
        setGravity(isLeft ? Gravity.CENTER_VERTICAL : Gravity.CENTER);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // 获取文本中drawableLeft或者drawableRight的drawable
        Drawable[] drawables = getCompoundDrawables();
        if (drawables != null) {
            Drawable drawable = drawables[isLeft ? 0 : 2];
            if (drawable != null) {
                // 计算当前总宽度（drawable宽度、文本宽度、间隔）
                float textWidth = getPaint().measureText(getText().toString());
                int drawablePadding = getCompoundDrawablePadding();
                float bodyWidth = textWidth + drawable.getIntrinsicWidth() + drawablePadding;
                if (!isLeft) {
                    // In right mode the right edge is padded by the spare width, so the content
                    // fits within bodyWidth before the shift.
                    setPadding(0, 0, (int) (getWidth() - bodyWidth), 0);
                }
                // For example, a width of 300, text of 100, an icon of 24 and padding of 8 give a
                // bodyWidth of 132 and a shift of 84.
                canvas.translate((getWidth() - bodyWidth) / 2, 0);
            }
        }
        super.onDraw(canvas);
    }
}
