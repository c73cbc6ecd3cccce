package com.renronix.helper.outside;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.orhanobut.hawk.Hawk;
import com.renronix.helper.outside.ui.common.LaunchAct;
import com.renronix.lib.widget.ClearEditText;
import com.wm.wmcommon.util.URL;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.Callable;

import backend.SupplierBackend;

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

    /** The visible texts of a screen, in layout order. */
    public static List<String> texts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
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
