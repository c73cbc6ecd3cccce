/*
 * Edit text with a clear icon in its right compound-drawable slot. Both the text watcher and focus
 * changes call updateClearIcon, which shows the icon only while the view is focused, enabled and
 * non-empty. A touch released over the right padding area empties the text, and that again runs
 * the watcher, which hides the icon and notifies any TextChangeListener.
 */
package com.renronix.lib.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.renronix.lib.R;

/**
 * 带清除按钮的输入框：有焦点且有内容时右侧显示清除图标，点击清空
 */
public class ClearEditText extends AppCompatEditText {
    private Drawable mClearDrawable;
    private TextChangeListener mTextChangeListener;

    public interface TextChangeListener {
        void afterTextChanged(Editable s);
    }

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mClearDrawable = ContextCompat.getDrawable(context, R.drawable.ic_edit_clear);
        // setCompoundDrawables draws nothing without explicit bounds, so the intrinsic size is set
        // here once.
        mClearDrawable.setBounds(0, 0, mClearDrawable.getIntrinsicWidth(), mClearDrawable.getIntrinsicHeight());
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateClearIcon();
                // Runs after the icon update, so the listener also hears the empty text set by a
                // clear tap.
                if (mTextChangeListener != null) {
                    mTextChangeListener.afterTextChanged(s);
                }
            }
        });
    }

    public void setTextChangeListener(TextChangeListener listener) {
        this.mTextChangeListener = listener;
    }

    /**
     * Sets the text and puts the cursor after it.
     */
    public void setTextMoveCursor(CharSequence text) {
        setText(text);
        // Puts the cursor after the last character of the new text, or at 0 when it is empty.
        setSelection(getText() == null ? 0 : getText().length());
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        updateClearIcon();
    }

    private void updateClearIcon() {
        if (mClearDrawable == null) {
            return;
        }
        Drawable[] drawables = getCompoundDrawables();
        boolean show = isFocused() && isEnabled() && getText() != null && getText().length() > 0;
        // Left, top and bottom drawables are kept; only the right slot is swapped.
        setCompoundDrawables(drawables[0], drawables[1], show ? mClearDrawable : null, drawables[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Clears only on ACTION_UP while the right slot is filled and x lies within the right
        // padding strip, which includes the icon width; returning true keeps that release from the
        // default touch handling.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() >= getWidth() - getTotalPaddingRight()) {
            setText("");
            return true;
        }
        return super.onTouchEvent(event);
    }
}
