/*
 * Stand-in for Android-PickerView (not served by any registry): a wheel of adapter items with a
 * label; a drag moves the selection by one item per item height, wrapping when cyclic.
 */
package com.bigkoo.pickerview.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.bigkoo.pickerview.adapter.NumericWheelAdapter;
import com.bigkoo.pickerview.listener.OnItemSelectedListener;

public class WheelView extends View {
    private static final int VISIBLE_ITEMS = 5;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private NumericWheelAdapter mAdapter;
    private String mLabel = "";
    private int mCurrentItem;
    private boolean mCyclic = true;
    private float mDownY;
    private OnItemSelectedListener mListener;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setTextAlign(Paint.Align.CENTER);
        setTextSize(18);
    }

    /**
     * Only a NumericWheelAdapter is accepted here, while the library's wheel takes any
     * implementation of its adapter interface.
     */
    public void setAdapter(NumericWheelAdapter adapter) {
        mAdapter = adapter;
        mCurrentItem = Math.min(mCurrentItem, adapter.getItemsCount() - 1);
        invalidate();
    }

    public void setLabel(String label) {
        mLabel = label == null ? "" : label;
    }

    public void setCurrentItem(int item) {
        mCurrentItem = item;
        invalidate();
    }

    public int getCurrentItem() {
        return mCurrentItem;
    }

    public void setCyclic(boolean cyclic) {
        mCyclic = cyclic;
    }

    public void setTextSize(float size) {
        mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, getResources().getDisplayMetrics()));
        requestLayout();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        mListener = listener;
    }

    private float itemHeight() {
        return mPaint.getTextSize() * 2;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) (itemHeight() * VISIBLE_ITEMS), heightMeasureSpec));
    }

    /**
     * Five fixed rows are drawn around the selection, with no scrolling motion in between, unlike
     * the library's wheel, which animates as it turns.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        if (mAdapter == null) {
            return;
        }
        int count = mAdapter.getItemsCount();
        for (int offset = -VISIBLE_ITEMS / 2; offset <= VISIBLE_ITEMS / 2; offset++) {
            int index = mCurrentItem + offset;
            if (mCyclic) {
                index = ((index % count) + count) % count;
            } else if (index < 0 || index >= count) {
                continue;
            }
            mPaint.setColor(offset == 0 ? Color.BLACK : Color.GRAY);
            String text = mAdapter.getItem(index) + (offset == 0 ? mLabel : "");
            float baseline = getHeight() / 2f + offset * itemHeight() - (mPaint.descent() + mPaint.ascent()) / 2;
            canvas.drawText(text, getWidth() / 2f, baseline, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mAdapter == null) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            mDownY = event.getY();
            return true;
        }
        // The selection jumps only when the finger lifts, by the drag distance rounded to whole
        // items; the library's wheel follows the finger while dragging and keeps flinging after
        // release, which this stub does not do.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            int count = mAdapter.getItemsCount();
            int target = mCurrentItem + Math.round((mDownY - event.getY()) / itemHeight());
            target = mCyclic ? ((target % count) + count) % count : Math.max(0, Math.min(target, count - 1));
            if (target != mCurrentItem) {
                setCurrentItem(target);
                if (mListener != null) {
                    mListener.onItemSelected(target);
                }
            }
            return true;
        }
        return super.onTouchEvent(event);
    }
}
