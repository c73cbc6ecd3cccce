/*
 * Robolectric tests for the order screens. They cover the hub, the week and month calendar with
 * its orders and returns tabs, card filtering, order and return details, confirming a delivery,
 * the shortfall reason screen and the overdue order list. Tests change the seeded data before any
 * screen opens, either by editing records through record or by appending copies to backend.data().
 * They then read the calendar through a depth-first view search, because its two tab lists sit
 * inside a ViewPager with no ids of their own.
 */
package com.renronix.helper.outside;

import android.app.Activity;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.renronix.helper.outside.ui.MainAct;
import com.renronix.helper.outside.ui.order.CardNoChoiceAct;
import com.renronix.helper.outside.ui.order.OrderCaleAct;
import com.renronix.helper.outside.ui.order.OrderDetailAct;
import com.renronix.helper.outside.ui.order.OrderIndexAct;
import com.renronix.helper.outside.ui.order.OrderMissingReasonAct;
import com.renronix.helper.outside.ui.order.OrderWraningListAct;
import com.renronix.widget.cale.utils.CellConfig;
import com.renronix.widget.cale.views.DefCellView;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.wm.wmcommon.widget.JiaJianView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import static com.renronix.helper.outside.AccountJobsTest.view;
import static com.renronix.helper.outside.AppHarness.confirm;
import static com.renronix.helper.outside.AppHarness.next;
import static com.renronix.helper.outside.AppHarness.record;
import static com.renronix.helper.outside.AppHarness.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** J10 order hub, J11 calendar, J12 card choice, J13 detail, J14 confirm, J15 shortfall reasons, J16 due orders. */
@RunWith(RobolectricTestRunner.class)
public class OrderJobsTest {
    /**
     * Kept from prepare so that a test can append raw records to the backend data before the
     * screens load.
     */
    private backend.SupplierBackend backend;

    @Before
    public void setUp() throws Exception {
        backend = AppHarness.prepare();
    }

    private OrderIndexAct hub() throws Exception {
        Activity home = CoreJobsTest.home("GYS001", "123456");
        CoreJobsTest.menuItem(home, "订单管理").performClick();
        return next();
    }

    private static String tab(Activity cale, int index) {
        // Unlike the fee tabs, these tabs carry plain text, for example the orders tab with its
        // count "(2)".
        return ((TabLayout) cale.findViewById(R.id.tab_layout)).getTabAt(index).getText().toString();
    }

    /** The rows' order numbers of the visible list of a calendar tab. */
    private static List<String> rows(Activity cale, int tabIndex) {
        // The n-th RecyclerView found depth-first inside the pager is taken as the list of tab n.
        ViewGroup pager = cale.findViewById(R.id.view_pager);
        List<String> numbers = new ArrayList<>();
        RecyclerView list = (RecyclerView) findAll(pager, RecyclerView.class).get(tabIndex);
        // The loop stops at whichever is smaller, the adapter's item count or the laid-out
        // children, so when the adapter is empty an empty list is returned even if child views are
        // still attached.
        for (int i = 0; i < list.getAdapter().getItemCount() && i < list.getChildCount(); i++) {
            numbers.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_orderNo)).getText().toString());
        }
        return numbers;
    }

    /**
     * A depth-first search in child order; it does not look inside a view that already matches, so
     * nested matches below it are not collected.
     */
    private static List<View> findAll(View root, Class<?> type) {
        List<View> found = new ArrayList<>();
        if (type.isInstance(root)) {
            found.add(root);
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(findAll(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return found;
    }

    private static DefCellView cell(Activity cale, int dayOfMonth) {
        for (View v : findAll(cale.findViewById(R.id.caleView), DefCellView.class)) {
            // Hidden cells are skipped and the first visible cell whose day text matches is
            // returned.
            if (v.getVisibility() == View.VISIBLE && String.valueOf(dayOfMonth).equals(((DefCellView) v).getDayStr())) {
                return (DefCellView) v;
            }
        }
        // Fails the test, naming the day, when no visible cell matches.
        throw new AssertionError("no cell " + dayOfMonth);
    }

    private OrderCaleAct calendar() throws Exception {
        OrderIndexAct hub = hub();
        hub.toOrderCaleAct(null);
        OrderCaleAct cale = next();
        // The orders tab is ready once its title shows two orders and two rows are laid out.
        waitUntil(() -> tab(cale, 0).equals("订货单(2)") && rows(cale, 0).size() == 2);
        ((TabLayout) cale.findViewById(R.id.tab_layout)).getTabAt(1).select();
        // The returns tab loads only after it is selected, and the method leaves it selected.
        waitUntil(() -> rows(cale, 1).size() == 1);
        return cale;
    }

    @Test
    public void hubShowsTheUnconfirmedCountAndOpensCalendarAndDueOrders() throws Exception {
        OrderIndexAct hub = hub();
        // The hub's badge shows the two orders that are not yet confirmed.
        assertEquals("2", ((TextView) hub.findViewById(R.id.tvMsgNum)).getText().toString());
        hub.toTimeoutRemindAct(null);
        assertTrue(next() instanceof OrderWraningListAct);
        hub.toOrderCaleAct(null);
        assertTrue(next() instanceof OrderCaleAct);
    }

    @Test
    public void calendarMarksDaysAndListsTheOrdersAndReturnsOfTheChosenDay() throws Exception {
        Calendar other = Calendar.getInstance();
        // The other day is tomorrow, or yesterday when today is Saturday; for example, Saturday
        // the 14th gives Friday the 13th. This keeps the other day in the same week row when weeks
        // run Sunday to Saturday.
        int offset = other.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY ? -1 : 1;
        other.add(Calendar.DATE, offset);
        // DD1003 and TH2002 get the same offset, which moves both of them onto the other day.
        record("orders", "orderNo", "DD1003").addProperty("day", offset);
        record("orders", "orderNo", "TH2002").addProperty("day", offset);
        OrderCaleAct cale = calendar();
        assertEquals("退货单(1)", tab(cale, 1));
        assertEquals(java.util.Arrays.asList("DD1001", "DD1002"), rows(cale, 0));
        assertEquals(java.util.Collections.singletonList("TH2001"), rows(cale, 1));
        // Today's cell shows the marker for goods orders.
        DefCellView today = cell(cale, Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
        assertEquals(View.VISIBLE, today.ivOrderGoods.getVisibility());

        // Tapping the other day reloads both tabs with that day's single order and single return.
        cell(cale, other.get(Calendar.DAY_OF_MONTH)).performClick();
        waitUntil(() -> tab(cale, 0).equals("订货单(1)") && rows(cale, 0).equals(java.util.Collections.singletonList("DD1003"))
                && rows(cale, 1).equals(java.util.Collections.singletonList("TH2002")));
        assertEquals("退货单(1)", tab(cale, 1));

        // A week swipe, then the today button: the list reloads for today although two reloads meet.
        ViewPager weeks = cale.findViewById(R.id.caleView);
        // Moving forward one week leaves the list empty for the shown week and brings up the today
        // button.
        weeks.setCurrentItem(weeks.getCurrentItem() + 1);
        waitUntil(() -> rows(cale, 0).isEmpty() && cale.findViewById(R.id.ivToday).getVisibility() == View.VISIBLE);
        cale.findViewById(R.id.ivToday).performClick();
        // The list's parent is its refresh layout; the wait below also requires that this layout
        // has returned to the None state.
        RefreshLayout header = (RefreshLayout) findAll(cale.findViewById(R.id.view_pager), RecyclerView.class).get(0).getParent();
        waitUntil(() -> rows(cale, 0).equals(java.util.Arrays.asList("DD1001", "DD1002")) && header.getState() == RefreshState.None);

        // The arrow opens the month, a tapped day folds it, and the arrow opens it again.
        cale.findViewById(R.id.ivArrow).performClick();
        // CellConfig.ifMonth is a static flag that the calendar sets while the month view is open.
        assertTrue(CellConfig.ifMonth);
        // Lets the month layout finish before today's cell is looked up, because the cells change
        // when the view expands.
        AppHarness.settle();
        cell(cale, Calendar.getInstance().get(Calendar.DAY_OF_MONTH)).performClick();
        assertFalse(CellConfig.ifMonth);
        cale.findViewById(R.id.ivArrow).performClick();
        assertTrue(CellConfig.ifMonth);
    }

    @Test
    public void cardChoiceFiltersTheCalendarAndNeedsOneCard() throws Exception {
        // Starts with both tabs loaded and the returns tab selected.
        OrderCaleAct cale = calendar();
        cale.findViewById(R.id.toolbar_more).performClick();
        CardNoChoiceAct cards = next();
        RecyclerView list = cards.findViewById(R.id.refresh_recycler_view);
        // Three cards are listed.
        waitUntil(() -> list.getChildCount() == 3);
        // Confirming with no card chosen shows a toast, and the screen stays open.
        cards.findViewById(R.id.toolbar_more).performClick();
        assertEquals("请至少选择一个卡号！", ShadowToast.getTextOfLatestToast());
        assertEquals("100202", ((TextView) list.getChildAt(2).findViewById(R.id.tv_tag)).getText().toString());
        // The third card, 100202, is chosen and then confirmed, which finishes the card screen.
        list.getChildAt(2).performClick();
        cards.findViewById(R.id.toolbar_more).performClick();
        assertTrue(cards.isFinishing());
        // The finished card screen is passed back to the calendar, which reloads for that card.
        AppHarness.reply(cale, cards);
        // Under card 100202 only DD1002 remains and the returns tab is empty.
        waitUntil(() -> rows(cale, 0).equals(java.util.Collections.singletonList("DD1002")) && rows(cale, 1).isEmpty()
                && tab(cale, 1).equals("退货单(0)"));
    }

    /**
     * The detail is ready once its goods list has more than one child.
     */
    private OrderDetailAct detail(OrderCaleAct cale, int tabIndex, int row) throws Exception {
        RecyclerView list = (RecyclerView) findAll(cale.findViewById(R.id.view_pager), RecyclerView.class).get(tabIndex);
        list.getChildAt(row).performClick();
        OrderDetailAct detail = next();
        RecyclerView goods = detail.findViewById(R.id.refresh_recycler_view);
        waitUntil(() -> goods.getChildCount() > 1);
        return detail;
    }

    @Test
    public void detailShowsTheOrderAndAReturnInReturnMode() throws Exception {
        OrderCaleAct cale = calendar();
        // Row 1 of the orders tab is DD1002, which is already confirmed, so the submit bar is
        // hidden.
        OrderDetailAct confirmed = detail(cale, 0, 1);
        List<String> texts = AppHarness.texts(confirmed);
        assertTrue(texts.containsAll(java.util.Arrays.asList("订单详情", "[P02]蔬菜组", "DD1002", "送货单：SH1002", "西兰花", "30 箱")));
        assertEquals(View.GONE, confirmed.findViewById(R.id.llSumbit).getVisibility());

        // Row 0 of the returns tab opens the detail in return mode, where the send-goods area is
        // invisible.
        OrderDetailAct ret = detail(cale, 1, 0);
        texts = AppHarness.texts(ret);
        assertTrue(texts.containsAll(java.util.Arrays.asList("退单详情", "退货:", "发起地：上海徐汇店", "取货地：华东配送中心", "4 箱")));
        assertEquals(View.INVISIBLE, ret.findViewById(R.id.llSendGoods).getVisibility());
    }

    @Test
    public void fullDeliveryConfirmsAndASecondConfirmCountsAsDone() throws Exception {
        OrderCaleAct cale = calendar();
        OrderDetailAct first = detail(cale, 0, 0);
        // Both details are opened before either one is confirmed, so the second one still shows
        // the order as unconfirmed.
        OrderDetailAct second = detail(cale, 0, 0);
        assertEquals(View.VISIBLE, first.findViewById(R.id.llSumbit).getVisibility());
        // Nothing has been changed, so the full total of ¥90.0 applies and no line is short.
        assertTrue(AppHarness.texts(first).containsAll(java.util.Arrays.asList("合计: ¥90.0", "缺交: 0 品")));
        first.tvSubmit(null);
        confirm("确认提交?");
        waitUntil(first::isFinishing);
        assertEquals("您已成功提交订单", ShadowToast.getTextOfLatestToast());
        // Confirming sets confirmFlag to 2 and stores a delivery number made of "SH" and the order
        // number.
        assertEquals(2, record("orders", "orderNo", "DD1001").get("confirmFlag").getAsInt());
        assertEquals("SHDD1001", record("orders", "orderNo", "DD1001").get("deliveryNo").getAsString());

        second.tvSubmit(null);
        confirm("确认提交?");
        waitUntil(second::isFinishing);
        // The second confirm of the same order is reported as already confirmed, and its screen
        // also finishes.
        assertEquals("订单已确认", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aDeliveryOfferedByTheServerIsTotalledAndSentAsShown() throws Exception {
        // The first line gets a delivery of 9 from the server before the detail opens.
        record("orders", "orderNo", "DD1001").getAsJsonArray("itemList").get(0).getAsJsonObject().addProperty("deliveryAmount", 9);
        OrderDetailAct detail = detail(calendar(), 0, 0);
        // The total falls from ¥90.0 to ¥85.0, the same as one minus step on that line in the next
        // test.
        assertTrue(AppHarness.texts(detail).containsAll(java.util.Arrays.asList("合计: ¥85.0", "缺交: 0 品")));
        detail.tvSubmit(null);
        confirm("确认提交?");
        waitUntil(detail::isFinishing);
        // The stored delivery remains the 9 that the server offered.
        assertEquals(9, record("orders", "orderNo", "DD1001").getAsJsonArray("itemList").get(0).getAsJsonObject().get("deliveryAmount").getAsInt());
    }

    /** Opens a short line's reason list and picks its first reason. */
    private static void chooseFirstReason(View reason) throws Exception {
        // Tapping the reason field opens a ListPopupWindow; the method waits until it is showing
        // before picking entry 0.
        reason.performClick();
        waitUntil(() -> org.robolectric.shadows.ShadowListPopupWindow.getLatestListPopupWindow() != null
                && org.robolectric.shadows.ShadowListPopupWindow.getLatestListPopupWindow().isShowing());
        org.robolectric.shadows.ShadowListPopupWindow.getLatestListPopupWindow().performItemClick(0);
    }

    @Test
    public void shortDeliveryNeedsAReasonForEachShortLineAndThenConfirms() throws Exception {
        OrderCaleAct cale = calendar();
        OrderDetailAct detail = detail(cale, 0, 0);
        RecyclerView goods = detail.findViewById(R.id.refresh_recycler_view);
        // Child 1 is the first goods line, the apples, and child 2 is the bananas.
        JiaJianView apples = goods.getChildAt(1).findViewById(R.id.jjv);
        JiaJianView bananas = goods.getChildAt(2).findViewById(R.id.jjv);
        apples.findViewById(R.id.jjv_jian).performClick();
        // One apple step takes ¥90.0 to ¥85.0, so each apple step is worth 5.
        assertTrue(AppHarness.texts(detail).containsAll(java.util.Arrays.asList("合计: ¥85.0", "缺交: 0 品")));
        apples.findViewById(R.id.jjv_jian).performClick();
        bananas.findViewById(R.id.jjv_jian).performClick();
        // A second apple step gives 80, and the banana step gives 78, so each banana step is worth
        // 2.
        assertTrue(AppHarness.texts(detail).containsAll(java.util.Arrays.asList("合计: ¥78.0", "缺交: 1 品")));
        bananas.findViewById(R.id.jjv_jia).performClick();
        bananas.findViewById(R.id.jjv_jia).performClick();
        // Two plus steps bring the bananas to 20.
        assertEquals(20, bananas.getJiaJianVal());

        detail.tvSubmit(null);
        confirm("确认提交?");
        OrderMissingReasonAct reasons = next();
        RecyclerView rows = reasons.findViewById(R.id.refresh_recycler_view);
        // There is one row per line, but only the short apple line has its reason field enabled.
        waitUntil(() -> rows.getChildCount() == 2);
        TextView appleReason = rows.getChildAt(0).findViewById(R.id.iomr_reason);
        assertTrue(appleReason.isEnabled() && !rows.getChildAt(1).findViewById(R.id.iomr_reason).isEnabled());
        // The apples are short by two boxes after the two minus steps.
        assertTrue(AppHarness.texts(reasons).contains("缺交：2 箱"));
        reasons.findViewById(R.id.toolbar_more).performClick();
        // This dialog's text ends in a full-width question mark, unlike the one on the detail
        // screen.
        confirm("确认提交？");
        // Submitting without a reason for the short line is refused.
        assertEquals("请填写缺交原因", ShadowToast.getTextOfLatestToast());

        chooseFirstReason(appleReason);
        assertEquals("缺货", appleReason.getText().toString());
        reasons.findViewById(R.id.toolbar_more).performClick();
        confirm("确认提交？");
        waitUntil(reasons::isFinishing);
        // The backend records the shortfall with its reason and an amount of "2", and stores a
        // delivery of 8 for the apples.
        JsonObject lack = record("orders", "orderNo", "DD1001").getAsJsonArray("lackList").get(0).getAsJsonObject();
        assertEquals("缺货", lack.get("lackReason").getAsString());
        assertEquals("2", lack.get("lackAmount").getAsString());
        assertEquals(8, record("orders", "orderNo", "DD1001").getAsJsonArray("itemList").get(0).getAsJsonObject().get("deliveryAmount").getAsInt());

        // Once the reasons are sent back, the detail reloads and shows the new delivery number.
        AppHarness.reply(detail, reasons);
        waitUntil(() -> AppHarness.texts(detail).contains("送货单：SHDD1001"));
        // For a confirmed order, the toolbar button opens the shortfall screen in audit mode,
        // which shows the reason and a pending audit.
        detail.findViewById(R.id.toolbar_more).performClick();
        OrderMissingReasonAct audit = next();
        waitUntil(() -> AppHarness.texts(audit).containsAll(java.util.Arrays.asList("缺交：缺货", "审核：待审核")));
    }

    @Test
    public void aChosenReasonStaysOnItsOwnLineWhileTheLinesScroll() throws Exception {
        com.google.gson.JsonArray items = record("orders", "orderNo", "DD1001").getAsJsonArray("itemList");
        // Ten copies of the first line, with itemNo 3 to 12, bring the order to twelve lines.
        for (int no = 3; no <= 12; no++) {
            JsonObject more = items.get(0).getAsJsonObject().deepCopy();
            more.addProperty("itemNo", no);
            items.add(more);
        }
        for (com.google.gson.JsonElement item : items) {
            // Every line is set to a delivery of 0, so every line is short and the zero-delivery
            // prompt is shown.
            item.getAsJsonObject().addProperty("deliveryAmount", 0);
        }
        OrderDetailAct detail = detail(calendar(), 0, 0);
        detail.tvSubmit(null);
        confirm("确认发货量为0？");
        OrderMissingReasonAct reasons = next();
        RecyclerView rows = reasons.findViewById(R.id.refresh_recycler_view);
        waitUntil(() -> rows.getAdapter().getItemCount() == 12 && rows.getChildCount() > 0);
        chooseFirstReason(rows.getChildAt(0).findViewById(R.id.iomr_reason));
        // Only the first line has a reason; the lines scrolled into view show none.
        for (int step = 0; step < 30; step++) {
            // Thirty steps of 100 pixels scroll the later lines into view, which reuses the row
            // views.
            rows.scrollBy(0, 100);
        }
        AppHarness.settle();
        // Every reason field now visible is empty, so the first line's reason has not been copied
        // into the reused rows.
        assertTrue(AppHarness.column(rows, R.id.iomr_reason).stream().allMatch(String::isEmpty));
    }

    @Test
    public void aFurtherPageOfDueOrdersLeavesTheEarlierRowsCountingOn() throws Exception {
        com.google.gson.JsonArray orders = backend.data().getAsJsonArray("orders");
        // Twenty copies of DD1001, numbered DD30 to DD319, make the overdue list long enough for a
        // second page.
        for (int no = 0; no < 20; no++) {
            JsonObject more = record("orders", "orderNo", "DD1001").deepCopy();
            more.addProperty("orderNo", "DD3" + no);
            orders.add(more);
        }
        OrderIndexAct hub = hub();
        hub.toTimeoutRemindAct(null);
        OrderWraningListAct due = next();
        RecyclerView list = due.findViewById(R.id.refresh_recycler_view);
        // The first page holds 20 orders.
        waitUntil(() -> list.getAdapter().getItemCount() == 20 && list.getChildCount() > 0);
        java.util.function.IntSupplier left = () -> {
            // Drops the five-character label and converts HH:MM:SS into seconds; for example,
            // 04:59:30 gives 14400 + 3540 + 30 = 17970.
            String[] time = ((TextView) list.getChildAt(0).findViewById(R.id.tvSurplusTime)).getText().toString().substring(5).split(":");
            return Integer.parseInt(time[0]) * 3600 + Integer.parseInt(time[1]) * 60 + Integer.parseInt(time[2]);
        };
        int start = left.getAsInt();
        // Waits until the first row has counted down by at least three seconds.
        waitUntil(() -> left.getAsInt() <= start - 3);
        int before = left.getAsInt();
        ((com.scwang.smart.refresh.layout.SmartRefreshLayout) list.getParent()).autoLoadMore();
        // The second page adds the two remaining orders, bringing the count to 22.
        waitUntil(() -> list.getAdapter().getItemCount() == 22);
        AppHarness.settle();
        // The first row's remaining time must not have gone up after the new page was loaded.
        assertTrue(before + " then " + left.getAsInt(), left.getAsInt() <= before);
    }

    @Test
    public void dueOrdersCountDownAndOpenTheirDetail() throws Exception {
        OrderIndexAct hub = hub();
        hub.toTimeoutRemindAct(null);
        OrderWraningListAct due = next();
        RecyclerView list = due.findViewById(R.id.refresh_recycler_view);
        waitUntil(() -> list.getChildCount() == 2);
        TextView remain = list.getChildAt(0).findViewById(R.id.tvSurplusTime);
        String first = remain.getText().toString();
        // The order was seeded five hours out, so either 04:59 or 05:00 is accepted, depending on
        // whether a second has passed.
        assertTrue(first, first.startsWith("剩余时间：04:59:") || first.startsWith("剩余时间：05:00:"));
        // The second order is already overdue and shows the timeout text instead of a countdown.
        assertEquals("已超时", ((TextView) list.getChildAt(1).findViewById(R.id.tvSurplusTime)).getText().toString());
        // Waits for the countdown to tick before the row is opened.
        waitUntil(() -> !remain.getText().toString().equals(first));
        list.getChildAt(0).performClick();
        OrderDetailAct detail = next();
        waitUntil(() -> AppHarness.texts(detail).contains("DD1001"));
    }
}
