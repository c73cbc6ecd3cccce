/*
 * A contract overview with three tabs, each a ContractYearFra for type "1", "2" or "3". Each tab's
 * label shows a count. onProcessLogic loads the counts and writes them into the tab TextViews that
 * getTabView collected. Reselecting the third tab opens a popup that lists three further counts,
 * and picking one posts a page-type map on EventBus. A broadcast for a changed contract count
 * posts a refresh event and may close the screen.
 */
package com.wm.wmcommon.ui.contract;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylaza.adapter.FragmentsPagerAdapter;
import com.orhanobut.hawk.Hawk;
import com.wm.wmcommon.R;
import com.wm.wmcommon.base.BaseTabLayoutActivity;
import com.wm.wmcommon.entity.contract.ContractCount;
import com.wm.wmcommon.helper.RxSchedulers;
import com.wm.wmcommon.util.ContractClient;
import com.wm.wmcommon.util.ContractUtils;
import com.wm.wmcommon.widget.hintpop.HintPopModel;
import com.wm.wmcommon.widget.hintpop.HintPopupWindow;
import com.renronix.lib.common.ArrayUtils;
import com.renronix.lib.common.StrUtils;
import com.renronix.lib.net.listener.LoadingSubscriber;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 合同信息
 */
public class ContractAllAct extends BaseTabLayoutActivity {
    /**
     * Filled in tab order by getTabView, so index 0..2 matches tab 0..2; both count updates rely
     * on that order.
     */
    private List<TextView> mTextViews;
    /**
     * The last loaded counts; the popup falls back to an empty ContractCount before the first
     * load.
     */
    private ContractCount mContractCount;
    private HintPopupWindow mPopupWindow;

    /**
     * 查询合同
     */
    public static void startContractAllAct(Activity act) {
        act.startActivity(new Intent(act, ContractAllAct.class));
    }

    @Override
    public void initData() {
        setTitleStr(ContractUtils.getContractTitle());

        List<Fragment> fragmentList = new ArrayList<>();

        fragmentList.add(ContractYearFra.newInstance("1"));
        fragmentList.add(ContractYearFra.newInstance("2"));
        fragmentList.add(ContractYearFra.newInstance("3"));

        // mTitles and mFragmentAdapter are assigned before super.initData(), and the custom tab
        // views are attached only after it.
        mTitles = new CharSequence[]{"草稿(0)", "审批中(0)", "待执行(0)"};

        mTextViews = new ArrayList<>();
        mFragmentAdapter = new FragmentsPagerAdapter(getSupportFragmentManager(), fragmentList);

        super.setMoreBg(R.drawable.shanxuan_01);
        super.initData();

        for (int i = 0; i < mTitles.length; i++) {
            // One custom view per title; this assumes the tab layout holds at least mTitles.length
            // tabs.
            mTabLayout.getTabAt(i).setCustomView(getTabView(i));
        }
        mViewPager.setCurrentItem(0);
    }

    public View getTabView(int position) {
        View view = LayoutInflater.from(this).inflate(R.layout.item_contract_tab, null);

        ImageView imgTab = $(view, R.id.tab_img);
        TextView tvTabTitle = $(view, R.id.tab_title);

        // Only the third tab shows the image, matching onTabReselected, which opens the popup for
        // that tab.
        imgTab.setVisibility(position == 2 ? View.VISIBLE : View.GONE);
        tvTabTitle.setText(mTitles[position]);

        mTextViews.add(tvTabTitle);

        return view;
    }

    @Override
    protected void registerMessageReceiver(IntentFilter filter) {
        filter.addAction(ACTION_CONTRACT_COUNT_CHANGE);
        super.registerMessageReceiver(filter);
    }

    @Override
    protected void disposeReceiver(Intent intent) {
        // On the count-change action it posts "sendMessage", sets "DO_RE" in Hawk, and closes the
        // screen if "httpError" is stored as true; other actions go to the parent.
        if (TextUtils.equals(ACTION_CONTRACT_COUNT_CHANGE, intent.getAction())) {
            EventBus.getDefault().post("sendMessage");
            Hawk.put("DO_RE", true);
            if (Hawk.get("httpError", false)) {
                finish();
            }
        } else {
            super.disposeReceiver(intent);
        }
    }

    @Override
    public void bindListener() {
        mTabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (mViewPager != null) {
                    mViewPager.setCurrentItem(tab.getPosition());
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // Reselecting means tapping the tab that is already selected; a first tap only
                // changes the page.
                if (tab.getPosition() == 2) {
                    showHintPop();
                }
            }
        });
        mMoreView.setOnClickListener(this);
    }

    @Override
    protected void onClick(View imgRight, int position) {
        ContractYearFilterAct.startContractYearFilterAct(this);
    }

    // 右侧信息合同列表
    private void showHintPop() {
        if (mContractCount == null) {
            mContractCount = new ContractCount();
        }

        final List<HintPopModel> hintPopModels = new ArrayList<>();
        hintPopModels.add(new HintPopModel(StrUtils.strDefFormat("待执行  (%d)", (mContractCount.getUnexecuteContractCount())), R.drawable.daizhixing));
        hintPopModels.add(new HintPopModel(StrUtils.strDefFormat("执行中  (%d)", (mContractCount.getExecutingContractCount())), R.drawable.zhixingzhong));
        hintPopModels.add(new HintPopModel(StrUtils.strDefFormat("已结束  (%d)", (mContractCount.getCompletedContractCount())), R.drawable.con_search));

        // The popup is created once; its labels and their callback are bound again on every show,
        // so they carry the latest counts.
        if (mPopupWindow == null)
            mPopupWindow = new HintPopupWindow(this);
        mPopupWindow.bindData(hintPopModels).bindCallBack(new HintPopupWindow.OnHintPopItemClick() {
            @Override
            public void onClick(View v, int pos) {
                Map map = new ArrayMap();
                // Page types continue after the tabs' "1".."3": item 0 gives "3", item 1 gives "4"
                // and item 2 gives "5".
                map.put("pageType", String.valueOf(pos + 3));
                map.put("currentItem", String.valueOf(mViewPager.getCurrentItem()));

                if (ArrayUtils.isNotEmpty(mTextViews) && mTextViews.size() == 3) {
                    // For example, "待执行  (4)" becomes "待执行(4)" on the third tab, so the tab then
                    // shows the picked category.
                    mTextViews.get(2).setText(hintPopModels.get(pos).getMessage().replaceAll(" ", ""));
                }

                EventBus.getDefault().post(map);
            }
        });

        mPopupWindow.showPopupWindow(mTabLayout);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onProcessLogic() {
        Map map = new ArrayMap();
        // The join flag comes from Hawk and defaults to an empty string.
        map.put("jointFlag", Hawk.get("choose_contract_type", ""));
        ContractClient.getApi().findAnnualContractCount(map)
                .compose(RxSchedulers.io2main())
                .subscribe(new LoadingSubscriber<ContractCount>(this, false) {
                    @Override
                    protected void onSuccess(ContractCount list) {
                        mContractCount = list;
                        // Labels are updated only once all three tab views exist; a result that
                        // comes earlier is still kept in mContractCount for the popup.
                        if (ArrayUtils.isNotEmpty(mTextViews) && mTextViews.size() == 3) {
                            mTextViews.get(0).setText(StrUtils.strDefFormat("草稿(%d)", (list.getDraftContractCount())));
                            mTextViews.get(1).setText(StrUtils.strDefFormat("审批中(%d)", (list.getApproveContractCount())));
                            mTextViews.get(2).setText(StrUtils.strDefFormat("待执行(%d)", (list.getUnexecuteContractCount())));
                        }
                    }
                });
    }
}
