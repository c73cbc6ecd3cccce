/*
 * Shows the list of attachments for the current annual contract and lets the user confirm or
 * reject it. loadAdapterData fetches a map of document ids and turns each present id into a
 * ContractAnnex row through addItem or a direct add. It also appends a log row inside the app and
 * records the server's buttonFlag. A tapped row opens a web page, the cost list or the log screen.
 * The click handler and onFinish both read the contract stored in Hawk under "ContractYear", which
 * onDestroy deletes. The screen finishes when a contract-count-change broadcast arrives.
 */
package com.wm.wmcommon.ui.contract;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.View;

import com.sylaza.adapter.item.ItemConverter;
import com.sylaza.adapter.item.ViewHolder;
import com.sylaza.adapter.listener.ItemClickListener;
import com.sylaza.adapter.SimplicityAdapter;
import com.orhanobut.hawk.Hawk;
import com.wm.wmcommon.R;
import com.wm.wmcommon.base.BaseRecyclerActivity;
import com.wm.wmcommon.entity.contract.ContractAnnex;
import com.wm.wmcommon.entity.contract.ContractPending;
import com.wm.wmcommon.helper.RxSchedulers;
import com.wm.wmcommon.ui.common.CommonWebViewAct;
import com.wm.wmcommon.util.ConLoadingSubscriber;
import com.wm.wmcommon.util.ContractClient;
import com.wm.wmcommon.util.ContractUtils;
import com.renronix.lib.common.CommonUtils;
import com.renronix.lib.common.StrUtils;
import com.renronix.lib.net.listener.LoadingSubscriber;
import com.renronix.lib.widget.DrawableCenterTextView;
import com.renronix.lib.widget.WuAlertDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * desc: 合同附件
 */
public class ContractAnnexAct extends BaseRecyclerActivity {

    public static void startContractAnnexAct(Activity context) {
        context.startActivity(new Intent(context, ContractAnnexAct.class));
    }

    private View mCodlBottomLay;
    private DrawableCenterTextView mCodlReject;
    private DrawableCenterTextView mCodlQueren;

    @Override
    public int getContentLayoutId() {
        return R.layout.act_contract_annex;
    }

    @Override
    protected void registerMessageReceiver(IntentFilter mFilter) {
        // The action is added before super registers the filter, so disposeReceiver receives it.
        mFilter.addAction(ACTION_CONTRACT_COUNT_CHANGE);
        super.registerMessageReceiver(mFilter);
    }

    @Override
    public void initViews() {
        super.initViews();
        mCodlBottomLay = $(R.id.codn_bottom_lay);
        mCodlReject = $(R.id.codn_reject);
        mCodlQueren = $(R.id.codn_queren);
    }

    @Override
    public void initData() {
        setTitleStr("合同附件");
        super.initData();
    }

    /**
     * Number of trailing rows counted from the end when hiding the divider; 1 by default and 2
     * once the log row is appended, so the divider is hidden on the last data row rather than on
     * the log row.
     */
    private int mNum = 1;

    @Override
    protected SimplicityAdapter getSimplicityAdapter() {
        return SimplicityAdapter.create().register(R.layout.item_contract_annex, new ItemConverter<ContractAnnex>() {
            @Override
            public void convert(ViewHolder holder, ContractAnnex model, int pos) {
                holder.setText(R.id.cona_title, model.getItemName()).setImageResource(R.id.cona_icon, model.getIcon());
                // The top line shows only on the last row when it has no URL, i.e. the log row.
                // The divider hides at position itemCount - mNum: with 5 rows and mNum 2, row 3
                // loses its line.
                holder.setVisible(R.id.cona_topline, mSimplicityAdapter.isLastPosition(pos) && StrUtils.isEmpty(model.getTagUrl()))
                        .setText(R.id.cona_title, model.getItemName()).setImageResource(R.id.cona_icon, model.getIcon())
                        .setVisible(R.id.cona_line, pos != mSimplicityAdapter.getItemCount() - mNum);
            }
        }).setOnItemClickListener(new ItemClickListener<ContractAnnex>() {
            @Override
            public void onItemClick(View view, ContractAnnex item, int position) {
                // A row without a URL opens the log screen only while mNum is 2, meaning the log
                // row was added.
                if (StrUtils.isEmpty(item.getTagUrl()) && mNum == 2) {
                    ContractLogAct.startContractLogAct(ContractAnnexAct.this);
                } else {
                    String url;
                    // The ids in the URL come from the stored contract, not from the tapped row's
                    // own value; with nothing stored, the tap does nothing.
                    ContractPending contract = Hawk.get("ContractYear", null);
                    if (contract != null) {
                        if (!TextUtils.equals("费单", item.getItemName())) {
                            // For rows whose URL contains "Joint", the parent id is set to the
                            // contract id on the object returned by Hawk, so both placeholders
                            // receive the same id.
                            if (StrUtils.isNotEmpty(item.getTagUrl()) && item.getTagUrl().contains("Joint")) {
                                contract.setContractParentId(contract.getContractId());
                            }
                            // The two %s placeholders in the URL become id=contractId and
                            // oldId=contractParentId.
                            url = StrUtils.strFormat(getUrlPrefix() + item.getTagUrl(), "", contract.getContractId(), contract.getContractParentId());
                            startActivity(new Intent(ContractAnnexAct.this, CommonWebViewAct.class).putExtra("tag_url", url).putExtra("tag_title", item.getItemName()));
                        } else {
                            // Rows named "费单" open the native cost list instead, with the URL
                            // passed unformatted.
                            url = getUrlPrefix() + item.getTagUrl();
                            ContractCostAct.startContractCostAct(ContractAnnexAct.this, url);
                        }
                    }
                }
            }
        });
    }

    @Override
    protected void loadAdapterData() {
        // Reset before each request so a failed load keeps the bottom buttons hidden.
        showButton = false;
        ContractClient.getApi().findAnnualContractDetail(ContractUtils.contractParam()).compose(RxSchedulers.io2main())
                .subscribe(new LoadingSubscriber<Map<String, String>>(this, false) {
                    @Override
                    protected void onSuccess(Map<String, String> map) {
                        List<ContractAnnex> list = new ArrayList<>();
                        String appSegment;
                        // The same path segment goes into every row URL, chosen by whether the app
                        // counts as outside.
                        if (ContractUtils.isOutSideApp(ContractAnnexAct.this)) {
                            appSegment = "vc";
                        } else {
                            appSegment = "cx";
                        }
                        addItem(list, map, "contractId", "供应商基本信息", R.drawable.jibenxinxi,
                                "contract.example/" + appSegment + "/phoneContractDetail/index.html#!/BasicCompensation&id=%s&oldId=%s");
                        // The joint rows are added whenever the key exists, even if its value is
                        // null or "null", unlike rows added through addItem.
                        if (map.containsKey("jointId")) {
                            list.add(new ContractAnnex("联营供应商服务协议书", map.get("jointId"), R.drawable.lianying_xieyi,
                                    "contract.example/" + appSegment + "/phoneContractDetail/index.html#/JointCompensation.html/PromotionAgreement&id=%s&oldId=%s"));
                        }
                        addItem(list, map, "autotrophyId", "自营供应商服务协议书", R.drawable.ziyinggongshang,
                                "contract.example/" + appSegment + "/phoneContractDetail/index.html#!/SelfProviderCompensation&id=%s&oldId=%s");
                        addItem(list, map, "dispatchId", "运输服务合同", R.drawable.peisong,
                                "contract.example/" + appSegment + "/phoneContractDetail/index.html#!/DistributionCompensation&id=%s&oldId=%s");
                        addItem(list, map, "promotionId", "促销员签约协议书", R.drawable.cuxiaoyuan,
                                "contract.example/" + appSegment + "/phoneContractDetail/index.html#!/SingCompensation&id=%s&oldId=%s");
                        if (map.containsKey("jointId")) {
                            list.add(new ContractAnnex("联营预算分解表", map.get("jointId"), R.drawable.yusuanfenxibiao,
                                    "contract.example/" + appSegment + "/phoneContractDetail/index.html#/JointDetailCompensation.html/PromotionAgreement&id=%s&oldId=%s"));
                        }
                        // Both fee keys map to rows named "费单"; if both are present, two such rows
                        // appear.
                        addItem(list, map, "promotionFeeId", "费单", R.drawable.cuxiaofuwufei,
                                "contract.example/" + appSegment + "/phoneContractDetail/index.html#!/PromotionAgreement&id=%s&oldId=%s");
                        addItem(list, map, "promotionBillList", "费单", R.drawable.cuxiaofuwufei,
                                "contract.example/" + appSegment + "/phoneContractDetail/index.html#!/PromotionAgreement&id=%s&oldId=%s");
                        if (!ContractUtils.isOutSideApp(ContractAnnexAct.this)) {
                            list.add(new ContractAnnex("合同日志", "1", R.drawable.hetongrizhi, null));
                            mNum = 2;
                        }
                        addItems(list);
                        // Only the exact string "1" enables the buttons; a missing flag leaves
                        // them off.
                        showButton = TextUtils.equals("1", map.get("buttonFlag"));
                    }

                    @Override
                    protected void onFinish(boolean success) {
                        stopRefresh(success);
                        ContractPending contract = Hawk.get("ContractYear", null);
                        if (mCodlBottomLay != null && contract != null) {
                            // The bottom bar shows only after a successful load with the flag set
                            // and a contract whose operate status is true; without a stored
                            // contract its visibility is left unchanged.
                            mCodlBottomLay.setVisibility(success && showButton && contract.isOperateStatus() ? View.VISIBLE : View.GONE);
                        }
                    }
                });
    }

    /**
     * The host prefix is picked from the version name: names containing "debug" get the dev
     * prefix, names containing "QA" the qa prefix, and others the plain one. "debug" is checked
     * first.
     */
    private String getUrlPrefix() {
        String versionName = CommonUtils.versionName(getApplication());
        if (versionName.contains("debug")) {
            return "http://dev.";
        } else if (versionName.contains("QA")) {
            return "http://qa.";
        }
        return "http://";
    }

    @Override
    public void bindListener() {
        super.bindListener();
        bindClickListener(mCodlQueren, mCodlReject);
    }

    @Override
    protected void onClick(View view, int vid) {
        // Only the reject and confirm views are bound, so any other id here is the confirm button.
        if (vid == R.id.codn_reject) {
            ContractRejectAct.startContractRejectAct(this);
        } else {
            showChooseDialog();
        }
    }

    private boolean showButton;

    private void showChooseDialog() {
        new WuAlertDialog(this).setMsg("确认本合同？").setNegativeButton(R.color.gray)
                .setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        httpConfirmContract();
                    }
                }).builder().show();
    }

    /**
     * 确定同意合同
     */
    private void httpConfirmContract() {
        // Confirming sends the shared contract parameters with an empty reason.
        Map<String, Object> params = ContractUtils.contractParam();
        params.put("reason", "");
        ContractClient.getApi().approveAnnualContract(params).compose(RxSchedulers.io2main())
                .subscribe(new ConLoadingSubscriber(this, this));
    }

    @Override
    protected void disposeReceiver(Intent intent) {
        if (TextUtils.equals(ACTION_CONTRACT_COUNT_CHANGE, intent.getAction())) {
            finish();
        } else {
            super.disposeReceiver(intent);
        }
    }

    /**
     * Skips keys whose value is missing or the literal text "null", so absent documents produce no
     * row.
     */
    private void addItem(List<ContractAnnex> list, Map<String, String> map, String key, String itemName, int icon, String tagUrl) {
        String value = map.get(key);
        if (value != null && !TextUtils.equals("null", value)) {
            list.add(new ContractAnnex(itemName, value, icon, tagUrl));
        }
    }

    @Override
    protected void onDestroy() {
        // The stored contract is removed when the screen is destroyed, after which the click
        // handler and onFinish would find nothing.
        Hawk.delete("ContractYear");
        super.onDestroy();
    }
}
