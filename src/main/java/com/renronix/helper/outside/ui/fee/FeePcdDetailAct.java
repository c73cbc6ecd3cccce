package com.renronix.helper.outside.ui.fee;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.util.ArrayMap;
import android.view.View;
import android.widget.TextView;

import com.orhanobut.hawk.Hawk;
import com.wm.wmcommon.base.BaseActivity;
import com.wm.wmcommon.base.Spread;
import com.renronix.helper.outside.R;
import com.renronix.helper.outside.util.FormatUtils;
import com.renronix.helper.outside.ui.common.FeedbackAct;
import com.renronix.lib.widget.WuWebView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

@Spread(contentLayout = R.layout.act_fee_pcd_detail, title = "PCD单据详情")
public class FeePcdDetailAct extends BaseActivity {

    private String invoiceNo;
    private int todoItem;
    private WuWebView mAfpdWeb;
    private TextView mViewReject, mViewApproved;
    private View bottomView;

    @Override
    public void initViews() {
        mAfpdWeb = $(R.id.common_web_view);
        mViewReject = $(R.id.view_reject);
        mViewApproved = $(R.id.view_approved);
        bottomView = $(R.id.view_app_layout);
    }


    @Override
    public void initData() {
        invoiceNo = getIntent().getStringExtra("invoiceNo");
        // A missing extra gives 0, which keeps the bar hidden.
        todoItem = getIntent().getIntExtra("todoItem", 0);
        if (bottomView != null) {
            bottomView.setVisibility(todoItem == 1 ? View.VISIBLE : View.GONE);
        }
        // String concatenation turns a missing invoice number into the text "null" at the end of
        // the URL.
        mAfpdWeb.loadUrl(FormatUtils.getInvoiceDetailUrl() + invoiceNo);
    }

    @Override
    public void bindListener() {
        super.bindListener();
        bindClickListener(mViewReject, mViewApproved);
    }

    @Override
    protected void onClick(View v, int vId) {
        super.onClick(v, vId);
        Map<String, Object> params = new ArrayMap<>();
        // Only the two buttons are bound here. Reject sends isAgree 2, and any other click id
        // sends 1 (approve).
        int isAgree = vId == R.id.view_reject ? 2 : 1;
        params.put("isAgree", isAgree);
        params.put("userName", Hawk.get("login_user_name", ""));
        params.put("cardList", Hawk.get("cardList", new ArrayList<>()));
        // The one invoice number is sent as a single-element set.
        params.put("bizNos", Collections.singleton(invoiceNo));
        FeedbackAct.startFeedbackAct(this, "审批意见", "fee/pcd/audit", "opinion", isAgree, params);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is not checked, so any returned result with RESULT_OK counts as a
        // finished audit.
        if (resultCode == Activity.RESULT_OK) {
            todoItem = 0;
            // This is the action FeeIndexAct listens for, so its counters reload.
            sendBroadcast(new Intent("https://app.retail.example/app-server/fee/pcd/list"));
            if (bottomView != null) {
                bottomView.setVisibility(View.GONE);
                // The page reload sits inside the null check, so it is skipped when the layout has
                // no bottom bar.
                mAfpdWeb.reload();
            }
        }
    }
}
