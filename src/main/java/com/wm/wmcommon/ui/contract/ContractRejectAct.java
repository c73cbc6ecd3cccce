/*
 * Collects a rejection reason and submits it to reject a contract. NameLengthFilter limits the
 * text field to 200 characters and also updates the counter hint. The submit button is enabled
 * only while the field has text. Tapping it shows a confirmation dialog whose positive button
 * calls httpRejectedContract, which builds the request parameters and picks one of two endpoints.
 * A CLOSE_MessageAct broadcast finishes the screen.
 */
package com.wm.wmcommon.ui.contract;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.util.ArrayMap;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.orhanobut.hawk.Hawk;
import com.wm.wmcommon.R;
import com.wm.wmcommon.base.BaseActivity;
import com.wm.wmcommon.helper.RxSchedulers;
import com.wm.wmcommon.ui.message.ContractMessageAct;
import com.wm.wmcommon.util.ConLoadingSubscriber;
import com.wm.wmcommon.util.ContractClient;
import com.wm.wmcommon.util.ContractUtils;
import com.wm.wmcommon.util.URL;
import com.renronix.lib.widget.ClearEditText;
import com.renronix.lib.widget.WuAlertDialog;

import java.util.Map;

/**
 * 驳回本合同
 */
public class ContractRejectAct extends BaseActivity {

    private ClearEditText mTejectContent;
    private TextView mTejectContentHit;
    private View mTejectSubmitBtn;

    public static void startContractRejectAct(Activity act) {
        Intent intent = new Intent(act, ContractRejectAct.class);
        act.startActivity(intent);
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.act_contract_reject;
    }

    @Override
    public void initViews() {
        mTejectContent = $(R.id.teject_content);
        mTejectContentHit = $(R.id.teject_content_hit);
        mTejectSubmitBtn = $(R.id.teject_submit_btn);
    }

    @Override
    public void initData() {
        setTitleStr("驳回理由");
        InputFilter[] inputFilters = new InputFilter[1];
        inputFilters[0] = new NameLengthFilter(200);
        mTejectContent.setFilters(inputFilters);
    }

    @Override
    public void bindListener() {
        mTejectContent.setTextChangeListener(new ClearEditText.TextChangeListener() {
            @Override
            public void afterTextChanged(Editable editable) {
                // Runs after every edit, so clearing the text disables the button again.
                mTejectSubmitBtn.setEnabled(editable.length() > 0);
            }
        });
        bindClickListener(mTejectSubmitBtn);
    }

    @Override
    protected void registerMessageReceiver(IntentFilter intentFilter) {
        intentFilter.addAction(ContractMessageAct.CLOSE_MessageAct);
        super.registerMessageReceiver(intentFilter);
    }

    @Override
    protected void disposeReceiver(Intent intent) {
        if (TextUtils.equals(ContractMessageAct.CLOSE_MessageAct, intent.getAction()))
            finish();
        else
            super.disposeReceiver(intent);
    }

    @Override
    public void onClick(View v) {
        new WuAlertDialog(this)
                .setMsg("确认驳回本合同？")
                .setNegativeButton(R.color.gray)
                .setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        httpRejectedContract();
                    }
                })
                .builder().show();
    }

    private void httpRejectedContract() {
        Map<String, Object> params = ContractUtils.contractParam();
        // A parameter map without contractStatus is replaced by the map saved in Hawk under
        // CONTRACT_param, or by an empty ArrayMap when none is saved. The saved modify date is
        // then added, with "" as the default.
        if (!params.containsKey("contractStatus")) {
            params = Hawk.get("CONTRACT_param", new ArrayMap<String, Object>());
            params.put("modifyDate", Hawk.get("CONTRACT_MODIFY_DATE", ""));
        }
        params.put("reason", mTejectContent.getText().toString());
        ContractClient.getApi()
                .rejectedPromotionContract(params.containsKey("modifyDate") ? URL.VC_REJECTED_CONTRACT : URL.VC_YEAER_REJECTED_CON, params)
                .compose(RxSchedulers.io2main())
                .subscribe(new ConLoadingSubscriber(this, this));
    }

    // 字符长度限制
    private class NameLengthFilter implements InputFilter {
        int MAX_EN;//输入最大字符长度

        private NameLengthFilter(int MAX_EN) {
            this.MAX_EN = MAX_EN;
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // Example: dest "abc" plus typed "d" gives 4 and shows "4/200"; the replaced range
            // [dstart, dend) is not counted.
            int count = dest.length() - (dend - dstart) + (end - start);
            // When dest is one character and nothing is inserted, the counter is forced to 0;
            // deleting that single character already gives 1 - 1 + 0 = 0.
            if (dest.length() == 1 && source.length() == 0) {
                count = 0;
            }
            // The counter is written before the limit check, so an edit over the limit still shows
            // the count it would have reached, such as 201/200.
            mTejectContentHit.setText(String.format("%d/200", count));
            if (count > MAX_EN) {
                toastFail("只能输入200个字");
                // Returning an empty string drops the whole insertion rather than trimming it:
                // with 198 characters present, pasting 5 gives 203, so none of the 5 are kept.
                source = "";
            }
            return source;
        }
    }
}
