/*
 * Base for tab screens that pair a TabLayout with a ViewPager. initViews finds both views.
 * initData attaches the adapter the subclass supplied and binds the tabs to the pager; if no
 * adapter was set, nothing is attached.
 */
package com.wm.wmcommon.base;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import com.sylaza.adapter.FragmentsPagerAdapter;
import com.wm.wmcommon.R;

/**
 * 标签页 Activity：子类在 initData 里给出 mTitles 与 mFragmentAdapter 后调用 super.initData()
 */
public abstract class BaseTabLayoutActivity extends BaseActivity {
    protected TabLayout mTabLayout;
    protected ViewPager mViewPager;
    protected CharSequence[] mTitles;
    protected FragmentsPagerAdapter mFragmentAdapter;

    @Override
    public int getContentLayoutId() {
        // A non-zero layout from mSpread replaces the shared tab layout; zero means no override
        // was given.
        if (mSpread != null && mSpread.contentLayout() != 0) {
            return mSpread.contentLayout();
        }
        return R.layout.act_base_tablayout;
    }

    @Override
    public void initViews() {
        mTabLayout = $(R.id.tab_layout);
        mViewPager = $(R.id.view_pager);
    }

    @Override
    public void initData() {
        if (mFragmentAdapter != null) {
            mViewPager.setAdapter(mFragmentAdapter);
            // Every page keeps its view: pages that register in initData register once.
            mViewPager.setOffscreenPageLimit(mFragmentAdapter.getCount());
            mTabLayout.setupWithViewPager(mViewPager);
        }
    }
}
