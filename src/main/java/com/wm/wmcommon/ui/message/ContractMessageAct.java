/*
 * Hosts three ContractMessageFra tabs whose endpoints depend on the int "type" extra. Type 1 uses
 * the rejected-contract URLs and any other value uses the attention URLs, and the same value
 * indexes the messageType array for the title. The activity adds the CLOSE_MessageAct action to
 * its receiver filter and finishes when that action arrives.
 */
package com.wm.wmcommon.ui.message;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.sylaza.adapter.FragmentsPagerAdapter;
import com.wm.wmcommon.R;
import com.wm.wmcommon.base.BaseTabLayoutActivity;
import com.wm.wmcommon.util.URL;

import java.util.ArrayList;
import java.util.List;

public class ContractMessageAct extends BaseTabLayoutActivity {
    /**
     * Broadcast action name built from the base URL; ContractMessageFra also uses it as a Hawk
     * key.
     */
    public static final String CLOSE_MessageAct = "MessageAct" + URL.BASE_URL;

    public static void startContractMessageAct(Activity activity, int type) {
        activity.startActivity(new Intent(activity, ContractMessageAct.class).putExtra("type", type));
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.common_small_tablayout;
    }

    @Override
    public void initData() {
        int intExtra = getIntent().getIntExtra("type", 0);
        setTitleStr(getResources().getStringArray(R.array.messageType)[intExtra]);
        mTitles = new String[]{"年度自营合同", "年度联营合同", "促销合同"};
        List<Fragment> fragments = new ArrayList<Fragment>();
        // Tab order differs from the index passed: the second tab gets index 2 and the third gets
        // index 1. The fragment uses that index for its joint flag and image level. The third tab
        // uses the non-annual contract URLs.
        fragments.add(ContractMessageFra.newInstance(0, 1 == intExtra ? URL.VC_REJECTED_ANNUAL_YEAR_CONTRACT : URL.VC_ATTENTION_YEAR_CONTRACT));
        fragments.add(ContractMessageFra.newInstance(2, 1 == intExtra ? URL.VC_REJECTED_ANNUAL_YEAR_CONTRACT : URL.VC_ATTENTION_YEAR_CONTRACT));
        fragments.add(ContractMessageFra.newInstance(1, 1 == intExtra ? URL.VC_REJECTED_ANNUAL_CONTRACT : URL.VC_ATTENTION_CONTRACT));
        mFragmentAdapter = new FragmentsPagerAdapter(getSupportFragmentManager(), fragments, mTitles);
        super.initData();
    }

    @Override
    protected void registerMessageReceiver(IntentFilter filter) {
        filter.addAction(CLOSE_MessageAct);
        super.registerMessageReceiver(filter);
    }

    @Override
    protected void disposeReceiver(Intent intent) {
        if (TextUtils.equals(CLOSE_MessageAct, intent.getAction())) {
            finish();
        }
        super.disposeReceiver(intent);
    }
}
