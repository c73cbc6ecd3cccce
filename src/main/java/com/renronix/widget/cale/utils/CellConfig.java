package com.renronix.widget.cale.utils;

import com.renronix.widget.cale.vo.DateData;

import java.util.Calendar;

/**
 * Static state shared by the adapter and CalendarUtil, so only one calendar setup is active at a
 * time.
 */
public class CellConfig {

    public static float cellHeight;
    public static float cellWidth;
    /**
     * The adapter reads this without a null check, so set it before any cell binds.
     */
    public static DateData checkedDate;
    /**
     * Layout identifier
     */
    public static boolean ifMonth = false;
    /**
     * Cell position
     */
    public static int checkPostion = -1, currentLine;
    /**
     * Start point Calendar
     */
    public static Calendar startCale;
    /**
     * End point Calendar
     */
    public static Calendar endCale;

    public static int rangeDays;
    /**
     * Current range lines
     */
    public static int rangeLines;
    /**
     * prefix space to fill start day of every month
     */
    public static int preEmptyCount;
}
