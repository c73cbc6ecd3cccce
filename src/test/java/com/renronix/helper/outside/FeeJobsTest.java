/*
 * Robolectric tests that drive the fee screens end to end. Each test logs in through
 * CoreJobsTest.home, opens the fee hub from the main menu, and goes from the hub's badge tiles
 * into the bill lists, the filter screens and the audit screens. Assertions read both the rendered
 * views and the stored backend records returned by record. Every click that starts a screen is
 * followed by next() to get that screen, so a helper must call next() before anything else opens a
 * screen.
 */
package com.renronix.helper.outside;

import android.app.Activity;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.renronix.helper.outside.ui.common.FeedbackAct;
import com.renronix.helper.outside.ui.fee.FeeAct;
import com.renronix.helper.outside.ui.fee.FeeDetailAct;
import com.renronix.helper.outside.ui.fee.FeeFilterAct;
import com.renronix.helper.outside.ui.fee.FeeIndexAct;
import com.renronix.helper.outside.ui.fee.FeePcdDetailAct;
import com.renronix.helper.outside.ui.fee.FeePcdFilterAct;
import com.renronix.lib.widget.ClearEditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static com.renronix.helper.outside.AppHarness.choose;
import static com.renronix.helper.outside.AppHarness.next;
import static com.renronix.helper.outside.AppHarness.page;
import static com.renronix.helper.outside.AppHarness.record;
import static com.renronix.helper.outside.AppHarness.texts;
import static com.renronix.helper.outside.AppHarness.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J23 fee home, J24 lists, J25 filters, J26 fee audit, J27 PCD audit. */
@RunWith(RobolectricTestRunner.class)
public class FeeJobsTest {
    @Before
    public void setUp() throws Exception {
        // Runs before every test, so each test's login and backend reads start from the state that
        // prepare sets up.
        AppHarness.prepare();
    }

    /**
     * The hub is returned only after the third badge becomes visible, and the tests treat that as
     * the point where every badge has been filled in.
     */
    private static FeeIndexAct feeHome() throws Exception {
        Activity home = CoreJobsTest.home("GYS001", "123456");
        CoreJobsTest.menuItem(home, "费单管理").performClick();
        FeeIndexAct fees = next();
        waitUntil(() -> fees.findViewById(R.id.iv_num3).getVisibility() == View.VISIBLE);
        return fees;
    }

    /** Opens the tile that holds this badge. */
    private static FeeAct open(FeeIndexAct fees, int badgeId) throws Exception {
        ((View) fees.findViewById(badgeId).getParent()).performClick();
        // The click goes to the badge's parent, which is the tile around it; next() then returns
        // the FeeAct that the tile starts.
        return next();
    }

    /**
     * Reads the bill number of each row that is currently laid out, so rows scrolled out of view
     * are not included.
     */
    private static List<String> numbers(RecyclerView list) {
        List<String> numbers = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            List<String> row = new ArrayList<>();
            AppHarness.collect(list.getChildAt(i).findViewById(R.id.if_fee_no), row);
            // AppHarness.collect gathers every text under the number view, and the last one is
            // taken as the number; a row that yields no text would fail here with an index error.
            numbers.add(row.get(row.size() - 1));
        }
        return numbers;
    }

    /**
     * The tabs use a custom view, so the title is read from its tab_title TextView; the text
     * includes the count, for example the pending tab with "(1)".
     */
    private static String tabTitle(Activity feeAct, int index) {
        return ((TextView) ((TabLayout) feeAct.findViewById(R.id.tab_layout)).getTabAt(index).getCustomView()
                .findViewById(R.id.tab_title)).getText().toString();
    }

    /**
     * Works on the feedback screen that the caller's click has just opened; it waits for that
     * screen to finish and returns it so the caller can pass it to AppHarness.reply.
     */
    private static FeedbackAct opinion(String text) throws Exception {
        FeedbackAct feedback = next();
        ((ClearEditText) feedback.findViewById(R.id.teject_content)).setText(text);
        feedback.findViewById(R.id.teject_submit_btn).performClick();
        waitUntil(feedback::isFinishing);
        return feedback;
    }

    @Test
    public void badgesFollowTheDataOfTheSuppliersCards() throws Exception {
        FeeIndexAct fees = feeHome();
        // The badges 2, 1 and 1 match the pending tab sizes that the next test lists for the
        // daily, investment and PCD tiles.
        assertEquals("2", ((TextView) fees.findViewById(R.id.iv_num1)).getText().toString());
        assertEquals("1", ((TextView) fees.findViewById(R.id.iv_num2)).getText().toString());
        assertEquals("1", ((TextView) fees.findViewById(R.id.iv_num3)).getText().toString());
    }

    @Test
    public void eachTabOfEachKindListsItsBills() throws Exception {
        FeeIndexAct fees = feeHome();
        // page takes the tab index and the expected row count, and returns that tab's list, which
        // numbers then reads.
        FeeAct investment = open(fees, R.id.iv_num2);
        assertTrue(texts(investment).contains("采购-招商费单管理"));
        assertEquals(Collections.singletonList("FD501"), numbers(page(investment, 0, 1)));
        // The pending title's count of 1 agrees with the single row FD501.
        assertEquals("待审批(1)", tabTitle(investment, 0));
        assertEquals(Collections.singletonList("FD502"), numbers(page(investment, 1, 1)));
        assertEquals(Collections.singletonList("FD503"), numbers(page(investment, 2, 1)));

        // The hub stays open behind each FeeAct, so the other tiles are opened from the same hub
        // without logging in again.
        FeeAct daily = open(fees, R.id.iv_num1);
        assertEquals(Arrays.asList("FD601", "FD602"), numbers(page(daily, 0, 2)));

        FeeAct pcd = open(fees, R.id.iv_num3);
        assertEquals(Collections.singletonList("PCD801"), numbers(page(pcd, 0, 1)));
        assertEquals(Collections.singletonList("PCD803"), numbers(page(pcd, 2, 1)));
        // PCD tab 1 is checked only through its title; its rows are not read.
        assertEquals(Arrays.asList("待审批(1)", "已确认(1)", "已驳回(1)"), Arrays.asList(tabTitle(pcd, 0), tabTitle(pcd, 1), tabTitle(pcd, 2)));
    }

    @Test
    public void filtersNarrowTheListToTheMatchingBills() throws Exception {
        FeeIndexAct fees = feeHome();
        FeeAct daily = open(fees, R.id.iv_num1);
        page(daily, 0, 2);
        daily.findViewById(R.id.toolbar_more).performClick();
        FeeFilterAct filter = next();
        // Lets the filter screen finish setting up before its fields are edited.
        AppHarness.settle();
        ((ClearEditText) filter.findViewById(R.id.aff_fee_no)).setText("602");
        // Option 0 of the status picker is the pending status, and the assertion below checks that
        // its label was written into the field.
        choose(filter, filter.findViewById(R.id.aff_fee_status), 0);
        assertEquals("待审批", ((TextView) filter.findViewById(R.id.aff_fee_status)).getText().toString());
        // Submitting the filter starts a new FeeAct with the results.
        filter.findViewById(R.id.view_select).performClick();
        FeeAct result = next();
        // The result screen hides its tabs, so its single list is read as tab 0.
        assertEquals(View.GONE, result.findViewById(R.id.tab_layout).getVisibility());
        // The partial number "602" leaves only FD602 of the two pending daily bills FD601 and
        // FD602.
        assertEquals(Collections.singletonList("FD602"), numbers(page(result, 0, 1)));

        FeeAct pcd = open(fees, R.id.iv_num3);
        page(pcd, 0, 1);
        pcd.findViewById(R.id.toolbar_more).performClick();
        FeePcdFilterAct pcdFilter = next();
        AppHarness.settle();
        // Option 2 of the approval picker gives the same single bill, PCD803, that the rejected
        // tab listed earlier.
        choose(pcdFilter, pcdFilter.findViewById(R.id.affp_approval_status), 2);
        pcdFilter.findViewById(R.id.view_select).performClick();
        FeeAct pcdResult = next();
        assertEquals(Collections.singletonList("PCD803"), numbers(page(pcdResult, 0, 1)));
    }

    @Test
    public void approvingAFeeBillMovesItOutOfPendingWithTheOpinionInItsLog() throws Exception {
        FeeIndexAct fees = feeHome();
        FeeAct investment = open(fees, R.id.iv_num2);
        // The first pending investment row is FD501.
        page(investment, 0, 1).getChildAt(0).performClick();
        FeeDetailAct detail = next();
        // The approve and reject buttons appear only after the detail has loaded, so the text
        // check below waits on them.
        waitUntil(() -> detail.findViewById(R.id.view_app_layout).getVisibility() == View.VISIBLE);
        assertTrue(texts(detail).containsAll(Arrays.asList("FD501", "鲜丰食品有限公司")));

        detail.findViewById(R.id.view_reject).performClick();
        FeedbackAct reject = next();
        // With no opinion typed, the reject form keeps its submit button disabled. It is then
        // closed without a reply, so the bill stays pending.
        assertFalse(reject.findViewById(R.id.teject_submit_btn).isEnabled());
        reject.finish();

        detail.findViewById(R.id.view_approved).performClick();
        // Approving also asks for an opinion; the finished feedback screen is passed back to the
        // detail screen so it can send the audit.
        AppHarness.reply(detail, opinion("同意结算"));
        waitUntil(() -> texts(detail).contains("同意结算"));
        assertEquals(View.GONE, detail.findViewById(R.id.view_app_layout).getVisibility());
        // The stored bill 501 is marked with auditStatus 2 once it is approved.
        assertEquals(2, record("fees", "id", "501").get("auditStatus").getAsInt());
        // The hub hides the investment badge when no pending bill is left.
        waitUntil(() -> fees.findViewById(R.id.iv_num2).getVisibility() == View.GONE);
        page(investment, 0, 0);
        // The second tab now holds two rows, and FD502 is the second; the first row's number is
        // not checked.
        assertEquals(Collections.singletonList("FD502"), numbers(page(investment, 1, 2)).subList(1, 2));
    }

    @Test
    public void rejectingAPcdBillMovesItToRejected() throws Exception {
        FeeIndexAct fees = feeHome();
        FeeAct pcd = open(fees, R.id.iv_num3);
        page(pcd, 0, 1).getChildAt(0).performClick();
        FeePcdDetailAct detail = next();
        // The PCD detail is a web page whose last loaded URL ends with the bill's invoice number.
        assertTrue(shadowOf((android.webkit.WebView) detail.findViewById(R.id.common_web_view)).getLastLoadedUrl().endsWith("invoiceNo=PCD801"));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.view_app_layout).getVisibility());

        detail.findViewById(R.id.view_reject).performClick();
        AppHarness.reply(detail, opinion("档期冲突"));
        // The audit buttons are hidden once the rejection has been sent.
        assertEquals(View.GONE, detail.findViewById(R.id.view_app_layout).getVisibility());
        JsonObject bill = record("pcdBills", "invoiceNo", "PCD801");
        // The backend moves the bill to "tab_reject" and keeps the typed opinion.
        assertEquals("tab_reject", bill.get("tab").getAsString());
        assertEquals("档期冲突", bill.get("opinion").getAsString());
        waitUntil(() -> fees.findViewById(R.id.iv_num3).getVisibility() == View.GONE);
        page(pcd, 0, 0);
        // After the list reloads empty, the pending title shows a count of 0.
        assertEquals("待审批(0)", tabTitle(pcd, 0));
    }
}
