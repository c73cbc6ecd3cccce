/*
 * Keeps one clicked cell highlighted. On each click of a DefCellView, it restores the previously
 * clicked cell to past-day or normal style, judged by the date stored for it, then gives the new
 * cell the chosen style and remembers both. Clicks on other view types are ignored, and a repeat
 * click on the same view changes nothing.
 */
package com.renronix.widget.cale.listeners;

import android.view.View;

import com.renronix.widget.cale.utils.CalendarUtil;
import com.renronix.widget.cale.views.DefCellView;
import com.renronix.widget.cale.vo.DateData;

public class OnExpDateClickListener extends OnDateClickListener {

    private View lastClickedView;
    /**
     * Starts as today, though it is only read once a cell has been clicked.
     */
    private DateData lastClickedDate = CalendarUtil.getCurrentDateData();

    @Override
    public void onDateClick(View v, DateData dateData, int pos) {
        if (v instanceof DefCellView) {
            if (lastClickedView != null) {
                if (lastClickedView == v) {
                    return;
                } else {
                    if (CalendarUtil.isBeforeToday(lastClickedDate.getDateStr())) {
                        ((DefCellView) lastClickedView).setPreDayStyle();
                    } else {
                        ((DefCellView) lastClickedView).setDateNormalStyle();
                    }
                }
            }
            ((DefCellView) v).setDateChooseStyle();
            this.lastClickedView = v;
            this.lastClickedDate = dateData;
        }
    }
}
