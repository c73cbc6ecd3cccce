/*
 * Shows a short toast through the application context; the plain and the error variant behave the
 * same, and a null context or a null or empty message shows nothing.
 */
package com.renronix.lib.common;

import android.content.Context;
import android.widget.Toast;

/**
 * 提示
 */
public class ToastUtils {

    public static void textToast(Context context, String msg) {
        show(context, msg);
    }

    public static void textToastError(Context context, String msg) {
        show(context, msg);
    }

    private static void show(Context context, String msg) {
        if (context != null && StrUtils.isNotEmpty(msg)) {
            Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
        }
    }
}
