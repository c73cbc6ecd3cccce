/*
 * Supplies day cells to a grid, building one DefCellView per position from a list of DayData and
 * styling it from the shared static fields in CellConfig (ifMonth, preEmptyCount, checkedDate,
 * checkPostion, currentLine). In month mode, and on week page 0, the grid begins with
 * preEmptyCount blank cells, so getView shifts grid positions back by that count to reach data
 * indices. Per-day extras set through setExtraDate are read by the same data index. setRelPos
 * should be called before the grid renders, because pagePosition decides the page-0 shift.
 */
package com.renronix.widget.cale.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.renronix.widget.cale.R;
import com.renronix.widget.cale.listeners.OnDateClickListener;
import com.renronix.widget.cale.utils.CalendarUtil;
import com.renronix.widget.cale.views.DefCellView;
import com.renronix.widget.cale.vo.CaleInfoExtra;
import com.renronix.widget.cale.vo.DayData;

import java.util.ArrayList;
import java.util.List;

import static com.renronix.widget.cale.utils.CalendarUtil.isBeforeToday;
import static com.renronix.widget.cale.utils.CalendarUtil.strToCale;
import static com.renronix.widget.cale.utils.CellConfig.checkPostion;
import static com.renronix.widget.cale.utils.CellConfig.checkedDate;
import static com.renronix.widget.cale.utils.CellConfig.currentLine;
import static com.renronix.widget.cale.utils.CellConfig.ifMonth;
import static com.renronix.widget.cale.utils.CellConfig.preEmptyCount;

public class CaleExpBaseAdapter extends BaseAdapter {
    private ArrayList<DayData> datas;
    private Context context;
    private List<CaleInfoExtra> caleInfoExtras;
    private int cellViewResID = -1;
    private int pagePosition = -1;

    public CaleExpBaseAdapter(Context context, ArrayList datas) {
        this.context = context;
        this.datas = datas;
    }

    public CaleExpBaseAdapter setCellView(int cellViewResID) {
        this.cellViewResID = cellViewResID;
        return this;
    }

    public CaleExpBaseAdapter setRelPos(int pagePosition) {
        this.pagePosition = pagePosition;
        return this;
    }

    @Override
    public int getCount() {
        // A null list gives 0. In week mode with at least 7 days, the count is the list size.
        // Otherwise the leading blanks are added: a first week page holding 4 days with
        // preEmptyCount 3 gives 7 cells, and a 30-day month with 3 blanks gives 33.
        return datas == null ? 0 : (!ifMonth && datas.size() >= 7) ? datas.size() : datas.size() + preEmptyCount;
    }

    @Override
    public Object getItem(int position) {
        return datas == null ? null : datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {
        // The holder is stored as the view's tag, so a recycled convertView reuses its DefCellView
        // without a new cast or lookup.
        CaleHolder holder;
        if (convertView == null) {
            convertView = new DefCellView(context);
            holder = new CaleHolder();
            holder.defCellView = (DefCellView) convertView;
            convertView.setTag(holder);
        } else {
            holder = (CaleHolder) convertView.getTag();
        }
        // Recycled cells still carry the previous position's style and text, so both are reset
        // before anything is applied.
        holder.defCellView.cleanStyle();
        holder.defCellView.setDayStr("");
        // With preEmptyCount 3, grid positions 0 to 2 become -3 to -1 and are hidden, and position
        // 3 maps to data index 0.
        pos = (ifMonth || pagePosition == 0) ? (pos - preEmptyCount) : pos;
        if (pos < 0 || pos >= datas.size()) {
            // INVISIBLE rather than GONE keeps the blank cell's slot, so later days stay in their
            // weekday columns.
            holder.defCellView.setVisibility(View.INVISIBLE);
        } else {
            holder.defCellView.setVisibility(View.VISIBLE);
            DayData data = datas.get(pos);
            if (data.getDate() != null) {
                holder.defCellView.changTopAreaVisible(true);
                holder.defCellView.setDayStr(data.getDay());
                // On the first week page, the grid position including blanks is passed instead of
                // the data index.
                if (ifMonth || pagePosition != 0) {
                    holder.defCellView.setDate(data.getDate(), pos);
                } else {
                    holder.defCellView.setDate(data.getDate(), preEmptyCount + pos);
                }
                // The listener is a shared static, and it is attached only once one has been
                // registered.
                if (OnDateClickListener.instance != null) {
                    holder.defCellView.setOnDateClickListener(OnDateClickListener.instance);
                }
                // Styles run in the order past or normal, then today, then chosen, so the chosen
                // style is applied last.
                if (isBeforeToday(data.getDate().getDateStr())) {
                    holder.defCellView.setPreDayStyle();
                } else {
                    holder.defCellView.setDateNormalStyle();
                }
                if (data.getDate().equals(CalendarUtil.getCurrentDateData())) {
                    if (holder.defCellView instanceof DefCellView) {
                        holder.defCellView.setDateTodayStyle();
                    }
                }
                // checkedDate is dereferenced unconditionally, so it must be set before any dated
                // cell is drawn.
                if (checkedDate.getDateStr().equals(data.getDate().getDateStr())) {
                    holder.defCellView.setDateChooseStyle();
                } else if (checkPostion == pos && !ifMonth) {
                    if (currentLine != 1) {
                        holder.defCellView.setDateChooseStyle();
                    } else {
                        if (checkPostion >= preEmptyCount) {
                        }
                    }
                }
                // Extras are indexed by data index, so the list must hold an entry at every shown
                // index. The promotion text is set only when the cell shows a non-empty day
                // string.
                if (caleInfoExtras != null && caleInfoExtras.size() > 0) {
                    if (holder.defCellView.getDayStr() != null && !TextUtils.equals("", holder.defCellView.getDayStr()))
                        holder.defCellView.setPromotionStr(caleInfoExtras.get(pos).getKeyDate());
                    // The order mark is hidden when the treated count is zero or less. Otherwise
                    // it is green when nothing is untreated and grey when some orders are.
                    if (caleInfoExtras.get(pos).getTreatedOrderCount() <= 0) {
                        holder.defCellView.orderGoodsVisible(View.INVISIBLE);
                    } else {
                        holder.defCellView.orderGoodsVisible(View.VISIBLE);
                        holder.defCellView.setOrderCountBackgroundResource(caleInfoExtras.get(pos).getUntreatedOrderCount() == 0 ? R.drawable.bg_circle_green : R.drawable.bg_circle_order_gary);
                    }
                } else {
                    holder.defCellView.setExtraMarkInvisible(View.INVISIBLE);
                }
            } else {
                holder.defCellView.changTopAreaVisible(false);
            }
            // A flag_fill of 1 shows the month label and hides the bottom line, which needs a
            // non-null date. A flag_fill of 2 shows only the line. Any other value, or no extra,
            // hides both.
            if (data.getCaleInfoExtra() != null) {
                if (data.getCaleInfoExtra().getFlag_fill() == 1) {
                    holder.defCellView.tvBottomLineVisible(View.GONE);
                    holder.defCellView.tvCurMonth.setVisibility(View.VISIBLE);
                    holder.defCellView.setCurMonthTxt(data.getDate().getYearNextMonthStr());
                } else if (data.getCaleInfoExtra().getFlag_fill() == 2) {
                    holder.defCellView.tvCurMonth.setVisibility(View.GONE);
                    holder.defCellView.tvBottomLineVisible(View.VISIBLE);
                } else {
                    holder.defCellView.tvBottomLineVisible(View.GONE);
                    holder.defCellView.tvCurMonth.setVisibility(View.GONE);
                }
            } else {
                holder.defCellView.tvBottomLineVisible(View.GONE);
                holder.defCellView.tvCurMonth.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    /**
     * In month mode the entries are copied into this adapter's own list, which is cleared and
     * reused. After each entry dated on a month end, unless it is the last entry, seven empty
     * CaleInfoExtra entries are inserted. For example, if Jan 31 is at index 30, the blanks fill
     * 31 to 37 and Feb 1 lands at 38. An unparseable date becomes the current time, so it counts
     * as a month end only when today is one. In week mode the caller's list is stored as is.
     */
    public void setExtraDate(List<CaleInfoExtra> caleInfoExtras) {
        if (ifMonth) {
            if (this.caleInfoExtras == null) {
                this.caleInfoExtras = new ArrayList<>();
            } else {
                this.caleInfoExtras.clear();
            }
            for (int i = 0; i < caleInfoExtras.size(); i++) {
                this.caleInfoExtras.add(caleInfoExtras.get(i));
                if (CalendarUtil.isMonthEnd(strToCale(caleInfoExtras.get(i).getDate()))
                        && (i + 1 < caleInfoExtras.size())) {
                    for (int f = 0; f < 7; f++) {
                        this.caleInfoExtras.add(new CaleInfoExtra());
                    }
                }
            }
        } else {
            this.caleInfoExtras = caleInfoExtras;
        }
    }

    /**
     * Caches the cell typed as DefCellView so getView can style it directly.
     */
    class CaleHolder {
        DefCellView defCellView;
    }
}
