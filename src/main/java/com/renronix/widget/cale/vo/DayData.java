package com.renronix.widget.cale.vo;

/**
 * One cell of the calendar: a date, or an empty filler cell, with optional extra marks.
 */
public class DayData {
    private DateData date;
    private CaleInfoExtra caleInfoExtra;

    public DayData() {
    }

    public DayData(DateData date) {
        this.date = date;
    }

    public DateData getDate() {
        return date;
    }

    /**
     * The day of month as text, or "" for a filler cell.
     */
    public String getDay() {
        return date == null ? "" : String.valueOf(date.getDay());
    }

    public CaleInfoExtra getCaleInfoExtra() {
        return caleInfoExtra;
    }

    public void setCaleInfoExtra(CaleInfoExtra caleInfoExtra) {
        this.caleInfoExtra = caleInfoExtra;
    }
}
