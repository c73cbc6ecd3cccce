package com.renronix.helper.outside;

import android.app.Activity;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.renronix.helper.outside.ui.common.FeedbackAct;
import com.renronix.helper.outside.ui.fee.FeeAct;
import com.renronix.helper.outside.ui.fee.FeeDetailAct;
import com.renronix.helper.outside.ui.fee.FeeFilterAct;
import com.renronix.helper.outside.ui.fee.FeeIndexAct;
import com.renronix.helper.outside.ui.fee.FeePcdDetailAct;
import com.renronix.helper.outside.ui.fee.FeePcdFilterAct;
import com.renronix.lib.widget.ClearEditText;
import com.zyyoona7.wheel.WheelView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import backend.SupplierBackend;

import static com.renronix.helper.outside.AppHarness.next;
import static com.renronix.helper.outside.AppHarness.texts;
import static com.renronix.helper.outside.AppHarness.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J23 fee home, J24 lists, J25 filters, J26 fee audit, J27 PCD audit. */
@RunWith(RobolectricTestRunner.class)
public class FeeJobsTest {
    private SupplierBackend backend;

    @Before
    public void setUp() throws Exception {
        backend = AppHarness.prepare();
    }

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
        return next();
    }

    private static RecyclerView tab(Activity feeAct, int index, int rows) throws Exception {
        TabLayout.Tab tab = ((TabLayout) feeAct.findViewById(R.id.tab_layout)).getTabAt(index);
        if (tab != null) {
            tab.select();
        }
        ViewPager pager = feeAct.findViewById(R.id.view_pager);
        // The pager's own fragment for the page; a rebuilt adapter hands back the attached one.
        String tag = "android:switcher:" + pager.getId() + ":" + index;
        android.support.v4.app.FragmentManager fm = ((AppCompatActivity) feeAct).getSupportFragmentManager();
        waitUntil(() -> {
            Fragment page = fm.findFragmentByTag(tag);
            return page != null && page.getView() != null
                    && ((RecyclerView) page.getView().findViewById(R.id.refresh_recycler_view)).getChildCount() == rows;
        });
        return fm.findFragmentByTag(tag).getView().findViewById(R.id.refresh_recycler_view);
    }

    private static List<String> numbers(RecyclerView list) {
        List<String> numbers = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            List<String> row = new ArrayList<>();
            collect(list.getChildAt(i).findViewById(R.id.if_fee_no), row);
            numbers.add(row.get(row.size() - 1));
        }
        return numbers;
    }

    private static void collect(View view, List<String> texts) {
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                collect(((android.view.ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    private static String tabTitle(Activity feeAct, int index) {
        return ((TextView) ((TabLayout) feeAct.findViewById(R.id.tab_layout)).getTabAt(index).getCustomView()
                .findViewById(R.id.tab_title)).getText().toString();
    }

    /** Picks a row of the choice wheel the view opens, as a user scrolls and confirms. */
    private static void choose(AppCompatActivity screen, int viewId, int row) throws Exception {
        View field = screen.findViewById(viewId);
        field.performClick();
        String tag = field.getContentDescription().toString();
        waitUntil(() -> screen.getSupportFragmentManager().findFragmentByTag(tag) != null
                && screen.getSupportFragmentManager().findFragmentByTag(tag).getView() != null);
        View dialog = screen.getSupportFragmentManager().findFragmentByTag(tag).getView();
        ((WheelView<?>) dialog.findViewById(R.id.single_wheel_view)).setSelectedItemPosition(row);
        dialog.findViewById(R.id.choose_confirm).performClick();
    }

    private JsonObject item(String kind, String key, String value) {
        for (JsonElement e : backend.data().getAsJsonArray(kind)) {
            if (value.equals(e.getAsJsonObject().get(key).getAsString())) {
                return e.getAsJsonObject();
            }
        }
        throw new AssertionError(value);
    }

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
        assertEquals("2", ((TextView) fees.findViewById(R.id.iv_num1)).getText().toString());
        assertEquals("1", ((TextView) fees.findViewById(R.id.iv_num2)).getText().toString());
        assertEquals("1", ((TextView) fees.findViewById(R.id.iv_num3)).getText().toString());
    }

    @Test
    public void eachTabOfEachKindListsItsBills() throws Exception {
        FeeIndexAct fees = feeHome();
        FeeAct investment = open(fees, R.id.iv_num2);
        assertTrue(texts(investment).contains("采购-招商费单管理"));
        assertEquals(Collections.singletonList("FD501"), numbers(tab(investment, 0, 1)));
        assertEquals("待审批(1)", tabTitle(investment, 0));
        assertEquals(Collections.singletonList("FD502"), numbers(tab(investment, 1, 1)));
        assertEquals(Collections.singletonList("FD503"), numbers(tab(investment, 2, 1)));

        FeeAct daily = open(fees, R.id.iv_num1);
        assertEquals(Arrays.asList("FD601", "FD602"), numbers(tab(daily, 0, 2)));

        FeeAct pcd = open(fees, R.id.iv_num3);
        assertEquals(Collections.singletonList("PCD801"), numbers(tab(pcd, 0, 1)));
        assertEquals(Collections.singletonList("PCD803"), numbers(tab(pcd, 2, 1)));
        assertEquals(Arrays.asList("待审批(1)", "已确认(1)", "已驳回(1)"), Arrays.asList(tabTitle(pcd, 0), tabTitle(pcd, 1), tabTitle(pcd, 2)));
    }

    @Test
    public void filtersNarrowTheListToTheMatchingBills() throws Exception {
        FeeIndexAct fees = feeHome();
        FeeAct daily = open(fees, R.id.iv_num1);
        tab(daily, 0, 2);
        daily.findViewById(R.id.toolbar_more).performClick();
        FeeFilterAct filter = next();
        AppHarness.settle();
        ((ClearEditText) filter.findViewById(R.id.aff_fee_no)).setText("602");
        choose(filter, R.id.aff_fee_status, 0);
        assertEquals("待审批", ((TextView) filter.findViewById(R.id.aff_fee_status)).getText().toString());
        filter.findViewById(R.id.view_select).performClick();
        FeeAct result = next();
        assertEquals(View.GONE, result.findViewById(R.id.tab_layout).getVisibility());
        assertEquals(Collections.singletonList("FD602"), numbers(tab(result, 0, 1)));

        FeeAct pcd = open(fees, R.id.iv_num3);
        tab(pcd, 0, 1);
        pcd.findViewById(R.id.toolbar_more).performClick();
        FeePcdFilterAct pcdFilter = next();
        AppHarness.settle();
        choose(pcdFilter, R.id.affp_approval_status, 2);
        pcdFilter.findViewById(R.id.view_select).performClick();
        FeeAct pcdResult = next();
        assertEquals(Collections.singletonList("PCD803"), numbers(tab(pcdResult, 0, 1)));
    }

    @Test
    public void approvingAFeeBillMovesItOutOfPendingWithTheOpinionInItsLog() throws Exception {
        FeeIndexAct fees = feeHome();
        FeeAct investment = open(fees, R.id.iv_num2);
        tab(investment, 0, 1).getChildAt(0).performClick();
        FeeDetailAct detail = next();
        waitUntil(() -> detail.findViewById(R.id.view_app_layout).getVisibility() == View.VISIBLE);
        assertTrue(texts(detail).containsAll(Arrays.asList("FD501", "鲜丰食品有限公司")));

        detail.findViewById(R.id.view_reject).performClick();
        FeedbackAct reject = next();
        assertFalse(reject.findViewById(R.id.teject_submit_btn).isEnabled());
        reject.finish();

        detail.findViewById(R.id.view_approved).performClick();
        AppHarness.reply(detail, opinion("同意结算"));
        waitUntil(() -> texts(detail).contains("同意结算"));
        assertEquals(View.GONE, detail.findViewById(R.id.view_app_layout).getVisibility());
        assertEquals(2, item("fees", "id", "501").get("auditStatus").getAsInt());
        waitUntil(() -> fees.findViewById(R.id.iv_num2).getVisibility() == View.GONE);
        tab(investment, 0, 0);
        assertEquals(Collections.singletonList("FD502"), numbers(tab(investment, 1, 2)).subList(1, 2));
    }

    @Test
    public void rejectingAPcdBillMovesItToRejected() throws Exception {
        FeeIndexAct fees = feeHome();
        FeeAct pcd = open(fees, R.id.iv_num3);
        tab(pcd, 0, 1).getChildAt(0).performClick();
        FeePcdDetailAct detail = next();
        assertTrue(shadowOf((android.webkit.WebView) detail.findViewById(R.id.common_web_view)).getLastLoadedUrl().endsWith("invoiceNo=PCD801"));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.view_app_layout).getVisibility());

        detail.findViewById(R.id.view_reject).performClick();
        AppHarness.reply(detail, opinion("档期冲突"));
        assertEquals(View.GONE, detail.findViewById(R.id.view_app_layout).getVisibility());
        JsonObject bill = item("pcdBills", "invoiceNo", "PCD801");
        assertEquals("tab_reject", bill.get("tab").getAsString());
        assertEquals("档期冲突", bill.get("opinion").getAsString());
        waitUntil(() -> fees.findViewById(R.id.iv_num3).getVisibility() == View.GONE);
        tab(pcd, 0, 0);
        assertEquals("待审批(0)", tabTitle(pcd, 0));
    }
}
