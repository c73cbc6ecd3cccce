/*
 * Shows a panel pinned to the bottom of the current Activity's content view and removes it again
 * with enter and exit animations. The constructor builds the layout, then loads both animations,
 * then calls the initEvents hook, in that order. Subclasses can fill contentContainer in initViews
 * and wire listeners in initEvents. show attaches the inflated outer layout to the content root
 * and plays the in animation on the inner container. dismiss plays the out animation; when it
 * ends, onDismissComplete detaches the layout, resets both flags and notifies the dismiss
 * listener.
 */
package com.bigkoo.pickerview.view;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import com.bigkoo.pickerview.R;
import com.bigkoo.pickerview.listener.OnDismissListener;
import com.bigkoo.pickerview.utils.PickerAnimationUtils;

public class BasePickerView {
    /**
     * Full width, natural height, pinned to the bottom of the full-screen outer layout; initViews
     * applies it to contentContainer.
     */
    private final FrameLayout.LayoutParams contentLayoutParams = new FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
    /**
     * createInAnimation and createOutAnimation read this to pick animation resources; as a field
     * initializer it is already BOTTOM when the constructor loads the animations.
     */
    private int gravity = Gravity.BOTTOM;
    private Context context;
    private ViewGroup rootView;        // 这个View是Activity的根视图
    private ViewGroup outmostLayout;        // 显示的视图 + 视图背景
    protected ViewGroup contentContainer;    // 显示的视图内容
    private Animation inAnimation;
    private Animation outAnimation;
    private OnDismissListener dismissListener;
    private boolean isDismissing;
    private boolean isShown;
    private final View.OnTouchListener outsideTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // 当点击这个透明背景时销毁视图
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                dismiss();
            }
            // Returning false leaves the event unconsumed, so the view's own touch handling still
            // receives it after dismiss has started.
            return false;
        }
    };

    public BasePickerView(Context context) {
        this.context = context;
        initViews();
        initAnimations();
        initEvents();
    }

    protected void initViews() {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // 这个rootView这个是Activity的根视图
        this.rootView = ((Activity) context).getWindow().getDecorView().findViewById(android.R.id.content);
        // Passing rootView only supplies layout params; attachToRoot is false, so the layout stays
        // detached until show adds it.
        this.outmostLayout = (ViewGroup) layoutInflater.inflate(R.layout.layout_basepickerview, this.rootView, false);
        this.outmostLayout.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        this.contentContainer = this.outmostLayout.findViewById(R.id.content_container);
        this.contentContainer.setLayoutParams(this.contentLayoutParams);
    }

    protected void initAnimations() {
        this.inAnimation = this.createInAnimation();
        this.outAnimation = this.createOutAnimation();
    }

    protected void initEvents() {

    }

    private void addToDecor(View view) {
        this.rootView.addView(view);
        this.contentContainer.startAnimation(this.inAnimation);
    }

    public void show() {
        // Guards against adding outmostLayout twice, which ViewGroup.addView rejects for a view
        // that already has a parent.
        if (this.isShowing()) return;
        this.isShown = true;
        this.addToDecor(this.outmostLayout);
    }

    public boolean isShowing() {
        // Either signal counts, so the picker reads as showing through the whole out animation
        // until onDismissComplete both detaches the layout and clears isShown.
        return this.outmostLayout.getParent() != null || this.isShown;
    }

    public void dismiss() {
        // Further calls, such as more outside taps, would restart the out animation; they do
        // nothing until onDismissComplete clears the flag. Nor does a picker that isn't shown.
        if (this.isDismissing || !this.isShowing()) {
            return;
        }
        this.isDismissing = true;
        this.outAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Posting runs onDismissComplete on a later pass of the main loop rather than
                // inside the animation callback that is still running.
                BasePickerView.this.rootView.post(new Runnable() {
                    @Override
                    public void run() {
                        onDismissComplete();
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        this.contentContainer.startAnimation(this.outAnimation);
    }

    public void onDismissComplete() {
        this.rootView.removeView(this.outmostLayout);
        this.isShown = false;
        this.isDismissing = false;
        if (this.dismissListener != null) {
            dismissListener.onDismiss(this);
        }
    }

    public Animation createInAnimation() {
        int res = PickerAnimationUtils.getAnimationResource(this.gravity, true);
        return AnimationUtils.loadAnimation(this.context, res);
    }

    public Animation createOutAnimation() {
        int res = PickerAnimationUtils.getAnimationResource(this.gravity, false);
        return AnimationUtils.loadAnimation(this.context, res);
    }

    public BasePickerView setOutsideTouchable(boolean touchable) {
        // The listener goes on the outer backdrop view found by id; passing null removes it again,
        // so backdrop taps no longer dismiss.
        View outsideView = this.outmostLayout.findViewById(R.id.outmost_container);
        if (touchable) {
            outsideView.setOnTouchListener(this.outsideTouchListener);
        } else {
            outsideView.setOnTouchListener(null);
        }
        return this;
    }

    // 在显示内容中查找控件，需在initViews()之后使用，要不然就会报NullPointerException
    public View findViewById(int id) {
        // Searches only inside contentContainer, so ids that belong to the backdrop layout are not
        // found here.
        return this.contentContainer.findViewById(id);
    }
}
