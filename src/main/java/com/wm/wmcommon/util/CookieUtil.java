/*
 * Stores a cookie list in Hawk under "COOKIE_KEY". Later calls apply it in one of two ways:
 * appended to a URL as query parameters, or written into the WebView CookieManager for that URL.
 * Each reader does nothing unless the stored list and the URL are both non-empty. saveCookie
 * therefore has to run first.
 */
package com.wm.wmcommon.util;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.orhanobut.hawk.Hawk;
import com.wm.wmcommon.entity.common.CookieInfo;
import com.renronix.lib.common.ArrayUtils;
import com.renronix.lib.common.DLog;
import com.renronix.lib.common.StrUtils;

import java.util.List;

/**
 * Cookie工具
 */
public class CookieUtil {

    /**
     * 保存cookie
     */
    public static void saveCookie(List<CookieInfo> cookieList) {
        Hawk.put("COOKIE_KEY", cookieList);
    }

    /**
     * 拼接URL所需Cookie
     */
    @SuppressWarnings("TryWithIdenticalCatches")
    public static String setWebViewCookie(String url) {
        // Cookies become query parameters: url "a" with k1=v1 and k2=v2 gives "a?k1=v1&k2=v2",
        // and "a?x=1" gives "a?x=1&k1=v1&k2=v2".
        // Values are appended without encoding.
        List<CookieInfo> cookieList = Hawk.get("COOKIE_KEY", null);
        // If there are no cookies or the URL is empty, the URL is returned unchanged.
        if (!ArrayUtils.isEmpty(cookieList) && !StrUtils.isEmpty(url)) {
            StringBuilder sb = new StringBuilder(url);
            try {
                sb.append(url.contains("?") ? "&" : "?");
                for (CookieInfo info : cookieList) {
                    sb.append(info.getKey()).append("=").append(info.getValue()).append("&");
                }
                // Removes the "&" left after the last pair.
                sb.setLength(sb.length() - 1);
            } catch (Exception e) {
                // If an exception occurs, the text built up to that point is still returned.
                DLog.e(e.toString());
            }
            return sb.toString();
        }
        return url;
    }

    /**
     * 向WebView中添加Cookie
     */
    @SuppressWarnings("TryWithIdenticalCatches")
    public static void setWebViewCookie(Context context, String url) {
        List<CookieInfo> cookieList = Hawk.get("COOKIE_KEY", null);
        if (!ArrayUtils.isEmpty(cookieList) && !StrUtils.isEmpty(url)) {
            // Before Lollipop, a CookieSyncManager must be created before CookieManager is used.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                CookieSyncManager.createInstance(context);
            }
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            // Clears every cookie in the WebView, not only those for this URL, so only the stored
            // cookies remain.
            cookieManager.removeAllCookie();
            cookieManager.removeSessionCookie();
            //Path固定为"/"
            StringBuilder sBuilder = new StringBuilder();
            for (CookieInfo info : cookieList) {
                // Entries with an empty key or the literal key "null" are skipped.
                if (!StrUtils.isEmpty(info.getKey()) && !TextUtils.equals("null", info.getKey())) {
                    sBuilder.setLength(0);
                    // For example, key "sid", value "x" and domain "d" give
                    // "sid=x;Domain=d;Path=/".
                    sBuilder.append(String.format("%s=%s", info.getKey(), info.getValue()))
                            .append(String.format(";Domain=%s", info.getDomain()))
                            .append(String.format(";Path=%s", "/"));
                    cookieManager.setCookie(url, sBuilder.toString());
                }
            }
            // Writes the cookies out with the API each platform level offers, sync before Lollipop
            // and flush after.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                CookieSyncManager.getInstance().sync();
            } else {
                CookieManager.getInstance().flush();
            }
        }
    }

}
