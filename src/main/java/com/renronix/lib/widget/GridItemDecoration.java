/*
 * Draws a 1-pixel divider-coloured line along the right and bottom edge of each attached child, in
 * onDraw so beneath the children; no item offsets are reserved, so the lines fall on the child
 * edges.
 */
package com.renronix.lib.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.renronix.lib.R;

/**
 * 网格分割线：每个格子的右边和下边各画一条线
 */
public class GridItemDecoration extends RecyclerView.ItemDecoration {
    private final Paint mPaint = new Paint();

    public GridItemDecoration(Context context) {
        mPaint.setColor(ContextCompat.getColor(context, R.color.divider));
        mPaint.setStrokeWidth(1);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            c.drawLine(child.getRight(), child.getTop(), child.getRight(), child.getBottom(), mPaint);
            // Together with the right edge line, this closes every cell on two sides.
            c.drawLine(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom(), mPaint);
        }
    }
}
