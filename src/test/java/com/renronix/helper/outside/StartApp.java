package com.renronix.helper.outside;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import com.renronix.helper.outside.ui.MainAct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: the host's part and no more. Starts the backend stand-in, launches the manifest's
 * launcher, signs in as a user would and prints the screen it lands on. Run it with
 * {@code mvn -B test -Dtest=StartApp}; {@code -Duser=GYS002 -Dpassword=654321} signs in as another
 * supplier of the stand-in's data.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        AppHarness.prepare();
        Activity home = AppHarness.signIn(System.getProperty("user", "GYS001"), System.getProperty("password", "123456"));
        AppHarness.waitUntil(() -> home instanceof MainAct
                && ((RecyclerView) home.findViewById(R.id.refresh_recycler_view)).getChildCount() > 0);
        AppHarness.settle();
        System.out.println("SCREEN " + home.getClass().getName());
        for (String text : AppHarness.texts(home)) {
            System.out.println("  " + text);
        }
    }
}
