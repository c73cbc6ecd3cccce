/*
 * Switches a FrameLayout between its own children and one message TextView that serves both the
 * empty and the error state. The message view is created lazily and reused. showEmpty and
 * showError share showState and differ only in which stored click action they attach, so set an
 * action before the state is shown for that display to use it. Each show or hide goes through
 * show/hide, which use the FadeViewAnimProvider when one is set and otherwise change visibility
 * directly.
 */
package com.sylaza.layout;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Holds the content views and switches between them, an empty message and an error message.
 * Tapping the empty or error message runs its action.
 */
public class StateLayout extends FrameLayout {
    /**
     * Created by the first showEmpty or showError and reused after that. Until then it is null, so
     * showContent has no message view to hide.
     */
    private TextView mStateView;
    private View.OnClickListener mEmptyAction;
    private View.OnClickListener mErrorAction;
    private FadeViewAnimProvider mAnimProvider;

    public StateLayout(Context context) {
        this(context, null);
    }

    public StateLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewSwitchAnimProvider(FadeViewAnimProvider provider) {
        this.mAnimProvider = provider;
    }

    public void setEmptyAction(View.OnClickListener action) {
        this.mEmptyAction = action;
    }

    public void setErrorAction(View.OnClickListener action) {
        this.mErrorAction = action;
    }

    /**
     * Hides the message view and makes visible every other child that is not already visible.
     * Children that are already visible are skipped, so they are not faded in again.
     */
    public void showContent() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == mStateView) {
                hide(child);
            } else if (child.getVisibility() != View.VISIBLE) {
                show(child);
            }
        }
    }

    public void showEmpty(String message) {
        showState(message, mEmptyAction);
    }

    public void showError(String message) {
        showState(message, mErrorAction);
    }

    private void showState(String message, View.OnClickListener action) {
        if (mStateView == null) {
            mStateView = new TextView(getContext());
            mStateView.setGravity(Gravity.CENTER);
            mStateView.setTextColor(Color.GRAY);
            mStateView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            // The message view is added last and at full size, so it covers the content area. It
            // stays attached after this and is only hidden.
            addView(mStateView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        mStateView.setText(message);
        // The listener is replaced on every call, so a null action leaves a tap on the message
        // with no handler.
        mStateView.setOnClickListener(action);
        // Every other child is hidden before the message is shown, so afterwards the message view
        // is the only one left visible.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != mStateView) {
                hide(child);
            }
        }
        show(mStateView);
    }

    /**
     * With no provider the change is immediate. With one, the view fades in from fully
     * transparent.
     */
    private void show(View view) {
        if (mAnimProvider != null) {
            mAnimProvider.showView(view);
        } else {
            view.setVisibility(View.VISIBLE);
        }
    }

    private void hide(View view) {
        if (mAnimProvider != null) {
            mAnimProvider.hideView(view);
        } else {
            view.setVisibility(View.GONE);
        }
    }
}
