/*
 * Static helpers for display formatting, money arithmetic that tolerates null amounts, status code
 * mapping and building request parameters from the stored card list. None of the methods keeps
 * state; only putCardList and buildCardParams read shared data, from Hawk under "cardList".
 */
package com.renronix.helper.outside.util;

import android.text.format.DateFormat;

import com.orhanobut.hawk.Hawk;
import com.renronix.lib.common.ArrayUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

public class FormatUtils {

    public static String getNewsListUrl() {
        if ("https://api.vendor.example/app-server/".contains("api.vendor.example"))
            return "http://news.vendor.example/jrblRed/index.html?news/list";
        else
            return "http://qa.news.vendor.example/jrblRed/index.html?news/list";
    }

    public static String getInvoiceDetailUrl() {
        if ("https://api.vendor.example/app-server/".contains("api.vendor.example"))
            return "http://invoice.vendor.example/html/#full/pcdPages/invoicesDetailMobileVC:invoiceNo=";
        else
            return "http://qa-invoice.vendor.example/#full/pcdPages/invoicesDetailMobileVC:invoiceNo=";
    }


    public static String formatDecimal(double value) {
        // Always two decimals, e.g. 3.5 gives "3.50"; the decimal separator follows the default
        // locale.
        return new DecimalFormat("0.00").format(value);
    }

    public static CharSequence formatDate(long time) {
        // Zero means no date and yields an empty string; other values are epoch milliseconds shown
        // as yyyy.MM.dd in the device time zone.
        if (time == 0) return "";
        else return DateFormat.format("yyyy.MM.dd", time);
    }

    /**
     * Maps 1 and 3 to 0, 2 and 4 to 1, and 5 to 2; any other number, null or non-numeric text also
     * yields 0.
     */
    public static int toStatusCode(String status) {
        int code = 0;
        try {
            switch (Integer.valueOf(status)) {
                case 1:
                case 3:
                    code = 0;
                    break;
                case 2:
                case 4:
                    code = 1;
                    break;
                case 5:
                    code = 2;
                    break;
            }
        } catch (NumberFormatException e) {
            code = 0;
        }
        return code;
    }

    public static String formatWithoutNull(String fmt, Object... params) {
        // Removes every "null" substring, whether printed for a null argument or part of the text
        // itself: "%s-%s" with "A" and null gives "A-".
        return (fmt == null) ? "" : String.format(fmt, params).replaceAll("null", "");
    }

    public static void putCardList(Map<String, Object> params) {
        List<String> cardList = Hawk.get("cardList", new ArrayList<String>());
        if (ArrayUtils.isNotEmpty(cardList))
            for (String str : cardList) {
                // A new String per put gives distinct keys with equal text, so in an
                // identity-keyed map every card becomes its own supplierCodeList entry. In a map
                // that compares keys with equals, each put replaces the previous one, leaving only
                // the last card.
                params.put(new String("supplierCodeList"), str);
            }
    }

    public static Map<String, Object> buildCardParams() {
        // The identity comparison is what lets putCardList keep several entries under the same key
        // text.
        Map<String, Object> params = new IdentityHashMap<>();
        putCardList(params);
        return params;
    }

    public static <V, K> V getOrDefault(Map<K, V> map,
                                        K key, V defaultValue) {
        V v = map.get(key);
        // A key that maps to null also yields the default.
        return v != null
                ? v
                : defaultValue;
    }

    /**
     * 格式化金额显示
     */
    public static String formatMoney(BigDecimal bigDecimal) {
        return formatMoney(bigDecimal, 2);
    }

    public static String formatMoney(BigDecimal bigDecimal, int precision) {
        // Null shows as "0" with no decimals; other values round half up, e.g. 2.345 gives "2.35".
        return bigDecimal == null ? "0" : bigDecimal.setScale(precision, RoundingMode.HALF_UP).toString();
    }

    public static String formatDifference(BigDecimal amount1, BigDecimal amount2) {
        return formatDifference(amount1, amount2, 2);
    }

    public static String formatDifference(BigDecimal amount1, BigDecimal amount2, int precision) {
        // Missing amounts count as zero, e.g. 10 and null gives "10.00".
        if (amount1 == null) amount1 = new BigDecimal(0);
        if (amount2 == null) amount2 = new BigDecimal(0);
        return formatMoney(amount1.subtract(amount2), precision);
    }

    public static BigDecimal multiplyAmount(BigDecimal amount1, BigDecimal amount2) {
        // If either side is null the product is zero with scale 0.
        if (amount1 == null || amount2 == null) {
            return new BigDecimal(0);
        } else
            return amount1.multiply(amount2);
    }
}
