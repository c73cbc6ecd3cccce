/*
 * Shows the filter result list as a PaymentSlipListFragment placed into R.id.contr_replace. Its
 * toolbar button posts a NoticeTile, which makes PaymentFilterAct finish, and then finishes this
 * screen, so both screens close together.
 */
package com.renronix.helper.outside.ui.settlement;

import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.wm.wmcommon.base.BaseActivity;
import com.renronix.helper.outside.R;
import com.renronix.helper.outside.entity.notice.NoticeTile;

import org.greenrobot.eventbus.EventBus;

public class PaymentFilterResultAct extends BaseActivity {

    @Override
    public int getContentLayoutId() {
        return R.layout.act_contract_pending;
    }

    @Override
    public void initData() {
        super.initData();
        setTitleStr("筛选结果");
        setBlueMoreStr("关闭");
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.contr_replace, PaymentSlipListFragment.newInstance());
        transaction.commit();
    }

    @Override
    public void bindListener() {
        // Only the toolbar button gets a listener, so every onClick call here comes from that
        // button.
        mMoreView.setOnClickListener(this);
    }

    @Override
    protected void onClick(View v, int id) {
        EventBus.getDefault().post(new NoticeTile());
        finish();
    }

}
