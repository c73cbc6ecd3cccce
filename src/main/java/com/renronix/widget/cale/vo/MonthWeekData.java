/*
 * Builds the day cells for one calendar page. In month mode it walks from CellConfig.startCale for
 * rangeDays days, flags cells in each month's last week, and after each month end other than the
 * range's last day appends seven padding cells; in week mode CalendarUtil.getWeekDatedata fills
 * the list from realPosition. getData rereads CellConfig.ifMonth at call time to pick the list.
 */
package com.renronix.widget.cale.vo;

import com.renronix.widget.cale.utils.CalendarUtil;
import com.renronix.widget.cale.utils.CellConfig;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * 一个月或者一周 的数据
 */
public class MonthWeekData {
    /**
     * 一个月的集合
     */
    private ArrayList<DayData> monthContent;
    /**
     * 一周的集合
     */
    private ArrayList<DayData> weekContent;
    private int realPosition;

    public MonthWeekData(int realPosition) {
        this.realPosition = realPosition;
        if (CellConfig.ifMonth)
            initMonthArray();
        else
            initWeekArray();
    }

    private void initMonthArray() {
        monthContent = new ArrayList<>();
        // Cloned so advancing the walk leaves the shared start calendar untouched.
        Calendar calendar = (Calendar) CellConfig.startCale.clone();
        //判断当前计数是否是一月的最后一行
        boolean flag_newLine = false;
        for (int i = 0; i < CellConfig.rangeDays; i++) {
            DayData dayData = new DayData(new DateData(calendar.get(Calendar.YEAR),
                    calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DATE)));
            // The returned flag carries into the next day, so a Sunday in a month's last week
            // makes the later days of that week get flag 2.
            flag_newLine = checkUnderLine(calendar, dayData, flag_newLine);
            monthContent.add(dayData);
            if (CalendarUtil.isMonthEnd(calendar)) {//月末并且不是最后一天
                // Zero days to endCale means the range's final day, where no padding row is added.
                if (CalendarUtil.daysBetween(calendar, CellConfig.endCale) != 0) {
                    fill(monthContent, calendar);
                    flag_newLine = false;
                }
            }
            calendar.add(Calendar.DATE, 1);
        }
    }

    /**
     * 首行检测
     */
    private boolean checkUnderLine(Calendar calendar, DayData dayData, boolean flag_newLine) {
        Calendar newCale = (Calendar) calendar.clone();
        newCale.add(Calendar.DATE, 7);
        // Adding 7 days changes the month only for a month's last seven days: Jan 25 gives Feb 1
        // and qualifies, Jan 24 gives Jan 31 and does not.
        if (calendar.get(Calendar.MONTH) != newCale.get(Calendar.MONTH)
                && CalendarUtil.isInCaleRange(calendar)) {//7天后跨月且在范围内
            CaleInfoExtra caleInfoExtra = new CaleInfoExtra();
            //当前的周日才能触发换行
            if (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
                //换行并填充整个首行
                caleInfoExtra.setFlag_fill(1);
                flag_newLine = true;
            } else {//首行填充
                if (flag_newLine)
                    caleInfoExtra.setFlag_fill(2);
            }
            if (calendar.get(Calendar.MONTH) == CellConfig.startCale.get(Calendar.MONTH)
                    && calendar.get(Calendar.DATE) == CellConfig.startCale.get(Calendar.DATE)) {
                //首行填充
                caleInfoExtra.setFlag_fill(1);
            }
            dayData.setCaleInfoExtra(caleInfoExtra);
        }
        return flag_newLine;
    }

    /**
     * 行填充
     * 若当前日期为空则弹性填充
     */
    private void fill(ArrayList<DayData> monthContent, Calendar calendar) {
        // DAY_OF_WEEK runs Sunday=1 to Saturday=7; a month ending on Wednesday (4) gives count 3,
        // so three of the seven appended cells get flag 2 and the rest get no extra data.
        int count = 7 - calendar.get(Calendar.DAY_OF_WEEK);
        for (int j = 0; j < 7; j++) {
            DayData dayData = new DayData();
            if (j < count) {
                CaleInfoExtra caleInfoExtra = new CaleInfoExtra();
                //其他行填充
                caleInfoExtra.setFlag_fill(2);
                dayData.setCaleInfoExtra(caleInfoExtra);
            }
            monthContent.add(dayData);
        }
    }

    private void initWeekArray() {
        weekContent = new ArrayList<>();
        weekContent = CalendarUtil.getWeekDatedata(realPosition, weekContent);
    }


    public ArrayList getData() {
        return CellConfig.ifMonth ? monthContent : weekContent;
    }
}
