/*
 * One Robolectric test of the settlement screens. It signs in, starts SettlementManage directly
 * through AppHarness.start instead of from the home menu, and walks the payment slips into a
 * slip's detail and its invoice details. It then fills and submits the payment filter and closes
 * its result. Last, it checks that the next contract pending screen opened from the home menu is
 * not turned into a filter result.
 */
package com.renronix.helper.outside;

import android.app.Activity;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.renronix.helper.outside.ui.settlement.JoinAct;
import com.renronix.helper.outside.ui.settlement.PaymentDetailAct;
import com.renronix.helper.outside.ui.settlement.PaymentFilterAct;
import com.renronix.helper.outside.ui.settlement.PaymentFilterResultAct;
import com.renronix.helper.outside.ui.settlement.PaymentSlipAct;
import com.renronix.helper.outside.ui.settlement.SettlementManage;
import com.wm.wmcommon.ui.contract.ContractPendingAct;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import static com.renronix.helper.outside.AccountJobsTest.view;
import static com.renronix.helper.outside.AppHarness.choose;
import static com.renronix.helper.outside.AppHarness.next;
import static com.renronix.helper.outside.AppHarness.texts;
import static com.renronix.helper.outside.AppHarness.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J28 settlement screens, started by their explicit intent as the host would. */
@RunWith(RobolectricTestRunner.class)
public class SettlementJobsTest {

    @Before
    public void setUp() throws Exception {
        AppHarness.prepare();
    }

    @Test
    public void theChainOpensWithItsTitlesAndTheFilterResultClosesBoth() throws Exception {
        // Signing in comes first; home is kept for the contract menu item clicked at the end.
        Activity home = CoreJobsTest.home("GYS001", "123456");
        SettlementManage settlement = AppHarness.start(SettlementManage.class);
        RecyclerView menu = settlement.findViewById(R.id.refresh_recycler_view);
        // The settlement menu must bind two rows; row 1 opens the payment slips, whose tab titles
        // carry their counts.
        waitUntil(() -> menu.getChildCount() == 2);
        menu.getChildAt(1).performClick();
        PaymentSlipAct slips = next();
        assertTrue(texts(slips).containsAll(Arrays.asList("支付清单", "待审批(1)", "待付款(2)", "已付款(3)")));
        ((TabLayout) slips.findViewById(R.id.tab_layout)).getTabAt(0).select();
        RecyclerView rows = slips.findViewById(R.id.refresh_recycler_view);
        waitUntil(() -> rows.getChildCount() == 4);
        rows.getChildAt(1).performClick();
        PaymentDetailAct detail = next();
        assertTrue(texts(detail).contains("支付清单详情"));
        view(detail.getWindow().getDecorView(), "发票明细").performClick();
        JoinAct join = next();
        assertTrue(texts(join).contains("发票明细"));

        slips.findViewById(R.id.toolbar_more).performClick();
        PaymentFilterAct filter = next();
        // Row 1 of the area chooser shows 华东, and the code 01 is kept in the view's content
        // description. The status chooser keeps its code the same way.
        choose(filter, filter.findViewById(R.id.apf_area), 1);
        assertEquals("华东", ((android.widget.TextView) filter.findViewById(R.id.apf_area)).getText().toString());
        assertEquals("01", filter.findViewById(R.id.apf_area).getContentDescription().toString());
        choose(filter, filter.findViewById(R.id.apf_status), 2);
        assertEquals("2", filter.findViewById(R.id.apf_status).getContentDescription().toString());
        filter.findViewById(R.id.apf_dyear_start).performClick();
        // Confirming the date dialog with 确定 must fill the start field with ten characters, the
        // length of a date such as 2027-01-05.
        view(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        assertTrue(((android.widget.TextView) filter.findViewById(R.id.apf_dyear_start)).getText().length() == 10);
        filter.findViewById(R.id.toolbar_more).performClick();
        PaymentFilterResultAct result = next();
        assertTrue(texts(result).contains("筛选结果"));
        // toolbar_more on the result screen closes both the result and the filter screen under it.
        result.findViewById(R.id.toolbar_more).performClick();
        AppHarness.waitUntil(() -> result.isFinishing() && filter.isFinishing());

        // The payment criteria don't turn the next contract screen into a filter result.
        CoreJobsTest.menuItem(home, "合同管理").performClick();
        Activity contracts = next();
        // The row is clicked only once coni_nnum has become visible on the contract home.
        waitUntil(() -> contracts.findViewById(R.id.coni_nnum).getVisibility() == View.VISIBLE);
        ((View) contracts.findViewById(R.id.coni_nnum).getParent()).performClick();
        ContractPendingAct pending = next();
        // The pending screen must carry its own title, not the filter result's, even though
        // payment filter criteria were set just before.
        assertTrue(texts(pending).contains("待您审批的年度自营合同"));
    }
}
