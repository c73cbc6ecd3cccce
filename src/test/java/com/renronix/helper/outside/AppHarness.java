package com.renronix.helper.outside;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.orhanobut.hawk.Hawk;
import com.renronix.helper.outside.ui.common.LaunchAct;
import com.renronix.lib.widget.ClearEditText;
import com.wm.wmcommon.util.URL;
import com.wm.wmcommon.widget.datepicker.WheelChooseDialog;
import com.zyyoona7.wheel.WheelView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.Callable;

import backend.SupplierBackend;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part: one backend stand-in per JVM, URL_KEY pointed at it once the Application
 * exists, and the screens the app opens started the way Android would start them.
 */
public final class AppHarness {
    private static SupplierBackend backend;
    private static final Map<Activity, ActivityController<?>> controllers = new WeakHashMap<>();

    private AppHarness() {
    }

    /** Fresh backend data and the app pointed at it; call before the first activity starts. */
    public static synchronized SupplierBackend prepare() throws Exception {
        if (backend == null) {
            backend = SupplierBackend.start();
        }
        backend.reset();
        Hawk.put(URL.URL_KEY, backend.urlKey());
        return backend;
    }

    /** Runs the main looper until the condition holds; network answers arrive on it. */
    public static void waitUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.call()) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the requests in flight answer. */
    public static void settle() throws Exception {
        long end = System.currentTimeMillis() + 1500;
        waitUntil(() -> System.currentTimeMillis() > end);
    }

    public static <T extends Activity> T start(Class<T> type) {
        return start(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        controllers.put(controller.get(), controller);
        return controller.get();
    }

    /** The lifecycle of a screen started here, e.g. to leave it and come back. */
    public static ActivityController<?> controller(Activity activity) {
        return controllers.get(activity);
    }

    /** Waits for the app to start its next screen and starts it. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        final Intent[] holder = new Intent[1];
        waitUntil(() -> (holder[0] = shadowOf(app).getNextStartedActivity()) != null);
        Class<T> type = (Class<T>) Class.forName(holder[0].getComponent().getClassName());
        return start(type, holder[0]);
    }

    /** Hands a finished screen's result back to the screen that started it for one. */
    public static void reply(Activity parent, Activity child) {
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    /** Launch, then sign in on the login screen as a user would; returns the home screen. */
    public static <T extends Activity> T signIn(String userNo, String password) throws Exception {
        start(LaunchAct.class);
        Activity login = next();
        waitUntil(() -> ((TextView) login.findViewById(R.id.login_area)).getText().length() > 0);
        ((ClearEditText) login.findViewById(R.id.login_name)).setText(userNo);
        ((ClearEditText) login.findViewById(R.id.login_pwd)).setText(password);
        login.findViewById(R.id.login_btn).performClick();
        return next();
    }

    /** The record of the stand-in's data array whose key field holds the value. */
    public static JsonObject record(String array, String key, String value) {
        for (JsonElement e : backend.data().getAsJsonArray(array)) {
            if (value.equals(e.getAsJsonObject().get(key).getAsString())) {
                return e.getAsJsonObject();
            }
        }
        throw new AssertionError(value);
    }

    /** The texts of one view of each row of a list, top to bottom. */
    public static List<String> column(RecyclerView list, int id) {
        List<String> values = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            values.add(((TextView) list.getChildAt(i).findViewById(id)).getText().toString());
        }
        return values;
    }

    /** Selects a tab and waits until its page's list shows that many rows. */
    public static RecyclerView page(Activity screen, int index, int rows) throws Exception {
        TabLayout.Tab tab = ((TabLayout) screen.findViewById(R.id.tab_layout)).getTabAt(index);
        if (tab != null) {
            tab.select();
        }
        // The pager's own fragment for the page; a rebuilt adapter hands back the attached one.
        String tag = "android:switcher:" + screen.findViewById(R.id.view_pager).getId() + ":" + index;
        FragmentManager fm = ((FragmentActivity) screen).getSupportFragmentManager();
        waitUntil(() -> {
            Fragment page = fm.findFragmentByTag(tag);
            return page != null && page.getView() != null
                    && ((RecyclerView) page.getView().findViewById(R.id.refresh_recycler_view)).getChildCount() == rows;
        });
        return fm.findFragmentByTag(tag).getView().findViewById(R.id.refresh_recycler_view);
    }

    /** Opens the choice wheel behind a field, scrolls it to the row and confirms, as a user picks. */
    public static void choose(FragmentActivity screen, View field, int row) throws Exception {
        field.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        final View[] dialog = new View[1];
        waitUntil(() -> {
            for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
                if (f instanceof WheelChooseDialog && f.getView() != null) {
                    dialog[0] = f.getView();
                }
            }
            return dialog[0] != null;
        });
        ((WheelView<?>) dialog[0].findViewById(R.id.single_wheel_view)).setSelectedItemPosition(row);
        dialog[0].findViewById(R.id.choose_confirm).performClick();
    }

    /** Presses 确定 on the open dialog that shows this message. */
    public static void confirm(String message) {
        View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertNotNull(message, AccountJobsTest.view(root, message));
        AccountJobsTest.view(root, "确定").performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The visible texts of a screen, in layout order. */
    public static List<String> texts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
