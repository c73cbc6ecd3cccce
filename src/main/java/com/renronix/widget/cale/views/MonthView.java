/*
 * Grid page of seven columns that shows the day cells built by MonthWeekData for its pager
 * position. Only the page at CellConfig.currentLine − 1 takes extra data; the other pages ignore
 * it.
 */
package com.renronix.widget.cale.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

import com.renronix.widget.cale.adapter.CaleExpBaseAdapter;
import com.renronix.widget.cale.utils.CellConfig;
import com.renronix.widget.cale.vo.CaleInfoExtra;
import com.renronix.widget.cale.vo.MonthWeekData;

import java.util.List;

/**
 * 月页显示<br/>
 */
public class MonthView extends GridView {
    private CaleExpBaseAdapter adapter;
    private int pagePosition;


    public MonthView(Context context) {
        this(context, null);
    }

    public MonthView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setNumColumns(ExpCalePagerView.DEF_COLUMNS);
    }

    public void initMonthAdapter(int position, int cellViewId) {
        this.pagePosition = position;
        MonthWeekData data = new MonthWeekData(position);
        adapter = new CaleExpBaseAdapter(getContext(), data.getData())
                .setCellView(cellViewId).setRelPos(position);
        setAdapter(adapter);
        if (CellConfig.ifMonth) {
            setSelection(CellConfig.currentLine * 7 - 7);
        }

    }

    public void bindExtraDatas(List<CaleInfoExtra> extraDatas) {
        // Pages other than the current line's return at once, leaving their adapters unchanged.
        if (pagePosition != CellConfig.currentLine - 1) {
            return;
        }
        adapter.setExtraDate(extraDatas);
        adapter.notifyDataSetChanged();
    }

}
