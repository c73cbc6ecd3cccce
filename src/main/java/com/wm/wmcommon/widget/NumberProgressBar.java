/*
 * Draws a horizontal progress bar with its percent text placed at the end of the filled part.
 * setProgress clamps the value and redraws. onDraw makes room for the text by scaling the bar to
 * the view width minus the text width.
 */
package com.wm.wmcommon.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * 带百分比数字的进度条
 */
public class NumberProgressBar extends View {
    private static final int REACHED = 0xFF2F7CF6;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mProgress;

    public NumberProgressBar(Context context) {
        this(context, null);
    }

    public NumberProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
    }

    public void setProgress(int progress) {
        // Clamped to 0 through 100; for example, 130 shows as 100%.
        this.mProgress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) (mPaint.getTextSize() * 2), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        String text = mProgress + "%";
        float textWidth = mPaint.measureText(text);
        float barWidth = getWidth() - textWidth;
        // For example, a 300 px view with 40 px of text leaves a 260 px bar, so 50% fills 130 px.
        float reachedEnd = barWidth * mProgress / 100f;
        float centerY = getHeight() / 2f;
        mPaint.setStrokeWidth(mPaint.getTextSize() / 4);
        mPaint.setColor(REACHED);
        canvas.drawLine(0, centerY, reachedEnd, centerY, mPaint);
        // The baseline is shifted by half of ascent plus descent so the text is centred vertically
        // on the line.
        canvas.drawText(text, reachedEnd, centerY - (mPaint.descent() + mPaint.ascent()) / 2, mPaint);
        mPaint.setColor(Color.LTGRAY);
        // The grey remainder starts after the text, so the line and the text never overlap.
        canvas.drawLine(reachedEnd + textWidth, centerY, getWidth(), centerY, mPaint);
    }
}
