/*
 * A ViewPager of calendar pages backed by a fragment adapter, which sets itself up once when its
 * context is a FragmentActivity. init also writes the shared CellConfig cell size, in dp, from the
 * screen width, and the measure helpers turn that size back into pixels to fix the pager height at
 * rowNum rows in month mode or one row otherwise. In month mode the pager stops intercepting
 * touches, so they pass to the children. expand, shrink and bindExtraDatas push extra data into
 * the adapter and force a refresh.
 */
package com.renronix.widget.cale.views;

import android.content.Context;
import android.content.res.Resources;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.renronix.widget.cale.R;
import com.renronix.widget.cale.adapter.CaleViewPagerAdapter;
import com.renronix.widget.cale.listeners.OnDateClickListener;
import com.renronix.widget.cale.utils.CalendarUtil;
import com.renronix.widget.cale.utils.CellConfig;
import com.renronix.widget.cale.vo.CaleInfoExtra;

import java.util.List;

/**
 * 日历自定义控件
 * <br/>
 */
public class ExpCalePagerView extends ViewPager {

    public static final int DEF_COLUMNS = 7;
    private final int DEF_ROWNUM = 6;
    // 行数初始化6行
    private int rowNum = DEF_ROWNUM;

    private CaleViewPagerAdapter adapter;

    private int width;
    private int height;
    private int currentIndex;

    public ExpCalePagerView(Context context) {
        super(context);
        // With any other context, init is skipped and adapter stays null, so init must be called
        // by hand before the adapter-based methods.
        if (context instanceof FragmentActivity)
            init((FragmentActivity) context);
    }

    public ExpCalePagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (context instanceof FragmentActivity)
            init((FragmentActivity) context);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When CellConfig.ifMonth is true, interception is always refused.
        return (CellConfig.ifMonth) ? false : super.onInterceptTouchEvent(ev);
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        super.setCurrentItem(item, smoothScroll);
    }

    @Override
    public void setCurrentItem(int item) {
        // The one-argument form always jumps without animation.
        super.setCurrentItem(item, false);
    }

    private boolean isInit = false;

    public void init(FragmentActivity activity) {
        // Guards against building a second adapter when both a constructor and a caller run init.
        if (isInit) return;
        isInit = true;
        // -1 is View.NO_ID; a fixed id is given when none came from XML, because a pager hosting
        // fragments needs a container id.
        if (this.getId() == -1)
            this.setId(R.id.calendarViewPager);
        //pageview 数量，以及item添加，设置当前item
        adapter = new CaleViewPagerAdapter(activity.getSupportFragmentManager())
                .setDate(CalendarUtil.getCurrentDateData());
        setAdapter(adapter);
        // currentLine counts from 1 and page indices from 0.
        setCurrentItem(CellConfig.currentLine - 1);
        float scale = Resources.getSystem().getDisplayMetrics().density;
        // Example: widthPixels 1080 at density 3 gives 360 dp, so the width is 360/7 ≈ 51.43 dp
        // and the height is ×1.2 ≈ 61.71 dp.
        CellConfig.cellHeight = (float) (
                Resources.getSystem().getDisplayMetrics().widthPixels / scale / DEF_COLUMNS * 1.2);
        CellConfig.cellWidth = Resources.getSystem().getDisplayMetrics().widthPixels / scale / DEF_COLUMNS;
    }


    /**
     * expand and shrink do the same thing: they clear the extra data and refresh all pages.
     */
    public void expand() {
        adapter.bindExtraDatas(null);
        adapter.notifyDataSetChanged();
    }

    public void shrink() {
        adapter.bindExtraDatas(null);
        adapter.notifyDataSetChanged();
    }

    public ExpCalePagerView setDateCell(int id) {
        adapter.setDateCellId(id);
        return this;
    }

    public ExpCalePagerView setOnDateClickListener(OnDateClickListener listener) {
        // Stored in a static field, so every pager shares the listener that was set last.
        OnDateClickListener.instance = listener;
        return this;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        width = measureWidth(widthMeasureSpec);
        height = measureHeight(heightMeasureSpec);
        // Only the height is forced EXACTLY; the width spec goes to the parent unchanged.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    private int measureWidth(int widthMeasureSpec) {
        int specModel = MeasureSpec.getMode(widthMeasureSpec);
        int specSize = MeasureSpec.getSize(widthMeasureSpec);
        switch (specModel) {
            case MeasureSpec.UNSPECIFIED:
            case MeasureSpec.AT_MOST:
                // Turns dp back into pixels: 51.43 × 7 × 3 ≈ 1080.
                return (int) (Resources.getSystem().getDisplayMetrics().density * (CellConfig.cellWidth * DEF_COLUMNS));
            case MeasureSpec.EXACTLY:
                return specSize;
        }
        return (int) CellConfig.cellHeight;
    }

    private int measureHeight(int heightMeasureSpec) {
        int specModel = MeasureSpec.getMode(heightMeasureSpec);
        int specSize = MeasureSpec.getSize(heightMeasureSpec);
        float scale = Resources.getSystem().getDisplayMetrics().density;

        switch (specModel) {
            case MeasureSpec.UNSPECIFIED:
            case MeasureSpec.AT_MOST:
                // Example: month mode with rowNum 6, cellHeight 61.71 and scale 3 gives about 1110
                // px; one row gives 185 px.
                return CellConfig.ifMonth ? (int) (CellConfig.cellHeight * rowNum * scale) : (int) (CellConfig.cellHeight * scale);
            case MeasureSpec.EXACTLY:
                return specSize;
        }
        return (int) CellConfig.cellHeight;
    }

    public void measureCurrentView(int position) {
        currentIndex = position;
        // Triggers onMeasure again so the height is recomputed.
        requestLayout();
    }

    public void setRowNum(int rows) {
        // Takes effect on the next measure pass only; no layout is requested here.
        this.rowNum = rows;
    }

    public void bindExtraDatas(List<CaleInfoExtra> extraDatas) {
        adapter.bindExtraDatas(extraDatas);
        adapter.notifyDataSetChanged();
    }
}
