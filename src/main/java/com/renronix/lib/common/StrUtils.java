package com.renronix.lib.common;

import java.util.Locale;

/**
 * 字符串工具
 */
public class StrUtils {

    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence str) {
        return !isEmpty(str);
    }

    public static int length(CharSequence str) {
        return str == null ? 0 : str.length();
    }

    /**
     * True when the text holds at least one Chinese character.
     */
    public static boolean isChinese(String str) {
        if (str == null) {
            return false;
        }
        for (char c : str.toCharArray()) {
            if (c >= '\u4e00' && c <= '\u9fa5') {
                return true;
            }
        }
        return false;
    }

    /**
     * Formats with every null argument replaced by defValue.
     */
    public static String strFormat(String format, String defValue, Object... args) {
        if (format == null) {
            return "";
        }
        Object[] values = new Object[args.length];
        for (int i = 0; i < args.length; i++) {
            values[i] = args[i] == null ? defValue : args[i];
        }
        return String.format(Locale.getDefault(), format, values);
    }

    /**
     * Formats with every null argument shown as an empty string.
     */
    public static String strDefFormat(String format, Object... args) {
        return strFormat(format, "", args);
    }
}
