package com.renronix.helper.outside;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.renronix.helper.outside.ui.MainAct;
import com.renronix.helper.outside.ui.common.LaunchAct;
import com.renronix.helper.outside.ui.common.LoginAct;
import com.renronix.lib.widget.ClearEditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import backend.SupplierBackend;

import static com.renronix.helper.outside.AppHarness.next;
import static com.renronix.helper.outside.AppHarness.start;
import static com.renronix.helper.outside.AppHarness.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** J1 launch, J2 sign in, J3 home menu and counts. */
@RunWith(RobolectricTestRunner.class)
public class CoreJobsTest {
    private SupplierBackend backend;

    @Before
    public void setUp() throws Exception {
        backend = AppHarness.prepare();
    }

    /** The text of the badge on the home menu item with this name, or "" when it is hidden. */
    static String badge(Activity home, String menuName) {
        TextView badge = menuItem(home, menuName).findViewById(R.id.tv_item_msgNum);
        // A hidden badge gives "", so a count that is present but hidden is not mistaken for a
        // shown one.
        return badge.getVisibility() == View.VISIBLE ? badge.getText().toString() : "";
    }

    static View menuItem(Activity home, String menuName) {
        RecyclerView list = home.findViewById(R.id.refresh_recycler_view);
        // Only laid-out children are scanned, so a menu row scrolled out of view is not found and
        // the method throws instead.
        for (int i = 0; i < list.getChildCount(); i++) {
            View item = list.getChildAt(i);
            if (menuName.equals(((TextView) item.findViewById(R.id.tv_item)).getText().toString())) {
                return item;
            }
        }
        throw new AssertionError("no menu item " + menuName);
    }

    static Activity home(String userNo, String password) throws Exception {
        Activity home = AppHarness.signIn(userNo, password);
        waitUntil(() -> ((RecyclerView) home.findViewById(R.id.refresh_recycler_view)).getChildCount() > 0);
        // The first menu rows can appear before the counts are in; settle keeps the looper running
        // for 1.5 seconds so the badges are filled.
        AppHarness.settle();
        return home;
    }

    @Test
    public void launchOpensLoginWithoutSignInAndHomeAfterIt() throws Exception {
        start(LaunchAct.class);
        assertTrue(next() instanceof LoginAct);

        // After a sign-in in the same test, the next launch goes straight to MainAct and skips the
        // login screen.
        home("GYS001", "123456");
        start(LaunchAct.class);
        assertTrue(next() instanceof MainAct);
    }

    @Test
    public void signInChecksThePasswordAndStoresTheLogin() throws Exception {
        start(LaunchAct.class);
        LoginAct login = next();
        TextView area = login.findViewById(R.id.login_area);
        waitUntil(() -> area.getText().length() > 0);
        assertEquals("华东", area.getText().toString());
        View button = login.findViewById(R.id.login_btn);
        ((ClearEditText) login.findViewById(R.id.login_name)).setText("GYS001");
        // The button stays disabled with only a user name and is enabled once a password is typed
        // as well.
        assertFalse(button.isEnabled());

        ((ClearEditText) login.findViewById(R.id.login_pwd)).setText("000000");
        assertTrue(button.isEnabled());
        button.performClick();
        waitUntil(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A wrong password only shows a toast; the login screen stays open, so the same screen is
        // used for the second try.
        assertFalse(login.isFinishing());

        ((ClearEditText) login.findViewById(R.id.login_pwd)).setText("123456");
        button.performClick();
        assertTrue(next() instanceof MainAct);
        // The stored login keeps the user number and the area number; the area 华东 shown on the
        // login screen goes with "01".
        assertEquals("GYS001", WmApp.getInstance().getAuthInfo().getUserNo());
        assertEquals("01", WmApp.getInstance().getAuthInfo().getAreaNo());
    }

    @Test
    public void homeShowsTheUsersMenuAndCountsFromTheServer() throws Exception {
        Activity home = home("GYS001", "123456");
        List<String> texts = AppHarness.texts(home);
        assertTrue(texts.contains("账号：GYS001"));
        assertTrue(texts.containsAll(java.util.Arrays.asList("合同管理", "订单管理", "站台预约", "生鲜报价", "费单管理", "供应商资讯")));
        assertEquals("2", badge(home, "订单管理"));
        assertEquals("4", badge(home, "合同管理"));
        assertEquals("2", badge(home, "站台预约"));
        assertEquals("2", badge(home, "生鲜报价"));

        // the counts follow the server: one unconfirmed order is confirmed elsewhere, home reloads on resume
        JsonObject order = backend.data().getAsJsonArray("orders").get(0).getAsJsonObject();
        // Setting confirmFlag to 2 on the first order lowers the 订单管理 badge from 2 to 1 once home
        // reloads on resume.
        order.addProperty("confirmFlag", 2);
        // as on a first home, before the menu reload has stored the cards: the server takes the caller's own
        com.orhanobut.hawk.Hawk.delete("cardList");
        AppHarness.controller(home).pause().resume();
        waitUntil(() -> "1".equals(badge(home, "订单管理")));
        AppHarness.settle();
        assertEquals("4", badge(home, "费单管理"));

        // 物流服务 has a row in the menu, but tapping it only shows the toast.
        menuItem(home, "物流服务").performClick();
        assertEquals("无此菜单项，请与管理员联系！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anotherSupplierSeesOnlyItsOwnMenuAndCounts() throws Exception {
        Activity home = home("GYS002", "654321");
        // GYS002 gets a menu without 合同管理 and a count of its own for 订单管理.
        assertFalse(AppHarness.texts(home).contains("合同管理"));
        assertEquals("1", badge(home, "订单管理"));
    }
}
