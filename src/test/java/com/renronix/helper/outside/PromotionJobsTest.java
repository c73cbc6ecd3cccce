/*
 * Robolectric tests that walk the promotion-contract screens: from the contract home into the
 * awaiting list, on to the list of all contracts, through the filter screen and into details, plus
 * the contract messages reached from the home's message list. Each private helper does one
 * navigation step: it clicks, takes the activity that opened through AppHarness.next and waits
 * through list until the expected row count shows. Tests therefore chain the helpers in the order
 * the app opens its screens. setUp runs AppHarness.prepare before every test, and the approving
 * tests check the stored record through AppHarness.record and the lists as they reload on resume.
 */
package com.renronix.helper.outside;

import android.app.Activity;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.renronix.helper.outside.ui.MainAct;
import com.renronix.helper.outside.ui.notice.MsgListAct;
import com.wm.wmcommon.ui.contract.ContractAllAct;
import com.wm.wmcommon.ui.contract.ContractAnnexAct;
import com.wm.wmcommon.ui.contract.ContractDetailAct;
import com.wm.wmcommon.ui.contract.ContractFilterAct;
import com.wm.wmcommon.ui.contract.ContractIndexAct;
import com.wm.wmcommon.ui.contract.ContractListAct;
import com.wm.wmcommon.ui.contract.ContractPendingAct;
import com.wm.wmcommon.ui.message.ContractMessageAct;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static com.renronix.helper.outside.AppHarness.column;
import static com.renronix.helper.outside.AppHarness.confirm;
import static com.renronix.helper.outside.AppHarness.controller;
import static com.renronix.helper.outside.AppHarness.next;
import static com.renronix.helper.outside.AppHarness.texts;
import static com.renronix.helper.outside.AppHarness.waitUntil;
import static com.renronix.helper.outside.ContractJobsTest.contractHome;
import static com.renronix.helper.outside.ContractJobsTest.list;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** J36 promotion lists, J37 promotion filter, J38 detail and confirm, J39 contract messages. */
@RunWith(RobolectricTestRunner.class)
public class PromotionJobsTest {
    @Before
    public void setUp() throws Exception {
        AppHarness.prepare();
    }

    /**
     * The click goes to the parent of the coni_cnum view, not to the view itself. It returns only
     * after the awaiting list has bound its two rows.
     */
    private static ContractListAct awaiting(ContractIndexAct index) throws Exception {
        ((View) index.findViewById(R.id.coni_cnum).getParent()).performClick();
        ContractListAct awaiting = next();
        list(awaiting, 2);
        return awaiting;
    }

    /**
     * toolbar_more on the awaiting list opens the list of all contracts. That list must reach four
     * rows before it is returned.
     */
    private static ContractListAct all(ContractListAct awaiting) throws Exception {
        awaiting.findViewById(R.id.toolbar_more).performClick();
        ContractListAct all = next();
        list(all, 4);
        return all;
    }

    /**
     * auditStatusRow is the row picked in the cons_contract_xieyi chooser, and rows is the count
     * the result must reach. The first toolbar_more click opens the filter screen and the second,
     * on that screen, submits it. For example, row 2 yields one row (CX2026010) and row 4 yields
     * two.
     */
    private static ContractListAct filtered(ContractListAct all, int auditStatusRow, int rows) throws Exception {
        all.findViewById(R.id.toolbar_more).performClick();
        ContractFilterAct filter = next();
        AppHarness.choose(filter, filter.findViewById(R.id.cons_contract_xieyi), auditStatusRow);
        filter.findViewById(R.id.toolbar_more).performClick();
        ContractListAct result = next();
        list(result, rows);
        return result;
    }

    /**
     * The wait needs more than two adapter items and every item bound as a child. Without it, text
     * checks could run while only the header and the first lines are laid out.
     */
    private static ContractDetailAct detail(Activity list, int row, int rows) throws Exception {
        list(list, rows).getChildAt(row).performClick();
        ContractDetailAct detail = next();
        RecyclerView lines = detail.findViewById(R.id.codl_recycler_view);
        waitUntil(() -> lines.getAdapter().getItemCount() > 2 && lines.getChildCount() == lines.getAdapter().getItemCount());
        return detail;
    }

    @Test
    public void eachListTypeShowsItsContracts() throws Exception {
        // The awaiting list holds two contracts; the all list shows the same two first, then two
        // more, in this order.
        ContractListAct awaiting = awaiting(contractHome());
        assertTrue(texts(awaiting).contains("待审批促销合同"));
        assertEquals(Arrays.asList("CX2027001", "KC2027002"), column(list(awaiting, 2), R.id.contitem_num));
        ContractListAct all = all(awaiting);
        assertTrue(texts(all).contains("全部合同"));
        assertEquals(Arrays.asList("CX2027001", "KC2027002", "RC2027003", "CX2026010"), column(list(all, 4), R.id.contitem_num));
    }

    @Test
    public void theFilterNarrowsTheListAndItsResultClosesWithIt() throws Exception {
        // Audit-status row 2 narrows the four contracts to one, and the result screen carries the
        // 筛选结果 title and a 关闭 action.
        ContractListAct result = filtered(all(awaiting(contractHome())), 2, 1);
        assertTrue(texts(result).containsAll(Arrays.asList("筛选结果", "关闭")));
        assertEquals(Collections.singletonList("CX2026010"), column(list(result, 1), R.id.contitem_num));
        assertTrue(texts(result).contains("已驳回"));
    }

    @Test
    public void detailShowsTheHeaderOfItsTypeAndItsRowsAndConfirmingMovesItOut() throws Exception {
        ContractIndexAct index = contractHome();
        ContractListAct all = all(awaiting(index));
        // Row 2 of the all list, RC2027003, shows store rows. Its bottom bar is GONE, so it offers
        // no confirm action.
        ContractDetailAct daily = detail(all, 2, 4);
        assertTrue(texts(daily).containsAll(Arrays.asList("RC2027003", "S001 上海徐汇店", "1000", "S003 杭州西湖店")));
        assertEquals(View.GONE, daily.findViewById(R.id.codl_bottom_lay).getVisibility());
        // Row 3, CX2026010, shows the cx_section_lay block with its schedule number and goods.
        ContractDetailAct sections = detail(all, 3, 4);
        assertEquals(View.VISIBLE, sections.findViewById(R.id.cx_section_lay).getVisibility());
        assertTrue(texts(sections).containsAll(Arrays.asList("CX2026010", "DQ2610", "砂糖橘")));

        // The index is still open, so clicking its row again opens a second awaiting list. Row 0
        // there has the bottom bar with the confirm button.
        ContractListAct awaiting = awaiting(index);
        ContractDetailAct promotion = detail(awaiting, 0, 2);
        assertTrue(texts(promotion).containsAll(Arrays.asList("CX2027001", "DQ2701", "100201 鲜丰食品有限公司", "红富士苹果", "香蕉")));
        assertEquals(View.VISIBLE, promotion.findViewById(R.id.codl_bottom_lay).getVisibility());
        promotion.findViewById(R.id.codl_queren).performClick();
        // confirm answers the dialog whose message matches the given text; the detail then
        // finishes by itself.
        confirm("确认本合同？");
        waitUntil(promotion::isFinishing);
        // The stored record of contract PC201 must read auditStatus 4 once the confirm has gone
        // through.
        assertEquals(4, AppHarness.record("promotionContracts", "contractId", "PC201").get("auditStatus").getAsInt());
        // The awaiting list drops the approved contract only after it passes through pause and
        // resume. Only KC2027002 remains after that.
        controller(awaiting).pause().resume();
        assertEquals(Collections.singletonList("KC2027002"), column(list(awaiting, 1), R.id.contitem_num));
    }

    @Test
    public void approvingFromAFilterResultLeavesNoFlagThatClosesTheNextScreen() throws Exception {
        ContractIndexAct index = contractHome();
        ContractListAct awaiting = awaiting(index);
        ContractListAct all = all(awaiting);
        // Audit-status row 4 gives two rows. Row 0 of that result is approved from its detail.
        ContractListAct result = filtered(all, 4, 2);
        ContractDetailAct detail = detail(result, 0, 2);
        detail.findViewById(R.id.codl_queren).performClick();
        confirm("确认本合同？");
        waitUntil(detail::isFinishing);
        // After the approval, a new awaiting list opens on top instead of going back to the filter
        // result.
        ContractListAct fresh = next();
        assertTrue(texts(fresh).contains("待审批促销合同"));
        // Opened after an approval, it loads on create and again on resume, and shows what awaits.
        assertEquals(Collections.singletonList("KC2027002"), column(list(fresh, 1), R.id.contitem_num));
        // Back from the fresh list: the lists under it close as they come back, then the home.
        for (Activity screen : new Activity[]{fresh, detail, awaiting}) {
            // Destroying the fresh list, the detail and the awaiting list in turn stands in for
            // pressing back through them.
            controller(screen).pause().stop().destroy();
        }
        // The filter result and the all list each finish as soon as they resume. This proves the
        // closing flag set by the approval still works on the way back.
        controller(result).pause().resume();
        assertTrue(result.isFinishing());
        controller(all).pause().resume();
        assertTrue(all.isFinishing());
        // The home resumes last. The pending list opened from it must not finish, so the flag has
        // to be cleared by then and not left behind.
        controller(index).pause().resume();

        ((View) index.findViewById(R.id.coni_nnum).getParent()).performClick();
        ContractPendingAct pending = next();
        assertFalse(pending.isFinishing());
    }

    /** Home → 消息 → 合同消息. */
    private static ContractMessageAct contractMessages() throws Exception {
        // Signs in as GYS001 and calls msg with null instead of clicking a view. The message list
        // must bind eight tiles, and tile 0 opens the contract messages.
        MainAct home = (MainAct) CoreJobsTest.home("GYS001", "123456");
        home.msg(null);
        MsgListAct messages = next();
        RecyclerView tiles = messages.findViewById(R.id.refresh_recycler_view);
        waitUntil(() -> tiles.getChildCount() == 8);
        tiles.getChildAt(0).performClick();
        return next();
    }

    @Test
    public void messageTabsCountDownAndHandlingOneClosesThemAndOpensTheList() throws Exception {
        // Tab 0 lists one annual contract whose time text counts down from 29 minutes.
        ContractMessageAct contractMessages = contractMessages();
        TabLayout tabs = contractMessages.findViewById(R.id.tab_layout);
        RecyclerView self = list(contractMessages, 1);
        assertEquals(Collections.singletonList("ND2027001"), column(self, R.id.conm_connum));
        TextView left = self.getChildAt(0).findViewById(R.id.conm_time);
        String first = left.getText().toString();
        assertTrue(first, first.startsWith("剩余时间：29:"));
        // Waiting for the time text to change proves the countdown ticks, not just the first value
        // set.
        waitUntil(() -> !left.getText().toString().equals(first));

        // Tab 1 shows a contract whose time text is overdue; tab 2 shows the two promotion
        // contracts, the second one a day overdue.
        tabs.getTabAt(1).select();
        assertTrue(column(list(contractMessages, 1), R.id.conm_time).get(0).startsWith("超出时间：0"));
        tabs.getTabAt(2).select();
        assertEquals(Arrays.asList("CX2027001", "KC2027002"), column(list(contractMessages, 2), R.id.conm_connum));
        assertEquals("超出时间：1天", column(list(contractMessages, 2), R.id.conm_time).get(1));

        tabs.getTabAt(0).select();
        // Handling the tab 0 message opens the annex with four rows. Confirming it closes both the
        // messages and the annex and opens the list of all contracts.
        list(contractMessages, 1).getChildAt(0).performClick();
        ContractAnnexAct annex = next();
        list(annex, 4);
        annex.findViewById(R.id.codn_queren).performClick();
        confirm("确认本合同？");
        waitUntil(() -> contractMessages.isFinishing() && annex.isFinishing());
        assertTrue(next() instanceof ContractAllAct);
    }

    @Test
    public void handlingOneOfSeveralAnnualMessagesOpensTheContractsThatStillAwaitApproval() throws Exception {
        // The record is changed before sign-in so that the screens load it. With jointFlag set to
        // "1", ND2027002 joins tab 0 and the tab holds two messages.
        AppHarness.record("annualContracts", "contractNo", "ND2027002").addProperty("jointFlag", "1");
        ContractMessageAct contractMessages = contractMessages();
        List<String> numbers = column(list(contractMessages, 2), R.id.conm_connum);
        list(contractMessages, 2).getChildAt(0).performClick();
        ContractAnnexAct annex = next();
        // Unlike the single-message case, this waits for the confirm button to be shown instead of
        // for the annex rows.
        waitUntil(() -> annex.findViewById(R.id.codn_queren).isShown());
        annex.findViewById(R.id.codn_queren).performClick();
        confirm("确认本合同？");
        waitUntil(() -> contractMessages.isFinishing() && annex.isFinishing());
        ContractPendingAct pending = next();
        // numbers.subList(1, 2) is the second message's contract number. Once the first is
        // approved, the pending list holds only that one.
        assertEquals(numbers.subList(1, 2), column(list(pending, 1), R.id.conp_cnum));
    }
}
