/*
 * Hosts one MonthView as a page inside a white, full-width LinearLayout. setData and
 * bindExtraDatas only store values, and they take effect when onCreateView builds the MonthView,
 * so both must be called before the view is created. Later calls do not reach an already built
 * MonthView. pagePosition defaults to 0 and cellView to -1.
 */
package com.renronix.widget.cale.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;

import com.renronix.widget.cale.views.MonthView;
import com.renronix.widget.cale.vo.CaleInfoExtra;

import java.util.List;

public class MonthExpFrag extends Fragment {
    private MonthView monthView;
    private int pagePosition, cellView = -1;
    private List<CaleInfoExtra> caleInfoList;

    public void setData(int pagePosition, int cellView) {
        this.pagePosition = pagePosition;
        this.cellView = cellView;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout layout = new LinearLayout(getContext());
        layout.setBackgroundColor(Color.WHITE);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layout.setLayoutParams(params);
        monthView = new MonthView(getContext());
        monthView.initMonthAdapter(pagePosition, cellView);
        // Extras are bound only if a list was supplied, so a page without one shows no extra marks
        // from here.
        if (caleInfoList != null) {
            monthView.bindExtraDatas(caleInfoList);
        }
        layout.addView(monthView);
        return layout;
    }

    public void bindExtraDatas(List<CaleInfoExtra> caleInfoList) {
        this.caleInfoList = caleInfoList;
    }

}
