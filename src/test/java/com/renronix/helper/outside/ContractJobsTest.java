package com.renronix.helper.outside;

import android.app.Activity;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.renronix.lib.widget.ClearEditText;
import com.wm.wmcommon.ui.contract.ContractAllAct;
import com.wm.wmcommon.ui.contract.ContractAnnexAct;
import com.wm.wmcommon.ui.contract.ContractCostAct;
import com.wm.wmcommon.ui.contract.ContractIndexAct;
import com.wm.wmcommon.ui.contract.ContractLogAct;
import com.wm.wmcommon.ui.contract.ContractPendingAct;
import com.wm.wmcommon.ui.contract.ContractRejectAct;
import com.wm.wmcommon.ui.contract.ContractYearFilterAct;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Collections;

import backend.SupplierBackend;

import static com.renronix.helper.outside.AccountJobsTest.view;
import static com.renronix.helper.outside.AppHarness.column;
import static com.renronix.helper.outside.AppHarness.confirm;
import static com.renronix.helper.outside.AppHarness.next;
import static com.renronix.helper.outside.AppHarness.record;
import static com.renronix.helper.outside.AppHarness.texts;
import static com.renronix.helper.outside.AppHarness.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** J29 contract home, J30 awaiting me, J31 all by state, J32 filter, J33 annex and approve, J34 bills, J35 reject, J40 log. */
@RunWith(RobolectricTestRunner.class)
public class ContractJobsTest {
    /**
     * Only loadingMoreAsksForTheNextPage reads this directly; the other tests reach the same data
     * through AppHarness.record.
     */
    private SupplierBackend backend;

    @Before
    public void setUp() throws Exception {
        backend = AppHarness.prepare();
    }

    /**
     * Signs in, opens the contract home from the menu, and treats the coni_nnum badge becoming
     * visible as the sign that the counts have arrived; until then the badge values cannot be
     * asserted.
     */
    static ContractIndexAct contractHome() throws Exception {
        Activity home = CoreJobsTest.home("GYS001", "123456");
        CoreJobsTest.menuItem(home, "合同管理").performClick();
        ContractIndexAct index = next();
        waitUntil(() -> index.findViewById(R.id.coni_nnum).getVisibility() == View.VISIBLE);
        return index;
    }

    /** The 自营 (badge coni_nnum) or 联营 (coni_joincnum) entry. */
    private static ContractPendingAct pending(ContractIndexAct index, int badgeId, int rows) throws Exception {
        ((View) index.findViewById(badgeId).getParent()).performClick();
        // The clickable entry is the badge's parent, not the badge itself; the click makes the app
        // start ContractPendingAct, which next picks up, and list then waits for the given number
        // of rows.
        ContractPendingAct pending = next();
        list(pending, rows);
        return pending;
    }

    /**
     * The list is looked up again on every poll, so a fragment that a tab switch replaces is still
     * found. For rows 0 only the adapter count is checked; for example, list(all, 1) returns once
     * getItemCount() and getChildCount() are both 1. It fails after waitUntil's 15 second limit.
     */
    static RecyclerView list(Activity screen, int rows) throws Exception {
        waitUntil(() -> visibleList(screen) != null && visibleList(screen).getAdapter().getItemCount() == rows
                && (rows == 0 || visibleList(screen).getChildCount() == rows));
        return visibleList(screen);
    }

    /**
     * A ViewPager's neighbouring pages can also be resumed, so getUserVisibleHint separates the
     * page that is shown. The first match wins, and screens without fragments fall through to the
     * activity's own refresh_recycler_view.
     */
    private static RecyclerView visibleList(Activity screen) {
        for (android.support.v4.app.Fragment f : ((AppCompatActivity) screen).getSupportFragmentManager().getFragments()) {
            if (f.isResumed() && f.getUserVisibleHint() && f.getView() != null) {
                return f.getView().findViewById(R.id.refresh_recycler_view);
            }
        }
        return screen.findViewById(R.id.refresh_recycler_view);
    }

    /**
     * Opens the first row of the pending list and waits until the annex screen lists the given
     * number of attachments.
     */
    private static ContractAnnexAct annex(ContractPendingAct pending, int rows) throws Exception {
        visibleList(pending).getChildAt(0).performClick();
        ContractAnnexAct annex = next();
        list(annex, rows);
        return annex;
    }

    /** A text among the open popup windows. */
    private static View popupRow(String text) {
        // Every window root that WindowManagerGlobal knows is searched, which takes in popup
        // windows outside the activity's decor view; the first match wins, and the error carries
        // the text when nothing matches.
        for (View root : WindowManagerGlobal.getInstance().getWindowViews()) {
            View found = view(root, text);
            if (found != null) {
                return found;
            }
        }
        throw new AssertionError(text);
    }

    @Test
    public void badgesFollowTheContractsAwaitingThisUser() throws Exception {
        ContractIndexAct index = contractHome();
        assertEquals("1", ((TextView) index.findViewById(R.id.coni_nnum)).getText().toString());
        assertEquals("1", ((TextView) index.findViewById(R.id.coni_joincnum)).getText().toString());
        assertEquals("2", ((TextView) index.findViewById(R.id.coni_cnum)).getText().toString());
    }

    @Test
    public void pendingListsOnlyTheContractsAwaitingThisUserOfTheChosenKind() throws Exception {
        ContractIndexAct index = contractHome();
        // index stays alive under the first pending screen, so the second entry can be opened from
        // it without returning to the home screen.
        ContractPendingAct self = pending(index, R.id.coni_nnum, 1);
        assertTrue(texts(self).contains("待您审批的年度自营合同"));
        assertEquals(Collections.singletonList("ND2027001"), column(visibleList(self), R.id.conp_cnum));
        ContractPendingAct joint = pending(index, R.id.coni_joincnum, 1);
        assertTrue(texts(joint).contains("待您审批的年度联营合同"));
        assertEquals(Collections.singletonList("ND2027002"), column(visibleList(joint), R.id.conp_cnum));
    }

    @Test
    public void allContractsCountTheTabsAndThePopupSwitchesTheLastTab() throws Exception {
        ContractPendingAct self = pending(contractHome(), R.id.coni_nnum, 1);
        self.findViewById(R.id.toolbar_more).performClick();
        ContractAllAct all = next();
        TabLayout tabs = all.findViewById(R.id.tab_layout);
        // Tab titles carry their counts; the test waits for them because the counts arrive after
        // the screen is started.
        waitUntil(() -> texts(all).containsAll(Arrays.asList("草稿(1)", "审批中(1)", "待执行(0)")));
        assertEquals(Collections.singletonList("ND2027010"), column(list(all, 1), R.id.conp_cnum));
        tabs.getTabAt(2).select();
        list(all, 0);
        // The first select shows the tab's page with 0 rows; selecting the tab that is already
        // selected again brings up the state popup. Choosing "执行中  (1)" (spelled as the popup
        // shows it) reloads the tab with ND2026009 and renames it "执行中(1)".
        tabs.getTabAt(2).select();
        popupRow("执行中  (1)").performClick();
        assertEquals(Collections.singletonList("ND2026009"), column(list(all, 1), R.id.conp_cnum));
        assertTrue(texts(all).contains("执行中(1)"));
        // Each tab can be left and shown again.
        tabs.getTabAt(0).select();
        assertEquals(Collections.singletonList("ND2027010"), column(list(all, 1), R.id.conp_cnum));
        tabs.getTabAt(2).select();
        assertEquals(Collections.singletonList("ND2026009"), column(list(all, 1), R.id.conp_cnum));
    }

    @Test
    public void theFilterNarrowsTheListAndItsResultClosesWithTheFilter() throws Exception {
        ContractPendingAct self = pending(contractHome(), R.id.coni_nnum, 1);
        self.findViewById(R.id.toolbar_more).performClick();
        ContractAllAct all = next();
        all.findViewById(R.id.toolbar_more).performClick();
        ContractYearFilterAct filter = next();
        ((TextView) filter.findViewById(R.id.cyear_contract)).setText("2027");
        // Wheel row 2 is 审批中, as the next assertion checks. Together with the year 2027 this
        // leaves only ND2027001 in the result.
        AppHarness.choose(filter, filter.findViewById(R.id.cyear_status), 2);
        assertEquals("审批中", ((TextView) filter.findViewById(R.id.cyear_status)).getText().toString());
        filter.findViewById(R.id.toolbar_more).performClick();
        ContractPendingAct result = next();
        assertTrue(texts(result).containsAll(Arrays.asList("筛选结果", "关闭")));
        assertEquals(Collections.singletonList("ND2027001"), column(list(result, 1), R.id.conp_cnum));
        // 关闭 in the result's toolbar finishes both the result and the filter screen under it,
        // which leaves the all-contracts screen on top.
        result.findViewById(R.id.toolbar_more).performClick();
        waitUntil(() -> result.isFinishing() && filter.isFinishing());

        // 员工编号: the contracts of the purchase managers typed, separated by commas
        record("annualContracts", "contractNo", "ND2027010").addProperty("purchaseManagerAccount", "li01");
        // The manager account is added to ND2027010 before the filter opens again, so the filter
        // request sees li01. With "wang01, li01" typed, only ND2027010 is expected.
        all.findViewById(R.id.toolbar_more).performClick();
        ContractYearFilterAct byEmployee = next();
        ((TextView) byEmployee.findViewById(R.id.cyear_emp)).setText("wang01, li01");
        byEmployee.findViewById(R.id.toolbar_more).performClick();
        assertEquals(Collections.singletonList("ND2027010"), column(list(next(), 1), R.id.conp_cnum));
    }

    @Test
    public void approvingMovesTheContractOutAndDropsTheCountAndALaterApprovalByAnotherAccountIsReported() throws Exception {
        ContractIndexAct index = contractHome();
        ContractPendingAct self = pending(index, R.id.coni_nnum, 1);
        ContractAnnexAct annex = annex(self, 4);
        assertEquals(Arrays.asList("供应商基本信息", "自营供应商服务协议书", "运输服务合同", "费单"), column(visibleList(annex), R.id.cona_title));
        assertEquals(View.VISIBLE, annex.findViewById(R.id.codn_bottom_lay).getVisibility());
        annex.findViewById(R.id.codn_queren).performClick();
        confirm("确认本合同？");
        waitUntil(annex::isFinishing);
        assertEquals("3", record("annualContracts", "contractId", "AC101").get("contractStatus").getAsString());
        list(self, 0);
        // The harness drives lifecycles by hand through ActivityController, so the finished annex
        // is destroyed here and the contract home is paused and resumed. The resume reloads the
        // counts, which hides coni_nnum.
        AppHarness.controller(annex).pause().stop().destroy();
        AppHarness.controller(index).pause().resume();
        waitUntil(() -> index.findViewById(R.id.coni_nnum).getVisibility() == View.GONE);

        ContractPendingAct joint = pending(index, R.id.coni_joincnum, 1);
        ContractAnnexAct jointAnnex = annex(joint, 3);
        // Row 1 of the joint annex launches a screen whose tag_url ends with AC102 as both id and
        // oldId.
        visibleList(jointAnnex).getChildAt(1).performClick();
        assertTrue(AccountJobsTest.nextIntent().getStringExtra("tag_url").endsWith("&id=AC102&oldId=AC102"));
        record("annualContracts", "contractId", "AC102").add("approvers", new JsonArray());
        jointAnnex.findViewById(R.id.codn_queren).performClick();
        confirm("确认本合同？");
        // getLatestDialog can still return the earlier confirmation dialog, so the test waits
        // until the latest one is showing and holds the new message.
        waitUntil(() -> ShadowDialog.getLatestDialog().isShowing()
                && view(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "该合同已于另一帐号审批") != null);
        confirm("该合同已于另一帐号审批");
        assertTrue(jointAnnex.isFinishing());
    }

    @Test
    public void approvingFromAFilterResultOpensAFreshListThatStays() throws Exception {
        ContractPendingAct self = pending(contractHome(), R.id.coni_nnum, 1);
        self.findViewById(R.id.toolbar_more).performClick();
        ContractAllAct all = next();
        all.findViewById(R.id.toolbar_more).performClick();
        ContractYearFilterAct filter = next();
        ((TextView) filter.findViewById(R.id.cyear_contract)).setText("ND2027001");
        filter.findViewById(R.id.toolbar_more).performClick();
        ContractPendingAct result = next();
        list(result, 1);
        ContractAnnexAct annex = annex(result, 4);
        annex.findViewById(R.id.codn_queren).performClick();
        confirm("确认本合同？");
        waitUntil(annex::isFinishing);
        // The result opened afresh stays and shows the contract 待执行; the one under it closes as it comes back.
        ContractPendingAct fresh = next();
        waitUntil(() -> texts(fresh).contains("待执行"));
        assertFalse(fresh.isFinishing());
        AppHarness.controller(fresh).pause().stop().destroy();
        AppHarness.controller(result).pause().resume();
        assertTrue(result.isFinishing());
    }

    @Test
    public void billsAreGroupedByDateAndTheLogListsTheContractsEntries() throws Exception {
        ContractAnnexAct annex = annex(pending(contractHome(), R.id.coni_nnum, 1), 4);
        // Row 3 is the 费单 entry and opens the bill list.
        visibleList(annex).getChildAt(3).performClick();
        ContractCostAct bills = next();
        RecyclerView rows = list(bills, 3);
        assertEquals(Arrays.asList("2026-12-08", "2026-12-01", "2026-12-01"), column(rows, R.id.conf_time));
        // A date header is shown only on the first row of its date. Row 2 repeats 2026-12-01 from
        // row 1, so its conf_time is GONE, though column still reads its text.
        assertEquals(Arrays.asList(View.VISIBLE, View.VISIBLE, View.GONE), Arrays.asList(rows.getChildAt(0).findViewById(R.id.conf_time).getVisibility(),
                rows.getChildAt(1).findViewById(R.id.conf_time).getVisibility(), rows.getChildAt(2).findViewById(R.id.conf_time).getVisibility()));

        // The log screen is started directly with a plain intent, not from the annex, and shows
        // one entry.
        ContractLogAct log = AppHarness.start(ContractLogAct.class);
        assertEquals(Collections.singletonList("提交审批"), column(list(log, 1), R.id.conl_content));
    }

    @Test
    public void rejectNeedsAReasonAndStoresIt() throws Exception {
        ContractAnnexAct annex = annex(pending(contractHome(), R.id.coni_nnum, 1), 4);
        annex.findViewById(R.id.codn_reject).performClick();
        ContractRejectAct reject = next();
        View submit = reject.findViewById(R.id.teject_submit_btn);
        // Submit stays disabled while the reason is empty. "返利比例有误" has 6 characters; delete(4, 6)
        // leaves 4, so the counter reads 4/200, and appending "有误" brings the full reason back.
        assertFalse(submit.isEnabled());
        ((ClearEditText) reject.findViewById(R.id.teject_content)).setText("返利比例有误");
        ((ClearEditText) reject.findViewById(R.id.teject_content)).getText().delete(4, 6);
        assertEquals("4/200", ((TextView) reject.findViewById(R.id.teject_content_hit)).getText().toString());
        ((ClearEditText) reject.findViewById(R.id.teject_content)).getText().append("有误");
        assertTrue(submit.isEnabled());
        submit.performClick();
        confirm("确认驳回本合同？");
        waitUntil(reject::isFinishing);
        // After the rejection AC101 holds the reason and contractStatus "1", and both the reject
        // screen and the annex finish.
        assertEquals("返利比例有误", record("annualContracts", "contractId", "AC101").get("rejectReason").getAsString());
        assertEquals("1", record("annualContracts", "contractId", "AC101").get("contractStatus").getAsString());
        waitUntil(annex::isFinishing);
    }
    @Test
    public void loadingMoreAsksForTheNextPage() throws Exception {
        JsonArray contracts = backend.data().getAsJsonArray("annualContracts");
        // Adds 20 copies of AC104 with ids AD0 to AD19 and numbers ND29100 to ND29119, so the
        // first page fills up with 20 rows.
        for (int i = 0; i < 20; i++) {
            JsonObject draft = record("annualContracts", "contractId", "AC104").deepCopy();
            draft.addProperty("contractId", "AD" + i);
            draft.addProperty("contractNo", "ND29" + (100 + i));
            contracts.add(draft);
        }
        ContractPendingAct self = pending(contractHome(), R.id.coni_nnum, 1);
        self.findViewById(R.id.toolbar_more).performClick();
        ContractAllAct all = next();
        waitUntil(() -> visibleList(all) != null && visibleList(all).getAdapter().getItemCount() == 20);
        RecyclerView drafts = visibleList(all);
        ((com.scwang.smart.refresh.layout.SmartRefreshLayout) drafts.getParent()).autoLoadMore();
        waitUntil(() -> drafts.getAdapter().getItemCount() == 21);
        java.util.Set<String> numbers = new java.util.HashSet<>();
        for (Object row : ((com.sylaza.adapter.SimplicityAdapter) drafts.getAdapter()).getItems()) {
            numbers.add(((com.wm.wmcommon.entity.contract.ContractPending) row).getContractNo());
        }
        // 21 distinct contract numbers show that the second page added a new row and did not
        // repeat rows from the first page.
        assertEquals(21, numbers.size());
    }
}
