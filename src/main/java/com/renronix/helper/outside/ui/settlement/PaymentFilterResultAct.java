package com.renronix.helper.outside.ui.settlement;

import android.support.v4.app.m;
import android.view.View;

import com.wm.wmcommon.base.BaseActivity;
import com.renronix.helper.outside.R;
import com.renronix.helper.outside.entity.notice.NoticeTile;

import org.greenrobot.eventbus.c;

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
        // Hosts a new PaymentSlipListFragment in contr_replace each time this screen initializes.
        m transaction = getSupportFragmentManager().a();
        transaction.b(R.id.contr_replace, PaymentSlipListFragment.newInstance());
        transaction.c();
    }

    @Override
    public void bindListener() {
        mMoreView.setOnClickListener(this);
    }

    @Override
    protected void onClick(View v, int id) {
        // Any click posts NoticeTile, which finishes the PaymentFilterAct still below this screen.
        // Finishing here then returns past both.
        c.a().c(new NoticeTile());
        finish();
    }

}
