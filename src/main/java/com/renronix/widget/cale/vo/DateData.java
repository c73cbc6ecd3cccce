/*
 * Represents one calendar day as plain year, 1-based month and day fields, and converts it to
 * padded strings, Chinese title text and java.util.Calendar. equals and hashCode use only the
 * three fields, so instances work as map keys as long as they are not changed through the setters
 * while stored.
 */
package com.renronix.widget.cale.vo;

import java.io.Serializable;
import java.util.Calendar;

/**
 * 月历中的日
 */
public class DateData implements Serializable {
    // 对应的日
    private int day;
    // 对应的月
    private int month;
    // 对应的年
    private int year;

    public DateData(int year, int month, int day) {
        this.day = day;
        this.month = month;
        this.year = year;
    }

    /**
     * 获得对应的年
     */
    public int getYear() {
        return year;
    }

    public DateData setYear(int year) {
        this.year = year;
        return this;
    }

    /**
     * 获得对应的月
     */
    public int getMonth() {
        return month;
    }

    /**
     * 月
     */
    public String getMonthString() {
        // Pads single digits with a leading zero: month 3 gives "03", month 11 gives "11".
        return month > 9 ? String.format("%d", month)
                : String.format("0%d", month);
    }

    public DateData setMonth(int month) {
        this.month = month;
        return this;
    }

    /**
     * 获得日期日
     */
    public int getDay() {
        return day;
    }

    /**
     * 日
     */
    public String getDayString() {
        return day > 9 ? String.format("%d", day) : String.format("0%d", day);
    }

    public void setDay(int day) {
        this.day = day;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof DateData)) return false;
        DateData data = (DateData) o;
        return data.year == year && data.month == month && data.day == day;
    }

    @Override
    public int hashCode() {
        // Consistent with equals, since it uses the same three fields; for 2024-03-05 it gives
        // (2024*13+3)*32+5 = 842085.
        return (year * 13 + month) * 32 + day;
    }

    /**
     * 格式yyyy-MM-dd
     *
     * @return 日历文字
     */
    public String getDateStr() {
        return year + "-" + (month < 10 ? "0" + month : month) + "-" + (day < 10 ? "0" + day : day);
    }

    /**
     * 获取标题日期
     */
    public String getYearNextMonthStr() {
        // December rolls over to the next year: 2023-12 gives 2024年1月, while 2023-05 gives
        // 2023年6月.
        return (month == 12 ? (year + 1) : year) + "年" + ((month == 12 ? 0 : month) + 1) + "月";
    }

    public String getDateTitleStr() {
        return year + "年 " + month + "月" + day + "日";
    }

    /**
     * 设置日期
     */
    public void setDate(Calendar calendar) {
        year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so 1 is added to keep this class 1-based.
        month = calendar.get(Calendar.MONTH) + 1;
        day = calendar.get(Calendar.DATE);
    }

    /**
     * 获取日历类
     */
    public Calendar getDateCale() {
        // The result keeps the current time of day; a lenient Calendar rolls an out-of-range day
        // forward, so month 2, day 30 resolves into March.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month - 1);
        calendar.set(Calendar.DATE, day);
        return calendar;
    }
}
