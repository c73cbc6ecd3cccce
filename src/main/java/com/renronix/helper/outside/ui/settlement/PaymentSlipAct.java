/*
 * Tabbed list of payment or settlement slips with three PaymentSlipListFragment pages, chosen by
 * the SETTLEMENT_TYPE flag in Hawk. Each tab title is a format string with one %d for a count, and
 * setTitleNum fills all three at once. The toolbar button opens PaymentFilterAct.
 */
package com.renronix.helper.outside.ui.settlement;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.View;

import com.sylaza.adapter.FragmentsPagerAdapter;
import com.orhanobut.hawk.Hawk;
import com.wm.wmcommon.base.BaseTabLayoutActivity;
import com.renronix.helper.outside.R;
import com.renronix.lib.common.StrUtils;

import java.util.ArrayList;
import java.util.List;

public class PaymentSlipAct extends BaseTabLayoutActivity {

    private boolean isPayment;

    @Override
    public void initData() {
        // Defaults to true when no flag is stored, which selects the payment titles.
        isPayment = Hawk.get("SETTLEMENT_TYPE", true);
        setTitleStr(isPayment ? "支付清单" : "结算单");
        List<Fragment> mgamentList = new ArrayList<>();
        mgamentList.add(PaymentSlipListFragment.newInstance());
        mgamentList.add(PaymentSlipListFragment.newInstance());
        mgamentList.add(PaymentSlipListFragment.newInstance());
        // The three titles line up with the three fragments above, index for index. setTitleNum
        // reads mTitles[0] to mTitles[2], so this array needs at least three entries.
        mTitles = isPayment ? new CharSequence[]{"待审批(%d)", "待付款(%d)", "已付款(%d)"} : new CharSequence[]{"待提交(%d)", "待审核(%d)", "审核通过(%d)"};
        mFragmentAdapter = new FragmentsPagerAdapter(getSupportFragmentManager(), mgamentList, mTitles);
        setMoreBg(R.drawable.shanxuan_01);
        mViewPager.setCurrentItem(0);
        // Runs before super.initData, which is called last here, after mTitles and
        // mFragmentAdapter are assigned.
        setTitleNum(0, 0, 0);
        super.initData();
    }

    @Override
    public void bindListener() {
        mMoreView.setOnClickListener(this);
    }

    @Override
    protected void onClick(View v, int id) {
        startActivity(new Intent(this, PaymentFilterAct.class));
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onProcessLogic() {
        if (isPayment) setTitleNum(1, 2, 3);
        else setTitleNum(4, 5, 6);
    }

    /**
     * All three tabs must exist; if any of them is null, no title is updated.
     */
    private void setTitleNum(int one, int two, int three) {
        TabLayout.Tab tab1 = mTabLayout.getTabAt(0);
        TabLayout.Tab tab2 = mTabLayout.getTabAt(1);
        TabLayout.Tab tab3 = mTabLayout.getTabAt(2);
        if (tab1 != null && tab2 != null && tab3 != null) {
            tab1.setText(StrUtils.strDefFormat(mTitles[0].toString(), one));
            tab2.setText(StrUtils.strDefFormat(mTitles[1].toString(), two));
            tab3.setText(StrUtils.strDefFormat(mTitles[2].toString(), three));
        }
    }

}
