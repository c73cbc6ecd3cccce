/*
 * A pull-to-refresh header for SmartRefreshLayout that shows a frame animation centred in a box 75
 * dp tall. The one AnimationDrawable is shared by every callback: onStartAnimator and
 * onStateChanged start it, and onFinish stops it. Because the layout goes back to None after a
 * finish, onStateChanged starts the animation again there. Callbacks this header does not use are
 * left empty.
 */
package com.wm.wmcommon.helper;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshKernel;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;
import com.scwang.smart.refresh.layout.util.SmartUtil;
import com.wm.wmcommon.R;

/**
 * 自定义头部Header(AnimationDrawable的使用)
 */
public class CoustmHeader extends RelativeLayout implements RefreshHeader {

    /**
     * Loaded once in initView and reused; isRunning() is checked before each start or stop, so
     * repeated callbacks do not restart the frames.
     */
    private AnimationDrawable mProgressDrawable;

    public CoustmHeader(Context context) {
        super(context);
        initView(context);
    }

    public CoustmHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CoustmHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * All three constructors end here, so each inflation path builds the same view.
     */
    private void initView(Context context) {
        setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);

        // The cast throws ClassCastException if this drawable resource is not an animation-list.
        mProgressDrawable = (AnimationDrawable) ContextCompat.getDrawable(context, R.drawable.bga_refresh_mt_refreshing);

        ImageView progressView = new ImageView(context);
        // View.setBackground exists only from API 16; on older devices the ImageView gets no
        // background, and the animation is never attached to it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            progressView.setBackground(mProgressDrawable);
        }

        //注意，所有的尺寸，都要乘上densityDpi/160，以适配不同分辨率的屏幕
        int headerHeight = SmartUtil.dp2px(75.0F);
        // Full width and a fixed 75 dp height. For example, on a density-2.0 screen dp2px(75)
        // gives 150 px.
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, headerHeight);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(progressView, lp);

        // Sets the header's own minimum height to match, so the header is at least as tall as the
        // animation box.
        setMinimumHeight(headerHeight);
    }

    @NonNull
    @Override
    public View getView() {
        return this;
    }

    @NonNull
    @Override
    public SpinnerStyle getSpinnerStyle() {
        // Translate makes the header slide along with the content instead of staying fixed behind
        // it.
        return SpinnerStyle.Translate;
    }

    @Override
    public void setPrimaryColors(@ColorInt int... colors) {

    }

    @Override
    public void onInitialized(@NonNull RefreshKernel kernel, int height, int maxDragHeight) {

    }

    @Override
    public void onStartAnimator(@NonNull RefreshLayout layout, int headHeight, int extendHeight) {
        if (!mProgressDrawable.isRunning()) {
            mProgressDrawable.start();
        }
    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int headHeight, int extendHeight) {

    }

    @Override
    public boolean autoOpen(int duration, float dragRate, boolean animationOnly) {
        return false;
    }

    @Override
    public void onReleased(@NonNull RefreshLayout refreshLayout, int headHeight, int extendHeight) {

    }

    @Override
    public int onFinish(@NonNull RefreshLayout layout, boolean success) {
        if (mProgressDrawable.isRunning()) {
            mProgressDrawable.stop();
        }

        // The value tells the layout how many milliseconds to wait before closing the header, here
        // 10 ms, whatever the result.
        return 10;
    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        // Other states fall through the switch and do nothing, so the animation keeps its current
        // running state.
        switch (newState) {
            case PullDownToRefresh:
            case None:
                if (!mProgressDrawable.isRunning()) {
                    mProgressDrawable.start();
                }
                break;
        }
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {

    }
}
