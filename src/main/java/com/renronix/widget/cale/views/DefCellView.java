/*
 * Builds one calendar day cell by inflating a layout into itself, sized from the shared CellConfig
 * cell width and height, and then exposes setters that restyle its parts or show and hide them.
 * The style methods (pre-day, chosen, today, normal, clean) each set some mix of the day text
 * colour, the backgrounds of the two inner layouts and the checked state of the promotion text, so
 * a caller that applies several in turn gets the last writer of each property. changTopAreaVisible
 * joins the visibility setters so that the bottom line shows exactly when the day text and marks
 * are hidden.
 */
package com.renronix.widget.cale.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;

import com.renronix.widget.cale.R;
import com.renronix.widget.cale.listeners.OnDateClickListener;
import com.renronix.widget.cale.utils.CaleExpStyle;
import com.renronix.widget.cale.utils.CellConfig;
import com.renronix.widget.cale.vo.DayData;

/**
 * 默认建议使用此cellview <br/>
 * Title: DefCellView <br/>
 */
public class DefCellView extends BaseCellView {
    public ImageView ivOrderGoods;
    public ImageView tvBottomLine;
    public TextView tvDay, tvCurMonth;
    /**
     * A CheckedTextView, so its checked state flags the cell as chosen alongside the choose
     * background.
     */
    private CheckedTextView tvPromotion;
    private View cellLayout, cellLayoutTop;
    /**
     * 单元格宽高布局参数
     */
    private AbsListView.LayoutParams matchParentParams;

    public DefCellView(Context context) {
        this(context, null);
    }

    public DefCellView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DefCellView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout(context);
    }

    private void initLayout(Context context) {
        // The float cell size in CellConfig is cut to int and read only here, so later changes to
        // CellConfig do not resize cells that already exist.
        matchParentParams = new AbsListView.LayoutParams((int) CellConfig.cellWidth, (int) CellConfig.cellHeight);
        setLayoutParams(matchParentParams);
        LayoutInflater inflater = LayoutInflater.from(context);
        // With attachToRoot true, the layout's views become children of this cell, so the lookups
        // below search that tree; an id not in the layout leaves its field null, which the null
        // checks in the setters allow for.
        inflater.inflate(R.layout.item_calendar, this, true);
        tvDay = this.findViewById(R.id.tv_cale);
        tvPromotion = this.findViewById(R.id.tvPromotion);
        tvCurMonth = this.findViewById(R.id.tvCurMonth);
        tvBottomLine = this.findViewById(R.id.tvBottomLine);
        ivOrderGoods = this.findViewById(R.id.ivOrderGoods);
        cellLayout = this.findViewById(R.id.cell_layout);
        cellLayoutTop = this.findViewById(R.id.cell_layout_top);
    }

    @Override
    public BaseCellView setOnDateClickListener(OnDateClickListener listener) {
        // tvDay is marked selected on every call, whatever listener is passed, before the listener
        // goes to the base class.
        if (tvDay != null) {
            tvDay.setSelected(true);
        }
        return super.setOnDateClickListener(listener);
    }

    @Override
    public void setDisplayText(DayData data) {
        if (tvDay != null) {
            tvDay.setText(data.getDay());
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }


    /**
     * Grey text with both backgrounds cleared and the promotion unchecked; if any of the four
     * views is missing, nothing changes.
     */
    public void setPreDayStyle() {
        if (tvDay != null && cellLayout != null && tvPromotion != null && cellLayoutTop != null) {
            tvDay.setTextColor(Color.parseColor("#999999"));
            cellLayout.setBackgroundDrawable(null);
            tvPromotion.setChecked(false);
            cellLayoutTop.setBackgroundDrawable(null);
        }
    }

    /**
     * Needs only three views and leaves cellLayoutTop untouched, so a today background set earlier
     * stays under the choose background.
     */
    public void setDateChooseStyle() {
        if (tvDay != null && cellLayout != null && tvPromotion != null) {
            // 选中日期文本色
            tvDay.setTextColor(Color.WHITE);
            cellLayout.setBackgroundDrawable(CaleExpStyle.choose);
            tvPromotion.setChecked(true);
        }
    }

    /**
     * Resets the backgrounds and the check but keeps whatever text colour was set last.
     */
    public void cleanStyle() {
        if (tvPromotion != null && cellLayout != null && cellLayoutTop != null) {
            cellLayout.setBackgroundDrawable(null);
            tvPromotion.setChecked(false);
            cellLayoutTop.setBackgroundDrawable(null);
        }
    }

    /**
     * Touches only the text colour and the top background, so an earlier choose background and
     * check remain.
     */
    public void setDateTodayStyle() {
        if (tvDay != null && cellLayoutTop != null) {
            tvDay.setTextColor(Color.parseColor("#222222"));
            cellLayoutTop.setBackgroundDrawable(CaleExpStyle.today);
        }
    }

    public void setDateNormalStyle() {
        if (tvDay != null && cellLayout != null && tvPromotion != null && cellLayoutTop != null) {
            tvDay.setTextColor(Color.parseColor("#222222"));
            cellLayout.setBackgroundDrawable(null);
            tvPromotion.setChecked(false);
            cellLayoutTop.setBackgroundDrawable(null);
        }
    }

    public void setDayStr(String day) {
        if (tvDay != null) {
            tvDay.setText(day);
        }
    }

    /**
     * Gives an empty string when the day view is absent.
     */
    public String getDayStr() {
        if (tvDay != null) {
            return tvDay.getText().toString();
        }
        return "";
    }

    public void setPromotionStr(String str) {
        if (tvPromotion != null) {
            tvPromotion.setText(str);
        }
    }

    /**
     * 设置订货标记是否显示
     *
     * @param visibility
     */
    public void orderGoodsVisible(int visibility) {
        ivOrderGoods.setVisibility(visibility);
    }

    /**
     * 设置是否显示天
     *
     * @param visibility
     */
    public void tvDayVisible(int visibility) {
        tvDay.setVisibility(visibility);
    }

    /**
     * 设置底下可点击线
     *
     * @param visibility
     */
    public void tvBottomLineVisible(int visibility) {
        if (null != tvBottomLine)
            tvBottomLine.setVisibility(visibility);
    }

    /**
     * 显示当前月份文本
     *
     * @param curMonth
     */
    public void setCurMonthTxt(String curMonth) {
        if (null != tvCurMonth)
            tvCurMonth.setText(curMonth);
    }


    /**
     * 设置订货标记与促销标记的可见性
     *
     * @param visibility
     */
    public void setExtraMarkInvisible(int visibility) {
        // Changes both marks only when both views exist; if either is missing, neither changes.
        if (ivOrderGoods != null && tvPromotion != null) {
            ivOrderGoods.setVisibility(visibility);
            tvPromotion.setVisibility(visibility);
        }
    }

    public void setOrderCountBackgroundResource(int resid) {
        if (ivOrderGoods != null)
            ivOrderGoods.setBackgroundResource(resid);
    }

    /**
     * 顶部区域可见时隐藏底部线，顶部区域隐藏时显示底部线
     *
     * @param enabled
     */
    public void changTopAreaVisible(boolean enabled) {
        // For example, enabled false makes the day text and both marks INVISIBLE, keeping their
        // space, and makes the bottom line VISIBLE.
        if (tvDay != null)
            this.tvDay.setVisibility(enabled ? View.VISIBLE : View.INVISIBLE);
        //设置附加标记的可见性
        setExtraMarkInvisible(enabled ? View.VISIBLE : View.INVISIBLE);
        //底部线与顶部区域相反
        tvBottomLineVisible(enabled ? View.INVISIBLE : View.VISIBLE);
    }
}
