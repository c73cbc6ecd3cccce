/*
 * Shows fee documents either as three tabbed lists or, after a filter search, as one untabbed
 * result list. Which layout appears depends on the merchant type and the search parameters stored
 * in Hawk. startFeeAct stores the type (1, 2 or 3) before launching. initData reads that type back
 * to pick the title and the fragment class, and onClick uses it to pick which filter screen the
 * top-right button opens. A list-refresh broadcast reruns initData to rebuild the pages, and
 * onDestroy removes both stored search maps so the next plain launch shows the tabs again.
 */
package com.renronix.helper.outside.ui.fee;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.sylaza.adapter.FragmentsPagerAdapter;
import com.orhanobut.hawk.Hawk;
import com.wm.wmcommon.base.BaseTabLayoutActivity;
import com.renronix.helper.outside.R;
import com.renronix.helper.outside.entity.fee.FeeCountBean;
import com.renronix.helper.outside.util.ViewHelper;
import com.renronix.lib.common.ArrayUtils;
import com.renronix.lib.common.StrUtils;

import java.util.ArrayList;
import java.util.List;

/***
 *  费用单主界面
 */
public class FeeAct extends BaseTabLayoutActivity {

    /**
     * Tab title views in tab order, filled by getTabView; bindData writes to them by index 0 to 2,
     * so it depends on all three tabs having received custom views.
     */
    private List<TextView> mTextViews;
    /**
     * True when no search map is stored, which means tabbed mode with the filter button; false
     * means a single filtered result list.
     */
    private boolean showTitle;
    private String[] title = {"采购-招商费单管理", "采购-日常费单管理", "PCD费单管理"};

    /**
     * 启动费用单界面
     */
    static void startFeeAct(Activity activity, int merchants) {
        // Kept in Hawk rather than in the intent, so this screen, both filter screens and
        // FeeDetailAct read the same value.
        Hawk.put("merchants", merchants);
        activity.startActivity(new Intent(activity, FeeAct.class));
    }

    @Override
    public void initData() {
        int merchants = Hawk.get("merchants", 1);
        // Types 1, 2 and 3 map to title indexes 0, 1 and 2; any other stored value throws here.
        setTitleStr(title[merchants - 1]);
        showTitle = Hawk.get("FreeSearchParam") == null;
        showTitle = showTitle && Hawk.get("FreePcdSearchParam") == null;
        if (showTitle) {
            setMoreBg(R.drawable.rebate_shaixuan);
            List<Fragment> list = new ArrayList<>();
            // Type 3 uses the PCD fragment with string tab keys, while types 1 and 2 use numbered
            // tabs "1" to "3" together with the type.
            if (merchants == 3) {
                list.add(FeePcdListFragment.newInstance("tab_wait_approve"));
                list.add(FeePcdListFragment.newInstance("tab_approved"));
                list.add(FeePcdListFragment.newInstance("tab_reject"));
            } else {
                list.add(FeeListFragment.newInstance("1", merchants));
                list.add(FeeListFragment.newInstance("2", merchants));
                list.add(FeeListFragment.newInstance("3", merchants));
            }
            // Placeholder labels with zero counts; bindData later overwrites the text views built
            // from them.
            mTitles = new CharSequence[]{"草稿(" + 0 + ")", "已确认(" + 0 + ")", "待执行(" + 0 + ")"};
            mTextViews = new ArrayList<>();
            mFragmentAdapter = new FragmentsPagerAdapter(getSupportFragmentManager(), list, mTitles);
        } else {
            List<Fragment> list = new ArrayList<>();
            // Reached only when at least one search map is stored. With no fee search map, the PCD
            // map must be the one present; when both are stored, the fee list is chosen.
            if (Hawk.get("FreeSearchParam") == null) {
                list.add(FeePcdListFragment.newInstance(""));
            } else {
                list.add(FeeListFragment.newInstance("", merchants));
            }
            mTitles = new CharSequence[]{""};
            mFragmentAdapter = new FragmentsPagerAdapter(getSupportFragmentManager(), list);
            // Only one result page exists, so the tab strip is hidden.
            mTabLayout.setVisibility(View.GONE);
        }
        // Must run after mFragmentAdapter and mTitles are set, because the base class builds the
        // tabs from them. Custom views are attached afterwards because getTabAt needs those tabs
        // to exist.
        super.initData();
        if (showTitle) {
            for (int i = 0; i < mTitles.length; i++) {
                TabLayout.Tab tab = mTabLayout.getTabAt(i);
                if (tab != null) {
                    tab.setCustomView(getTabView(i));
                }
            }
        }

    }

    /**
     * 选项卡自定义视图
     */
    private View getTabView(int position) {
        View view = LayoutInflater.from(this).inflate(R.layout.item_contract_tab, null);
        TextView tv = $(view, R.id.tab_title);
        tv.setText(mTitles[position]);
        mTextViews.add(tv);
        return view;
    }

    @Override
    protected void registerMessageReceiver(IntentFilter intentFilter) {
        intentFilter.addAction("https://server.example/app-server/fee/list");
        intentFilter.addAction("https://app.retail.example/app-server/fee/pcd/list");
        super.registerMessageReceiver(intentFilter);
    }

    @Override
    protected void disposeReceiver(Intent intent) {
        if (TextUtils.equals("https://server.example/app-server/fee/list", intent.getAction()) ||
                TextUtils.equals("https://app.retail.example/app-server/fee/pcd/list", intent.getAction())) {
            // Rebuilds the pages from scratch; in tabbed mode mTextViews is recreated too, so
            // bindData targets the new tab views.
            initData();
        } else {
            super.disposeReceiver(intent);
        }
    }

    @Override
    public void bindListener() {
        super.bindListener();
        if (showTitle) {
            // The filter button is wired only in tabbed mode; a result view opened from a filter
            // gets no filter action.
            mMoreView.setOnClickListener(this);
        }
    }

    @Override
    protected void onClick(View v, int vId) {
        // Type 3 opens the PCD filter, and every other type opens the standard filter.
        Class clazz = Hawk.get("merchants", 1) == 3 ? FeePcdFilterAct.class : FeeFilterAct.class;
        startActivity(new Intent(this, clazz));
    }

    @Override
    public void onProcessLogic() {
        bindData(new FeeCountBean());
    }

    /**
     * 数据绑定
     */
    void bindData(FeeCountBean bean) {
        if (bean != null && !ArrayUtils.isEmpty(mTextViews)) {
            // Only type 3 shows counts on the second and third tabs; for other types those two
            // tabs get plain labels.
            mTextViews.get(0).setText(StrUtils.strDefFormat("待审批(%d)", bean.getTab1()));
            if (Hawk.get("merchants", 1) == 3) {
                mTextViews.get(1).setText(StrUtils.strDefFormat("已确认(%d)", bean.getTab2()));
                mTextViews.get(2).setText(StrUtils.strDefFormat("已驳回(%d)", bean.getTab3()));
            } else {
                mTextViews.get(1).setText("已确认");
                mTextViews.get(2).setText("已驳回");
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ViewHelper.getInstance().release();
        // Clearing both maps makes the next launch start in tabbed mode again.
        Hawk.delete("FreePcdSearchParam");
        Hawk.delete("FreeSearchParam");
    }
}
