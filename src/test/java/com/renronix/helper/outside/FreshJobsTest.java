/*
 * Robolectric tests for the fresh-produce quotation screens. Each test logs in, opens the
 * quotation list from the main menu or the message list, and then works with its tabs, the search
 * screen, a sheet's detail or the reminder list. The quoting test types prices and quantities into
 * a goods row and checks the refusals shown as toasts. It also checks the quote stored in the
 * backend, read back through record.
 */
package com.renronix.helper.outside;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.renronix.helper.outside.ui.MainAct;
import com.renronix.helper.outside.ui.fresh.FreshDetailAct;
import com.renronix.helper.outside.ui.fresh.FreshQuotationAct;
import com.renronix.helper.outside.ui.fresh.FreshRemindAct;
import com.renronix.helper.outside.ui.fresh.FreshSearchAct;
import com.renronix.helper.outside.ui.notice.MsgListAct;
import com.renronix.lib.widget.ClearEditText;
import com.zhy.view.flowlayout.TagFlowLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

import static com.renronix.helper.outside.AccountJobsTest.view;
import static com.renronix.helper.outside.AppHarness.column;
import static com.renronix.helper.outside.AppHarness.next;
import static com.renronix.helper.outside.AppHarness.page;
import static com.renronix.helper.outside.AppHarness.record;
import static com.renronix.helper.outside.AppHarness.texts;
import static com.renronix.helper.outside.AppHarness.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** J19 quotation lists, J20 search, J21 detail and quote, J22 reminders. */
@RunWith(RobolectricTestRunner.class)
public class FreshJobsTest {
    @Before
    public void setUp() throws Exception {
        // Runs before every test, so each one starts from the state that prepare sets up.
        AppHarness.prepare();
    }

    /**
     * Returns the quotation list started by the menu item; its tabs are then read with page.
     */
    private static FreshQuotationAct quotations() throws Exception {
        Activity home = CoreJobsTest.home("GYS001", "123456");
        CoreJobsTest.menuItem(home, "生鲜报价").performClick();
        return next();
    }

    @Test
    public void eachTabListsItsSheetsAndOnlyTheQuotingOneCountsDown() throws Exception {
        FreshQuotationAct quotations = quotations();
        // Tab 0 holds the sheets that are being quoted; it should load two rows.
        RecyclerView quoting = page(quotations, 0, 2);
        assertEquals(Arrays.asList("12月叶菜报价", "1月柑橘报价"), column(quoting, R.id.ifq_title));
        assertEquals(View.VISIBLE, quoting.getChildAt(0).findViewById(R.id.ifq_count_down).getVisibility());
        // Only the first quoting sheet shows a countdown; the second one in the same tab has it
        // hidden.
        assertEquals(View.GONE, quoting.getChildAt(1).findViewById(R.id.ifq_count_down).getVisibility());
        assertEquals(Collections.singletonList("11月猪肉报价"), column(page(quotations, 1, 1), R.id.ifq_title));
        RecyclerView ended = page(quotations, 2, 2);
        assertEquals(Arrays.asList("10月苹果报价", "10月土豆报价"), column(ended, R.id.ifq_title));
        // Opening an ended sheet shows its goods, and the seal view on that detail is visible.
        ended.getChildAt(0).performClick();
        FreshDetailAct detail = next();
        waitUntil(() -> texts(detail).contains("红富士苹果"));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ifds_ruxuan_seal).getVisibility());
    }

    @Test
    public void searchListsOnlyTheMatchingSheets() throws Exception {
        FreshQuotationAct quotations = quotations();
        quotations.findViewById(R.id.toolbar_more).performClick();
        FreshSearchAct search = next();
        TagFlowLayout classes = search.findViewById(R.id.afs_category);
        // The second tag in the category flow is checked by its label before it is clicked, so a
        // change in tag order fails here rather than in the result.
        assertEquals("水果", ((TextView) classes.getChildAt(1)).getText().toString());
        classes.getChildAt(1).performClick();
        search.findViewById(R.id.afs_startTime).performClick();
        // The start-time picker is confirmed with its default value; AccountJobsTest.view finds
        // the button by its text in the dialog's window.
        view(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        // Each submit starts a new result screen, while the search screen itself stays open for
        // the next search.
        search.findViewById(R.id.afs_sure).performClick();
        FreshQuotationAct result = next();
        // Results are shown without tabs, under a result title, in a single list at index 0.
        assertEquals(View.GONE, result.findViewById(R.id.tab_layout).getVisibility());
        assertTrue(texts(result).contains("查找结果"));
        assertEquals(Collections.singletonList("1月柑橘报价"), column(page(result, 0, 1), R.id.ifq_title));

        // Reset clears the fruit tag and time from the first search before the keyword and the
        // third status tag are set.
        search.findViewById(R.id.afs_reset).performClick();
        ((ClearEditText) search.findViewById(R.id.afs_search)).setText("苹果");
        ((TagFlowLayout) search.findViewById(R.id.afs_status)).getChildAt(2).performClick();
        search.findViewById(R.id.afs_sure).performClick();
        FreshQuotationAct ended = next();
        assertEquals(Collections.singletonList("10月苹果报价"), column(page(ended, 0, 1), R.id.ifq_title));
    }

    @Test
    public void aQuoteInsideTheRangeIsStoredAndOneOutsideIsRefused() throws Exception {
        RecyclerView quoting = page(quotations(), 0, 2);
        quoting.getChildAt(0).performClick();
        FreshDetailAct detail = next();
        RecyclerView goods = detail.findViewById(R.id.refresh_recycler_view);
        // The list is ready when it has three children; child 1 is the goods row that the quote is
        // typed into.
        waitUntil(() -> goods.getChildCount() == 3);
        android.app.Dialog hint = ShadowDialog.getLatestDialog();
        assertTrue(hint.isShowing());
        // A hint dialog opens with the detail, and it is dismissed by confirming its text from
        // R.string.fresh_hit.
        AppHarness.confirm(detail.getString(R.string.fresh_hit));
        assertFalse(hint.isShowing());
        assertTrue(texts(detail).contains("报价 0 品（共2品）"));
        TextView price = goods.getChildAt(1).findViewById(R.id.ifds_price);
        TextView quantity = goods.getChildAt(1).findViewById(R.id.ifds_quantity);
        quantity.setText("50");
        // A price of "." is refused with the below-minimum message for 2.0.
        price.setText(".");
        detail.findViewById(R.id.afd_quoted).performClick();
        assertEquals("菠菜的价格不能低于2.0", ShadowToast.getTextOfLatestToast());
        price.setText("4.5");
        quantity.setText("50");
        detail.findViewById(R.id.afd_quoted).performClick();
        // A price of 4.5 is above the maximum of 4.0.
        assertEquals("菠菜的价格不能高于4.0", ShadowToast.getTextOfLatestToast());
        quantity.setText("0");
        price.setText("3.5");
        detail.findViewById(R.id.afd_quoted).performClick();
        // A price of 3.5 is within 2.0 to 4.0, so only the zero quantity is refused here.
        assertEquals("菠菜的供货量不能小于或者等于0", ShadowToast.getTextOfLatestToast());
        AppHarness.settle();
        // None of the three refused attempts stored any quote.
        assertFalse(record("fresh", "serialNumber", "BJ001").has("quotes"));

        // The price is still 3.5, so restoring the quantity is enough for the quote to be
        // accepted.
        quantity.setText("50");
        detail.findViewById(R.id.afd_quoted).performClick();
        waitUntil(() -> texts(detail).contains("报价 1 品（共2品）"));
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
        // Quotes are stored under the supplier code and then under the goods key "11".
        JsonObject stored = record("fresh", "serialNumber", "BJ001").getAsJsonObject("quotes").getAsJsonObject("GYS001").getAsJsonObject("11");
        assertEquals(3.5, stored.get("price").getAsDouble(), 0);
        assertEquals(50, stored.get("quantity").getAsDouble(), 0);
        TextView reloaded = goods.getChildAt(1).findViewById(R.id.ifds_price);
        assertEquals("3.5", reloaded.getText().toString());
        // After the reload, the quantity comes back as "50.0", while the price shows "3.5".
        assertEquals("50.0", ((TextView) goods.getChildAt(1).findViewById(R.id.ifds_quantity)).getText().toString());
    }

    @Test
    public void remindersListTheSheetsAboutToStartOrQuotingAndOpenTheirDetail() throws Exception {
        MainAct home = (MainAct) CoreJobsTest.home("GYS001", "123456");
        // msg is called directly with a null view to open the message list without clicking.
        home.msg(null);
        MsgListAct messages = next();
        RecyclerView tiles = messages.findViewById(R.id.refresh_recycler_view);
        // The list has eight message tiles, and tile 3 is the one that opens the quotation
        // reminders.
        waitUntil(() -> tiles.getChildCount() == 8);
        tiles.getChildAt(3).performClick();
        FreshRemindAct remind = next();
        RecyclerView list = remind.findViewById(R.id.refresh_recycler_view);
        waitUntil(() -> list.getChildCount() == 2);
        // Sheets that are quoting come before sheets about to start; only a quoting row shows the
        // quote button.
        assertEquals(Arrays.asList("正在报价", "即将开始"), column(list, R.id.ifr_status));
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.ifr_quote).getVisibility());
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.ifr_quote).getVisibility());
        // A sheet that has not started yet can still be opened to its detail.
        list.getChildAt(1).performClick();
        FreshDetailAct detail = next();
        waitUntil(() -> texts(detail).contains("砂糖橘"));
    }
}
