/*
 * Hosts the fresh quotation lists in a pager of FreshQuotationFragment pages, one per status
 * group. When opened with a "freshQuotation" extra it shows a single result page with no tabs
 * instead. The top-right button fetches the status and class lists and opens FreshSearchAct with
 * them.
 */
package com.renronix.helper.outside.ui.fresh;

import android.support.v4.app.Fragment;
import android.view.View;

import com.sylaza.adapter.FragmentsPagerAdapter;
import com.wm.wmcommon.base.BaseTabLayoutActivity;
import com.wm.wmcommon.helper.RxSchedulers;
import com.renronix.helper.outside.R;
import com.renronix.helper.outside.data.ApiClient;
import com.renronix.helper.outside.entity.fresh.FreshStatusAndClasses;
import com.renronix.lib.net.listener.LoadingSubscriber;

import java.util.ArrayList;
import java.util.List;

public class FreshQuotationAct extends BaseTabLayoutActivity {

    @Override
    public void initData() {
        List<Fragment> fragments = new ArrayList<>();
        mTitles = new CharSequence[]{"报价中", "评议中", "已结束"};
        // Without the extra, the three pages use status codes 1, 2 and 6; with it, a single page
        // uses -1 and the tab strip is hidden.
        if (getIntent().getSerializableExtra("freshQuotation") == null) {
            setTitleStr("生鲜报价");
            setMoreBg(R.drawable.search);
            mTitles = new CharSequence[]{"报价中", "评议中", "已结束"};
            fragments.add(FreshQuotationFragment.newInstance(1));//报价中
            fragments.add(FreshQuotationFragment.newInstance(2));//评议中
            fragments.add(FreshQuotationFragment.newInstance(6));//已结束6，7
        } else {
            setTitleStr("查找结果");
            mTitles = new CharSequence[]{"报价中"};
            fragments.add(FreshQuotationFragment.newInstance(-1));//报价中
            mTabLayout.setVisibility(View.GONE);
        }
        mFragmentAdapter = new FragmentsPagerAdapter(getSupportFragmentManager(), fragments, mTitles);
        super.initData();
        // The starting page comes from the "currentItem" extra and is page 0 when the extra is
        // absent.
        mViewPager.setCurrentItem(getIntent().getIntExtra("currentItem", 0));
    }

    @Override
    public void bindListener() {
        super.bindListener();
        bindClickListener(mMoreView);
    }

    @Override
    protected void onClick(View v, int id) {
        super.onClick(v, id);
        // This handler does not check the id; on success it opens the search screen with the
        // fetched status and class data.
        ApiClient.getInstance()
                .getFreshStatusAndClasses()
                .compose(RxSchedulers.io2main())
                .subscribe(new LoadingSubscriber<FreshStatusAndClasses>(this) {
                    @Override
                    protected void onSuccess(FreshStatusAndClasses freshStatusAndClasses) {
                        FreshSearchAct.startFreshSearchAct(FreshQuotationAct.this, freshStatusAndClasses);
                    }
                });
    }

}
