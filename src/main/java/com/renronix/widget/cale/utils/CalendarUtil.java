/*
 * Static date helpers for the calendar: converting between Calendar, Date, DateData and strings,
 * comparing days, and laying the CellConfig date range out into week lines of seven. The range
 * methods read CellConfig.startCale, endCale, preEmptyCount and rangeLines, so those must be set
 * first. Day counts come from millisecond differences divided by one day and truncated.
 */
package com.renronix.widget.cale.utils;

import com.renronix.widget.cale.vo.DateData;
import com.renronix.widget.cale.vo.DayData;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class CalendarUtil {

    /**
     * 获取当前日期
     */
    public static DateData getCurrentDateData() {
        Calendar calendar = Calendar.getInstance(); //获得当前日期对象
        // Calendar months are zero-based, so one is added to give 1 to 12.
        return new DateData(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * 判断该日期是否小于今日
     */
    public static boolean isBeforeToday(String calenStr) {
        // M and d also accept unpadded values. A string that fails to parse counts as before
        // today. It is compared with today's midnight, so today itself is not before today.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-M-d", Locale.CHINA);
        Date calenDate = null;
        try {
            calenDate = sdf.parse(calenStr);
        } catch (ParseException e) {
            e.printStackTrace();
            return true;
        }
        return calenDate.before(strToCale(getCurrentDateData().getDateStr()).getTime());
    }

    public static int daysBetween(Calendar early, Calendar late) {
        // A 47-hour gap truncates to 1 day. The long result is passed through a String to int, so
        // a value outside the int range throws NumberFormatException.
        return Integer.parseInt(String.valueOf((late.getTimeInMillis() - early
                .getTimeInMillis()) / (1000 * 3600 * 24)));
    }

    public static int inRangeLine(Calendar c) {
        int days = daysBetween(CellConfig.startCale, c) + 1 + CellConfig.preEmptyCount;
        return days % 7 == 0 ? (days / 7) : (days / 7 + 1);
    }

    public static boolean caleEqules(Calendar a, Calendar b) {
        return (a.get(Calendar.YEAR) == b.get(Calendar.YEAR))
                && (a.get(Calendar.MONTH) == b.get(Calendar.MONTH))
                && (a.get(Calendar.DAY_OF_MONTH) == b.get(Calendar.DAY_OF_MONTH));
    }

    public static ArrayList<DayData> getWeekDatedata(int lineNum, ArrayList<DayData> days) {
        Calendar c = (Calendar) CellConfig.startCale.clone();
        c.add(Calendar.DATE, lineNum * 7 - CellConfig.preEmptyCount);
        for (int i = 0; i < 7; i++) {
            if (lineNum == 0) {
                if (i >= CellConfig.preEmptyCount) {
                    DayData data = new DayData(new DateData(c.get(Calendar.YEAR),
                            c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH)));
                    days.add(data);
                }
            } else {
                DayData data = new DayData(new DateData(c.get(Calendar.YEAR),
                        c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH)));
                days.add(data);
                // On the last line, filling stops right after the end day is added, so that line
                // may hold fewer than 7 days.
                if (lineNum == CellConfig.rangeLines - 1 &&
                        caleEqules(c, CellConfig.endCale)) {
                    return days;
                }
            }
            c.add(Calendar.DATE, 1);
        }
        return days;
    }

    public static boolean isInCaleRange(Calendar c) {
        // The bounds are inclusive and compared to the millisecond, so time of day affects the
        // result.
        return (c.getTimeInMillis() >= CellConfig.startCale.getTimeInMillis())
                && (c.getTimeInMillis() <= CellConfig.endCale.getTimeInMillis());
    }

    public static Calendar dateToCale(Date date) {
        Calendar a = Calendar.getInstance();
        a.setTime(date);
        return a;
    }

    public static Calendar strToCale(String date) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Calendar calendar = Calendar.getInstance();
        try {
            Date date2 = sdf.parse(date);
            if (date2 == null) {
                return calendar;
            }
            calendar.setTime(date2);
            return calendar;
        } catch (ParseException e) {
            e.printStackTrace();
        } finally {
            // Returning from finally means the calendar comes back in every case. On a parse
            // failure it still holds the current time.
            return calendar;
        }
    }

    public static Calendar dateDataToCale(DateData date) {
        Calendar calendar = Calendar.getInstance();
        // Only the date fields are set, so the time of day stays at the current time.
        calendar.set(date.getYear(), date.getMonth() - 1, date.getDay());
        return calendar;
    }

    public static int getPosInRangeStart(Calendar current, Calendar base) {
        // The result is truncated and is negative when current precedes base.
        return (int) ((current.getTimeInMillis() - base.getTimeInMillis()) / (1000 * 3600 * 24));
    }

    public static boolean isMonthEnd(Calendar a) {
        // A month end is found by comparing the day with that month's actual length, so Feb 29
        // counts only in leap years.
        return a.getActualMaximum(Calendar.DAY_OF_MONTH) == a.get(Calendar.DAY_OF_MONTH);
    }
}
