/*
 * Static logging that writes through android.util.Log only after init has turned debugging on;
 * before init the flag is false, so nothing is printed.
 */
package com.renronix.lib.common;

import android.util.Log;

/**
 * 日志，init 之后按开关输出
 */
public class DLog {
    private static String sTag = "DLog";
    private static boolean sDebug;

    public static void init(String tag, boolean debug) {
        sTag = tag;
        sDebug = debug;
    }

    public static void d(Object msg) {
        if (sDebug) {
            Log.d(sTag, String.valueOf(msg));
        }
    }

    public static void e(Object msg) {
        if (sDebug) {
            Log.e(sTag, String.valueOf(msg));
        }
    }
}
