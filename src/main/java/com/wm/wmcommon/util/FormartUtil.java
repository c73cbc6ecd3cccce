/*
 * Builds date text from numbers with the month and day padded to two digits and the year not
 * padded; for example, month 3 and day 5 print as 03 and 05.
 */
package com.wm.wmcommon.util;

import java.util.Locale;

/**
 * 格式化日期
 */
public class FormartUtil {

    /**
     * int 转换日期
     */
    public static String int2Date(int year, int month, int day) {
        return String.format(Locale.CHINA, "%d/%02d/%02d", year, month, day);
    }

    public static String int2Date(int year, int month, int day, String split) {
        // Uses the given separator in place of "/".
        return String.format(Locale.CHINA, "%d%s%02d%s%02d", year, split, month, split, day);
    }

    public static String int2Date(int year, int month) {
        return String.format(Locale.CHINA, "%d-%02d", year, month);
    }

}
