/*
 * Robolectric tests that drive the app against a backend fixture prepared in setUp. They cover the
 * update check, account settings and logout, the message list, the approval-opinion form, push
 * handling and menu web pages. Each test changes backend data through backend.data() or
 * AppHarness.record, then clicks real views. It then waits with waitUntil for screens, toasts,
 * dialogs or started intents instead of asserting at once. nextIntent and view are shared helpers
 * that fetch the next started activity intent and find a text view by its label.
 */
package com.renronix.helper.outside;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.renronix.helper.outside.service.JPushReceiver;
import com.renronix.helper.outside.ui.MainAct;
import com.renronix.helper.outside.ui.common.AccountSettingAct;
import com.renronix.helper.outside.ui.common.FeedbackAct;
import com.renronix.helper.outside.ui.common.LoginAct;
import com.renronix.helper.outside.ui.notice.MsgDetailAct;
import com.renronix.helper.outside.ui.notice.MsgListAct;
import com.renronix.helper.outside.ui.station.AppointOrderDetailAct;
import com.renronix.lib.widget.ClearEditText;
import com.wm.wmcommon.ui.common.CommonWebViewAct;
import com.wm.wmcommon.ui.contract.ContractListAct;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import backend.SupplierBackend;
import cn.jpush.android.api.JPushInterface;

import static com.renronix.helper.outside.AppHarness.next;
import static com.renronix.helper.outside.AppHarness.start;
import static com.renronix.helper.outside.AppHarness.waitUntil;
import static com.renronix.helper.outside.CoreJobsTest.badge;
import static com.renronix.helper.outside.CoreJobsTest.home;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J4 update check, J5 settings and logout, J6 messages, J7 approval opinion, J8 push, J9 web page. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    /**
     * Reassigned before each test by setUp.
     */
    private SupplierBackend backend;

    @Before
    public void setUp() throws Exception {
        backend = AppHarness.prepare();
    }

    /**
     * Polls the application's started-activity queue until an intent appears.
     * getNextStartedActivity takes the intent off the queue, so the one-element array lets the
     * lambda hand back the intent it took.
     */
    static Intent nextIntent() throws Exception {
        final Intent[] holder = new Intent[1];
        waitUntil(() -> (holder[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return holder[0];
    }

    /** The clickable text with this label in a dialog or screen. */
    static View view(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = view(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Logs in as the fixture user, calls home's set handler with no view, and returns the screen
     * that handler starts.
     */
    private AccountSettingAct settings() throws Exception {
        MainAct home = (MainAct) home("GYS001", "123456");
        home.set(null);
        return next();
    }

    @Test
    public void newerVersionDownloadsAndInstallsAndTheLatestIsReported() throws Exception {
        AccountSettingAct settings = settings();
        View version = settings.findViewById(R.id.text_version);
        // The current version appears on the settings screen.
        assertTrue(AppHarness.texts(settings).contains("1.0.0"));
        version.performClick();
        // With the fixture's version unchanged, a tap reports through a toast that the app is
        // already up to date.
        waitUntil(() -> "已经是最新版本了".equals(ShadowToast.getTextOfLatestToast()));

        // Raising the server version and marking the update as forced makes the next tap show the
        // update dialog.
        JsonObject update = backend.data().getAsJsonObject("update");
        update.addProperty("new_version", 2);
        update.addProperty("is_force_update", true);
        version.performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof com.wm.wmcommon.widget.UpdateDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A forced update hides the close control.
        assertEquals(View.GONE, dialog.findViewById(R.id.ll_close).getVisibility());
        assertEquals("1. 修复已知问题\n2. 提升稳定性", ((TextView) dialog.findViewById(R.id.tv_update_info)).getText().toString());
        // Confirming starts the download. The test then expects an install intent for the saved
        // package, with a file of 64 KB, and expects the settings screen to finish.
        dialog.findViewById(R.id.btn_ok).performClick();
        Intent install = nextIntent();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(64 * 1024, new java.io.File(install.getData().getPath()).length());
        assertTrue(settings.isFinishing());
    }

    /**
     * Without the forced flag the dialog can be closed, and closing it shows a toast asking the
     * user to update.
     */
    @Test
    public void optionalUpdateCanBeClosed() throws Exception {
        AccountSettingAct settings = settings();
        backend.data().getAsJsonObject("update").addProperty("new_version", 2);
        settings.findViewById(R.id.text_version).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof com.wm.wmcommon.widget.UpdateDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.ll_close).performClick();
        assertTrue(!dialog.isShowing());
        assertEquals("请点击更新升级版本", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Logout needs the confirmation dialog's 确定 button. Afterwards both screens finish, login
     * opens, the stored auth info is null and push is stopped.
     */
    @Test
    public void logoutClosesEveryScreenAndShowsLogin() throws Exception {
        MainAct home = (MainAct) home("GYS001", "123456");
        home.set(null);
        AccountSettingAct settings = next();
        settings.findViewById(R.id.btn_exitAccount).performClick();
        view(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        waitUntil(() -> home.isFinishing() && settings.isFinishing());
        assertTrue(next() instanceof LoginAct);
        assertNull(WmApp.getInstance().getAuthInfo());
        assertTrue(JPushInterface.isPushStopped(home));
    }

    @Test
    public void messagesShowTilesAndNoticesAndReadingOneDropsTheUnreadCount() throws Exception {
        MainAct home = (MainAct) home("GYS001", "123456");
        home.msg(null);
        MsgListAct messages = next();
        RecyclerView list = messages.findViewById(R.id.refresh_recycler_view);
        // Eight rows in all: the five business tiles followed by the three notices checked below.
        waitUntil(() -> list.getChildCount() == 8);
        List<String> texts = AppHarness.texts(messages);
        assertTrue(texts.containsAll(java.util.Arrays.asList("合同消息", "订单消息", "融资消息", "生鲜报价提醒", "费单管理审批提醒",
                "春节期间送货安排", "对账系统升级通知", "新版合同模板发布")));
        // Row 5, the first notice, starts unread; row 6 is already read.
        assertEquals(View.VISIBLE, list.getChildAt(5).findViewById(R.id.iv_markIsRead).getVisibility());
        assertEquals(View.GONE, list.getChildAt(6).findViewById(R.id.iv_markIsRead).getVisibility());

        // In row order, each tile opens its own screen, matched by the end of the class name.
        String[] targets = {"ContractMessageAct", "OrderWraningListAct", "CommonWebViewAct", "FreshRemindAct", "FeeIndexAct"};
        for (int i = 0; i < targets.length; i++) {
            list.getChildAt(i).performClick();
            assertTrue(nextIntent().getComponent().getClassName().endsWith(targets[i]));
        }

        // Opening the unread notice shows its detail. It also clears the unread mark, both in the
        // current list and after the list is reopened.
        list.getChildAt(5).performClick();
        MsgDetailAct detail = next();
        waitUntil(() -> "春节期间送货安排".equals(((TextView) detail.findViewById(R.id.tv_noticeTitle)).getText().toString()));
        assertEquals("2026-12-10", ((TextView) detail.findViewById(R.id.tv_pubTime)).getText().toString());
        assertEquals(View.GONE, list.getChildAt(5).findViewById(R.id.iv_markIsRead).getVisibility());
        home.msg(null);
        RecyclerView reopened = ((MsgListAct) next()).findViewById(R.id.refresh_recycler_view);
        waitUntil(() -> reopened.getChildCount() == 8);
        assertEquals(View.GONE, reopened.getChildAt(5).findViewById(R.id.iv_markIsRead).getVisibility());
    }

    @Test
    public void opinionRejectNeedsTextAndIsPostedWithTheCallersParams() throws Exception {
        Activity home = home("GYS001", "123456");
        Map<String, Object> params = new HashMap<>();
        // The caller's parameters are expected to reach the backend together with the opinion.
        params.put("isAgree", 2);
        params.put("userName", "张三");
        params.put("ids", Collections.singleton(501));
        // With 2 as the fifth argument the text is required, so submit starts disabled. At the end
        // of the test, 1 gives an enabled submit at once.
        FeedbackAct.startFeedbackAct(home, "审批意见", "fee/audit", "opinion", 2, params);
        FeedbackAct feedback = next();
        View submit = feedback.findViewById(R.id.teject_submit_btn);
        assertTrue(!submit.isEnabled());
        ((ClearEditText) feedback.findViewById(R.id.teject_content)).setText("金额与合同不符");
        assertTrue(submit.isEnabled());
        // The counter tracks characters against the 200 limit: 7 for 金额与合同不符, then 5 after
        // deleting its last two characters.
        assertEquals("7/200", ((TextView) feedback.findViewById(R.id.teject_content_hit)).getText().toString());
        ((ClearEditText) feedback.findViewById(R.id.teject_content)).getText().delete(5, 7);
        assertEquals("5/200", ((TextView) feedback.findViewById(R.id.teject_content_hit)).getText().toString());
        ((ClearEditText) feedback.findViewById(R.id.teject_content)).getText().append("不符");
        submit.performClick();
        // Submitting finishes the form with RESULT_OK. In the backend it sets the first fee's
        // audit status to 3 and adds the text to its logs.
        waitUntil(feedback::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(feedback).getResultCode());
        JsonObject fee = backend.data().getAsJsonArray("fees").get(0).getAsJsonObject();
        assertEquals(3, fee.get("auditStatus").getAsInt());
        assertTrue(fee.getAsJsonArray("logs").toString().contains("金额与合同不符"));

        FeedbackAct.startFeedbackAct(home, "审批意见", "fee/audit", "opinion", 1, params);
        assertTrue(next().findViewById(R.id.teject_submit_btn).isEnabled());
    }

    /**
     * Wraps a push as JPush delivers it, with the JSON payload in the extra field.
     */
    private static Intent push(String action, String json) {
        return new Intent(action).putExtra(JPushInterface.EXTRA_EXTRA, json);
    }

    @Test
    public void pushReloadsCountsAndOpensTheScreenOfItsBusiness() throws Exception {
        Activity app = home("GYS001", "123456");
        assertEquals("4", badge(app, "合同管理"));
        // Clearing the first promotion contract's approvers is expected to drop the contract badge
        // from 4 to 3 once a received push reloads the counts.
        backend.data().getAsJsonArray("promotionContracts").get(0).getAsJsonObject().add("approvers", new com.google.gson.JsonArray());
        new JPushReceiver().onReceive(app, push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "{\"businessType\":\"newContract\"}"));
        waitUntil(() -> "3".equals(badge(app, "合同管理")));

        // Opening a contract push starts the contract list.
        new JPushReceiver().onReceive(app, push(JPushInterface.ACTION_NOTIFICATION_OPENED, "{\"businessType\":\"updateContract\"}"));
        assertEquals(ContractListAct.class.getName(), nextIntent().getComponent().getClassName());

        // A detail screen already open for a cancelled appointment is expected to switch in place
        // to the pushed appointment. The new intent carries the success mode, and the
        // cancel-reason row is hidden or absent.
        Intent cancelled = new Intent(app, AppointOrderDetailAct.class).putExtra(AppointOrderDetailAct.FORM_NO, "YY202601003")
                .putExtra(AppointOrderDetailAct.APPOINT_KEY, AppointOrderDetailAct.APPOINT_CANCEL);
        AppointOrderDetailAct detail = start(AppointOrderDetailAct.class, cancelled);
        waitUntil(() -> "YY202601003".equals(((TextView) detail.findViewById(R.id.tvBarCode)).getText().toString()));
        new JPushReceiver().onReceive(app, push(JPushInterface.ACTION_NOTIFICATION_OPENED,
                "{\"businessType\":\"resSuccess\",\"extParams\":\"{\\\"resNum\\\":\\\"YY202601001\\\"}\"}"));
        Intent opened = nextIntent();

        assertEquals(AppointOrderDetailAct.APPOINT_SUCCESS, opened.getIntExtra(AppointOrderDetailAct.APPOINT_KEY, -1));
        waitUntil(() -> "YY202601001".equals(((TextView) detail.findViewById(R.id.tvBarCode)).getText().toString()));
        // Passes when the 取消原因 label is absent, or when its parent row is GONE.
        assertEquals(View.GONE, AccountJobsTest.view(detail.getWindow().getDecorView(), "取消原因") == null ? View.GONE
                : ((View) AccountJobsTest.view(detail.getWindow().getDecorView(), "取消原因").getParent()).getVisibility());
    }

    @Test
    public void pushForALoggedOutUserOpensLogin() throws Exception {
        Activity app = start(com.renronix.helper.outside.ui.common.LaunchAct.class);
        // The launch screen's first started intent is drained so that the next intent seen is the
        // one the push starts.
        nextIntent();
        new JPushReceiver().onReceive(app, push(JPushInterface.ACTION_NOTIFICATION_OPENED, "{\"businessType\":\"newContract\"}"));
        assertEquals(LoginAct.class.getName(), nextIntent().getComponent().getClassName());
    }

    @Test
    public void menuWebPageLoadsWithTheLoginCookiesAndItsBridgeWorks() throws Exception {
        JsonObject notice = new JsonObject();
        notice.addProperty("id", 21);
        notice.addProperty("menuName", "供应商公告");
        notice.addProperty("menuUrl", "web/notice.html");
        // Adds a notice entry without parameters to the user's menu before login, so home lists
        // it.
        AppHarness.record("users", "userNo", "GYS001").getAsJsonArray("menu").add(notice);
        Activity home = home("GYS001", "123456");
        // A page with parameters gets them in its address.
        CoreJobsTest.menuItem(home, "供应商资讯").performClick();
        CommonWebViewAct news = next();
        // For example, the news entry loads web/news.html?from=app under the backend's base
        // address.
        assertEquals(backend.baseUrl() + "web/news.html?from=app", shadowOf((android.webkit.WebView) news.findViewById(R.id.common_web_view)).getLastLoadedUrl());

        CoreJobsTest.menuItem(home, "供应商公告").performClick();
        CommonWebViewAct web = next();
        android.webkit.WebView view = web.findViewById(R.id.common_web_view);
        assertEquals(backend.baseUrl() + "web/notice.html", shadowOf(view).getLastLoadedUrl());
        // The login cookie is set for the page's address.
        assertEquals("SUPPLIER_NO=GYS001", CookieManager.getInstance().getCookie(backend.baseUrl() + "web/notice.html"));
        // An image of the page that fails to load leaves the page shown.
        shadowOf(view).getWebViewClient().onReceivedError(view, new android.webkit.WebResourceRequest() {
            public android.net.Uri getUrl() { return android.net.Uri.parse(backend.baseUrl() + "web/logo.png"); }
            public boolean isForMainFrame() { return false; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        }, null);
        assertFalse(AppHarness.texts(web).contains("页面飞到太空去了"));

        // Calls the object registered as the page's android bridge directly, as page script would.
        CommonWebViewAct.HtmlObj bridge = (CommonWebViewAct.HtmlObj) shadowOf(view).getJavascriptInterface("android");
        bridge.setWebTitle("供应商资讯");
        bridge.getToken("onToken");
        // Lets pending main-thread work run so the title change and the callback load have
        // happened.
        AppHarness.settle();
        assertEquals("供应商资讯", ((TextView) web.findViewById(R.id.toolbar_title)).getText().toString());
        // getToken answers by loading a javascript: URL that calls the named function with the
        // user's data as JSON.
        assertTrue(shadowOf(view).getLastLoadedUrl().startsWith("javascript:onToken({"));
        assertTrue(shadowOf(view).getLastLoadedUrl().contains("\"userNo\":\"GYS001\""));
        // The bridge's back call closes the screen.
        bridge.goPreviousWindow();
        assertTrue(web.isFinishing());
    }
}
