/*
 * Stand-in for the JPush SDK (not served by any registry; the push service is not rebuilt). It keeps
 * the state the app sets (initialised, stopped, alias) and the action and extra names of the
 * broadcasts the push service delivers; no message ever arrives from a server.
 */
package cn.jpush.android.api;

import android.content.Context;

import java.util.Collections;

public class JPushInterface {
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

    private static boolean sInitialized;
    private static boolean sStopped;
    private static String sAlias;

    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context) {
        sInitialized = true;
    }

    public static void requestPermission(Context context) {
    }

    public static boolean isPushStopped(Context context) {
        return sStopped;
    }

    public static void stopPush(Context context) {
        sStopped = true;
    }

    public static void resumePush(Context context) {
        sStopped = false;
    }

    public static void setAlias(Context context, String alias, TagAliasCallback callback) {
        sAlias = alias;
        if (callback != null) {
            callback.gotResult(sInitialized ? 0 : -1, alias, Collections.<String>emptySet());
        }
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
