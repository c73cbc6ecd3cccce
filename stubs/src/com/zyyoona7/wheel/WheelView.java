/*
 * Stand-in for the zyyoona7 WheelView/picker library (not served by any registry): a vertical
 * wheel that shows its items around the selected one; a drag moves the selection by one item per
 * item height, wrapping when cyclic. The 3D curving of the original is not drawn.
 */
package com.zyyoona7.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class WheelView<T> extends View {
    public interface OnItemSelectedListener<T> {
        void onItemSelected(WheelView<T> wheelView, T data, int position);
    }

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<T> mData = new ArrayList<>();
    private int mSelected;
    private boolean mCyclic;
    private int mVisibleItems = 5;
    private boolean mShowDivider;
    private int mDividerColor = Color.LTGRAY;
    private float mDividerHeight = 1;
    private String mIntegerFormat;
    private float mDownY;
    private int mDownSelected;
    private OnItemSelectedListener<T> mListener;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(px(16, true));
    }

    private float px(float value, boolean isSp) {
        return TypedValue.applyDimension(isSp ? TypedValue.COMPLEX_UNIT_SP : TypedValue.COMPLEX_UNIT_DIP,
                value, getResources().getDisplayMetrics());
    }

    public void setData(List<T> data) {
        mData = data == null ? new ArrayList<T>() : new ArrayList<>(data);
        mSelected = Math.max(0, Math.min(mSelected, mData.size() - 1));
        invalidate();
    }

    public int getSelectedItemPosition() {
        return mSelected;
    }

    public T getSelectedItemData() {
        return mData.isEmpty() ? null : mData.get(mSelected);
    }

    public void setSelectedItemPosition(int position) {
        if (mData.isEmpty()) {
            return;
        }
        int target = Math.max(0, Math.min(position, mData.size() - 1));
        boolean changed = target != mSelected;
        mSelected = target;
        invalidate();
        if (changed && mListener != null) {
            mListener.onItemSelected(this, mData.get(mSelected), mSelected);
        }
    }

    public void setOnItemSelectedListener(OnItemSelectedListener<T> listener) {
        this.mListener = listener;
    }

    public void setCyclic(boolean cyclic) {
        this.mCyclic = cyclic;
    }

    public void setTextSize(float size, boolean isSp) {
        mPaint.setTextSize(px(size, isSp));
        requestLayout();
    }

    public void setVisibleItems(int count) {
        this.mVisibleItems = count % 2 == 0 ? count + 1 : count;
        requestLayout();
    }

    public void setShowDivider(boolean show) {
        this.mShowDivider = show;
    }

    public void setDividerColor(int color) {
        this.mDividerColor = color;
    }

    public void setDividerHeight(float height, boolean isDp) {
        this.mDividerHeight = px(height, !isDp);
    }

    /**
     * Integer items are shown through this format, e.g. "%02d月".
     */
    public void setIntegerNeedFormat(String format) {
        this.mIntegerFormat = format;
        invalidate();
    }

    /** Curving is not drawn by this stand-in. */
    public void setCurvedArcDirection(int direction) {
    }

    /** Curving is not drawn by this stand-in. */
    public void setCurvedArcDirectionFactor(float factor) {
    }

    private float itemHeight() {
        return mPaint.getTextSize() * 2;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (itemHeight() * mVisibleItems);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    private String text(int index) {
        T item = mData.get(index);
        if (item instanceof Integer && mIntegerFormat != null) {
            return String.format(Locale.getDefault(), mIntegerFormat, item);
        }
        return String.valueOf(item);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mData.isEmpty()) {
            return;
        }
        float itemHeight = itemHeight();
        float centerY = getHeight() / 2f;
        int half = mVisibleItems / 2;
        for (int offset = -half; offset <= half; offset++) {
            int index = mSelected + offset;
            if (mCyclic) {
                index = ((index % mData.size()) + mData.size()) % mData.size();
            } else if (index < 0 || index >= mData.size()) {
                continue;
            }
            mPaint.setColor(offset == 0 ? Color.BLACK : Color.GRAY);
            float baseline = centerY + offset * itemHeight - (mPaint.descent() + mPaint.ascent()) / 2;
            canvas.drawText(text(index), getWidth() / 2f, baseline, mPaint);
        }
        if (mShowDivider) {
            mPaint.setColor(mDividerColor);
            mPaint.setStrokeWidth(mDividerHeight);
            canvas.drawLine(0, centerY - itemHeight / 2, getWidth(), centerY - itemHeight / 2, mPaint);
            canvas.drawLine(0, centerY + itemHeight / 2, getWidth(), centerY + itemHeight / 2, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mData.isEmpty()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = event.getY();
                mDownSelected = mSelected;
                return true;
            // The selection changes only when the finger lifts, by the drag distance rounded to
            // whole item heights (a 70-pixel upward drag with 32-pixel items moves two items down
            // the list); moves during the drag fall to the default branch and redraw nothing, and
            // there is no fling, unlike the library's wheel, which scrolls with the finger and
            // keeps scrolling after a fling.
            case MotionEvent.ACTION_UP:
                int target = mDownSelected + Math.round((mDownY - event.getY()) / itemHeight());
                if (mCyclic) {
                    target = ((target % mData.size()) + mData.size()) % mData.size();
                }
                setSelectedItemPosition(target);
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
