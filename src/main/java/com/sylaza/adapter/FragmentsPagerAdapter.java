/*
 * Feeds a ViewPager from a list of Fragments, with optional page titles indexed the same way as
 * the fragments.
 */
package com.sylaza.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 结合fragment 使用的PagerAdapter
 */
public class FragmentsPagerAdapter extends FragmentPagerAdapter {
    private CharSequence[] titles;
    private List<Fragment> fragments;

    /**
     * @param fm        FragmentManager
     * @param fragments List<Fragment>
     * @param titles    CharSequence[]
     */
    public FragmentsPagerAdapter(FragmentManager fm,
                                 List<Fragment> fragments, CharSequence[] titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    /**
     * 将没有标题的fragment绑定到viewpager上面
     *
     * @param fm        Fragment管理器
     * @param fragments fragment集合
     */
    public FragmentsPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // A null list gives zero pages instead of failing.
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Without titles the superclass supplies the title; with titles, the array needs an entry
        // for every page index, or the lookup throws.
        return titles == null ? super.getPageTitle(position) : titles[position];
    }
}
