/*
 * Compound row view that inflates a two-text layout into itself, styles it from XML attributes,
 * and exposes chainable setters for the texts, the extra view's visibility and the background. The
 * constructor must inflate before the views are looked up, and it then routes the XML values
 * through the same setters callers use.
 */
package com.wm.wmcommon.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wm.wmcommon.R;

/**
 * @description: 公共item
 */
public class ContractDetailItem extends LinearLayout {

    private TextView mCdiLeft;
    private TextView mCdiRight;
    private View mView;
    private LinearLayout mRelativeLayout;

    public ContractDetailItem(Context context) {
        // Both shorter constructors funnel into the three-argument one, so inflation and attribute
        // reading happen on every creation path.
        this(context, null);
    }

    public ContractDetailItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * 初始化布局
     */
    private void assignViews() {
        mCdiLeft = findViewById(R.id.cdi_common_title);
        mCdiRight = findViewById(R.id.cdi_common_date);
        mView = findViewById(R.id.cdi_common_view);
        mRelativeLayout = findViewById(R.id.cdi_common_lay);
    }


    /**
     * Inflating with attachToRoot true makes the layout's views children of this item, which the
     * findViewById calls in assignViews depend on.
     */
    public ContractDetailItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(getContext()).inflate(R.layout.view_contract_detail_item, this, true);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ContractDetailItem);
        String leftTitle = typedArray.getString(R.styleable.ContractDetailItem_CdiLeftText);
        String rightText = typedArray.getString(R.styleable.ContractDetailItem_CdiRightText);
        Drawable bgDrawable = typedArray.getDrawable(R.styleable.ContractDetailItem_CdiBgd);
        int defaultLeftColor = ContextCompat.getColor(context,R.color.black);
        int defaultRightColor = ContextCompat.getColor(context,R.color.gray);
        int leftColor = typedArray.getColor(R.styleable.ContractDetailItem_CdiLeftColor,defaultLeftColor);
        // Sizes are read as plain integers, default 15 left and 14 right, and setTextSize treats
        // them as sp values.
        int leftSize = typedArray.getInt(R.styleable.ContractDetailItem_CdiLeftSize, 15);
        int rightSize = typedArray.getInt(R.styleable.ContractDetailItem_CdiRightSize, 14);
        int rightColor = typedArray.getColor(R.styleable.ContractDetailItem_CdiRightColor,defaultRightColor);
        // Defaults to false, so the extra view stays GONE unless the attribute enables it.
        boolean isShowView = typedArray.getBoolean(R.styleable.ContractDetailItem_CdiShowView, false);

        // Every attribute has been copied into locals by now, so the array can go back to the pool
        // before the views are touched.
        typedArray.recycle();
        assignViews();
        showView(isShowView);
        if (mCdiLeft != null) {
            mCdiLeft.setTextSize(leftSize);
            mCdiLeft.setTextColor(leftColor);
        }
        if (mCdiRight != null) {
            mCdiRight.setTextSize(rightSize);
            mCdiRight.setTextColor(rightColor);
        }
        setLeftText(leftTitle);
        setRightText(rightText);
        setBg(bgDrawable);

    }


    /**
     * Each setter returns this so calls can be chained, and the null checks keep a layout lacking
     * a view ID from causing a crash.
     */
    public ContractDetailItem setLeftText(String text) {
        if (mCdiLeft != null) {
            mCdiLeft.setText(text);
        }
        return this;
    }

    public ContractDetailItem showView(boolean add) {
        if (mView != null) {
            mView.setVisibility(add ? VISIBLE : GONE);
        }

        return this;
    }

    public ContractDetailItem setBg(Drawable drawable) {
        // A null drawable is ignored, so an item without the CdiBgd attribute keeps the layout's
        // own background.
        if (drawable != null) {
            mRelativeLayout.setBackgroundDrawable(drawable);
        }
        return this;
    }

    public ContractDetailItem setRightText(String text) {
        if (mCdiRight != null) {
            mCdiRight.setText(text);
        }

        return this;
    }

}
