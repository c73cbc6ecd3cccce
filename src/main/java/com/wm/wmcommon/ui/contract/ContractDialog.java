/*
 * Shows the two operation messages of a contract in a dialog, hiding each hint label and text pair
 * whose message is empty. bindData must run before the dialog is shown, because initData reads the
 * strings it stored.
 */
package com.wm.wmcommon.ui.contract;

import android.view.View;
import android.widget.TextView;

import com.wm.wmcommon.R;
import com.renronix.lib.base.BaseDialog;
import com.renronix.lib.common.StrUtils;

/**
 * 合同说明
 */

public class ContractDialog extends BaseDialog {
    private TextView mCaiHit;
    private TextView mCaiMessage;
    private TextView mGongHit;
    private TextView mGongMessage;
    private String mCaiMessageStr;
    private String mGongMessageStr;

    @Override
    protected int loadLayoutId() {
        return R.layout.view_contract_dialog;
    }

    @Override
    protected void initViews() {
        mCaiHit = $(R.id.explain_cai_hit);
        mCaiMessage = $(R.id.explain_cai_message);
        mGongHit = $(R.id.explain_gong_hit);
        mGongMessage = $(R.id.explain_gong_message);
    }

    @Override
    protected void initData() {
        setTitleStr("合同说明");
        // Each message is handled on its own, so the dialog can show one section, both, or
        // neither.
        if (StrUtils.isEmpty(mCaiMessageStr)) {
            mCaiHit.setVisibility(View.GONE);
            mCaiMessage.setVisibility(View.GONE);
        } else {
            mCaiMessage.setText(mCaiMessageStr);
        }
        if (StrUtils.isEmpty(mGongMessageStr)) {
            mGongHit.setVisibility(View.GONE);
            mGongMessage.setVisibility(View.GONE);
        } else {
            mGongMessage.setText(mGongMessageStr);
        }
    }

    /**
     * Returns this so the call can be chained straight into show, as the detail screen does.
     */
    public ContractDialog bindData(String caiMessageStr, String gongMessageStr) {
        mCaiMessageStr = caiMessageStr;
        mGongMessageStr = gongMessageStr;
        return this;
    }
}
