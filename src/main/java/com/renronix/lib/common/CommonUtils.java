/*
 * Small Android helpers: package version lookup, a per-install id, dp to pixel conversion and
 * hiding the soft keyboard. The two version methods share packageInfo, which turns a lookup
 * failure into null, so callers get empty text or 0 instead of an exception.
 */
package com.renronix.lib.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.util.UUID;

/**
 * 通用工具
 */
public class CommonUtils {

    public static String versionName(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static int versionCode(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * A random id made once per install and kept in the app's preferences.
     */
    public static String getUuid(Context context) {
        SharedPreferences sp = context.getSharedPreferences("common_utils", Context.MODE_PRIVATE);
        String uuid = sp.getString("uuid", null);
        // The first call creates and stores the id; apply saves in the background but updates the
        // in-memory preferences at once, so a second call in the same process reads back the same
        // id.
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            sp.edit().putString("uuid", uuid).apply();
        }
        return uuid;
    }

    public static float dp2px(Context context, float dp) {
        // Example: 16 dp on a screen with density 2.0 gives 32.0 px; the result is a float and is
        // not rounded.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    public static void hiddenKeyBoard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Uses the view's window token, so the view has to be attached to a window for the
            // keyboard to be hidden.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
