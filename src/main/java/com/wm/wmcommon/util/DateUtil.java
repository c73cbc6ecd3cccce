/*
 * Date helpers that use the default locale: re-format a date string, format a millisecond
 * timestamp, parse with a fallback, shift a date by days, and split the gap between two times into
 * hours, minutes and seconds.
 */
package com.wm.wmcommon.util;

import android.text.format.DateFormat;

import com.renronix.lib.common.StrUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期处理工具类
 */
public class DateUtil {

    public static final String TEXT_FORMAT = "yyyy/MM/dd";
    public static final String FORMAT = "yyyy/MM/dd HH:mm";
    public static final String NO_TEXT_FORMAT = "yyyy-MM-dd";
    public static final String DEF_FORMAT = "yyyy年MM月dd日";

    /**
     * 格式化时间字符串
     */
    @SuppressWarnings("TryWithIdenticalCatches")
    public static String formatDateText(String inFormat, String outFormat, String time) {
        // An empty input gives an empty string instead of a parse error.
        if (StrUtils.isEmpty(time)) {
            return "";
        }
        SimpleDateFormat sdf = new SimpleDateFormat(inFormat, Locale.getDefault());
        Date date = null;
        try {
            date = sdf.parse(time);
            // The same formatter is reused: it parses with inFormat, then switches to outFormat
            // for output.
            sdf.applyPattern(outFormat);
            return sdf.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Reached only when parsing fails; that error is printed and an empty string returned.
        return "";
    }

    /**
     * 转换时间
     */
    public static String long2Date(String format, long timestamp) {
        // A timestamp of 0 is treated as missing and gives an empty string.
        if (timestamp == 0 || StrUtils.isEmpty(format)) {
            return "";
        }
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.getDefault());
        return sdf.format(new Date(timestamp));
    }

    /**
     * 获取当前时间
     */
    public static CharSequence obtainCurrentTime() {
        return obtainCurrentTime(DEF_FORMAT);
    }

    /**
     * 获取当前时间
     */
    public static CharSequence obtainCurrentTime(String format) {
        // Uses the Android DateFormat pattern syntax, formatting the current time.
        return DateFormat.format(format, System.currentTimeMillis());
    }

    public static Date str2date(String str, String format) {
        if (StrUtils.isNotEmpty(str) && StrUtils.isNotEmpty(format)) {
            SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.getDefault());
            try {
                return sdf.parse(str);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        // An empty argument or a parse failure gives the current time, not null.
        return new Date();
    }

    public static String obtainTimeDifference(Date date, String format, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // day may be negative to move backwards.
        calendar.add(Calendar.DATE, day);
        Date date1 = calendar.getTime();
        return new SimpleDateFormat(format, Locale.getDefault()).format(date1);
    }

    /**
     * 计算两个时间差
     */
    public static int[] obtainTimeDifference(long time1, long time2) {
        // Returns {0,0,0} when time2 is not later than time1.
        if (time1 >= time2) {
            return new int[3];
        }
        long diff = time2 - time1;
        long day = diff / (24 * 60 * 60 * 1000);
        long hour = (diff / (60 * 60 * 1000) - day * 24);
        long min = ((diff / (60 * 1000)) - day * 24 * 60 - hour * 60);
        long s = (diff / 1000 - day * 24 * 60 * 60 - hour * 60 * 60 - min * 60);
        // Days fold into hours: a 90061000 ms gap is 1 day, 1 hour, 1 minute and 1 second, which
        // gives {25,1,1}.
        return new int[]{(int) (day * 24 + hour), (int) min, (int) s};
    }

}
