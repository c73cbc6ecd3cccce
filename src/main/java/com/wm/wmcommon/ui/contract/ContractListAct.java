/*
 * Lists contracts in one of three modes chosen by the ACT_TYPE extra: 0 is pending promotion
 * contracts, 1 is all contracts with a filter button, 2 is filter results with a close button.
 * loadAdapterData picks the endpoint, builds the request map through getPageMap and feeds the
 * result to ListLoadingSubscriber. Screens coordinate through persistent Hawk flags (IS_Run,
 * NEEDS_REFRESHED, DO_RE), a broadcast for contract-count changes and an EventBus String that
 * closes ContractFilterAct.
 */
package com.wm.wmcommon.ui.contract;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.View;

import com.sylaza.adapter.item.ItemConverter;
import com.sylaza.adapter.item.ViewHolder;
import com.sylaza.adapter.listener.ItemClickListener;
import com.sylaza.adapter.SimplicityAdapter;
import com.orhanobut.hawk.Hawk;
import com.wm.wmcommon.R;
import com.wm.wmcommon.base.BaseRecyclerActivity;
import com.wm.wmcommon.entity.contract.ContractBean;
import com.wm.wmcommon.helper.ListLoadingSubscriber;
import com.wm.wmcommon.helper.RxSchedulers;
import com.wm.wmcommon.util.ContractClient;
import com.wm.wmcommon.util.ContractUtils;
import com.wm.wmcommon.util.URL;
import com.renronix.lib.common.StrUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.Map;

public class ContractListAct extends BaseRecyclerActivity {
    public static final String ACT_TYPE = "ACT_TYPE";
    public static final String NEEDS_REFRESHED = "NEEDS_REFRESHED";
    private int mActType;

    public static void startContractListAct(Activity activity, int actType) {
        activity.startActivity(new Intent(activity, ContractListAct.class).putExtra(ACT_TYPE, actType));
    }

    @Override
    public void initData() {
        // Defaults to mode 0 when the extra is absent.
        mActType = getIntent().getIntExtra(ACT_TYPE, 0);
        // The title is set before super.initData; mode 2 then overrides it with its own.
        setTitleStr(mActType == 0 ? "待审批促销合同" : "全部合同");
        super.initData();
        if (mActType == 1) {
            setMoreBg(R.drawable.shanxuan_01);
        } else if (mActType == 2) {
            setBlueMoreStr("关闭");
            setTitleStr("筛选结果");
            // This flag is removed in onDestroy, whatever the mode of the instance being
            // destroyed.
            Hawk.put("http_put_error", true);
        } else {
            setBlueMoreStr("全部");
        }
    }

    @Override
    protected SimplicityAdapter getSimplicityAdapter() {
        return SimplicityAdapter.create()
                .register(R.layout.item_contract_list, new ItemConverter<ContractBean>() {
                    @Override
                    public void convert(ViewHolder viewHolder, final ContractBean item, int pos) {
                        // A status name containing "驳回" marks the status view as selected, so the
                        // layout can style it differently.
                        boolean isContractRe = item.getAuditStatusName().contains("驳回");
                        viewHolder.setText(R.id.contitem_title, item.getTitle())
                                .setText(R.id.contitem_num, item.getContractNo())
                                .setImageLevel(R.id.contitem_operationbg, item.getPidName())
                                .setImageLevel(R.id.contitem_type, item.getSlefProtoType())
                                .setText(R.id.contitem_operation, item.getPidNameString())
                                .setText(R.id.contitem_count, item.getGoodsCountMsg())
                                .setText(R.id.contitem_status, item.getAuditStatusName())
                                .setSelected(R.id.contitem_status, isContractRe)
                                .setImageResource(R.id.contitem_area, getImageRes(item.getAreaName()))
                                .setText(R.id.contitem_date, item.getDate())
                                .setText(R.id.contitem_message,
                                        StrUtils.strFormat("%s  %s", "", item.getPurchaseGroup(), item.getPurchaseNo())
                                );
                    }
                }).setOnItemClickListener(new ItemClickListener<ContractBean>() {
                    @Override
                    public void onItemClick(View v, ContractBean data, int pos) {
                        Map<String, Object> extrMap = new ArrayMap<>();
                        extrMap.put("contractId", data.getContractId());
                        extrMap.put("contractNo", data.getContractNo());
                        extrMap.put("protoType", data.getProtoType());
                        // Mode 0 always sends operateStatus "1"; other modes pass the item's own
                        // status through.
                        extrMap.put("operateStatus", mActType == 0 ? "1" : data.getOperateStatus());
                        ContractDetailAct.startContractDetailAct(ContractListAct.this, data.getSlefProtoType(), extrMap);
                    }
                });
    }

    @Override
    protected void loadAdapterData() {
        // In the outside variant, mode 0 uses the contract list endpoint and modes 1 and 2 use the
        // promotion list. The inside variant always uses the promotion list.
        String reqUrl = mActType == 0 ? URL.VC_CONTRACT_LIST : URL.VC_PROMOTION_CONTRACT_LIST;
        // The filter map exists only when ContractFilterAct started this screen; otherwise
        // getPageMap receives null.
        Map<String, Object> sendMap = (Map<String, Object>) getIntent().getSerializableExtra(ContractFilterAct.FILTER_MAP);
        sendMap = getPageMap(sendMap);

        if (!ContractUtils.isOutSideApp(this)) {
            reqUrl = URL.VC_PROMOTION_CONTRACT_LIST;
            // The default auditStatus of 3 applies only in the inside variant, in mode 0, when
            // getPageMap returns null.
            if (sendMap == null && mActType == 0) {
                sendMap = new ArrayMap<>();
                sendMap.put("auditStatus", 3);
            }
        }
        ContractClient.getApi().findContractList(reqUrl, sendMap)
                .compose(RxSchedulers.io2main())
                .subscribe(new ListLoadingSubscriber(this));
    }

    /**
     * Three named areas map to their own badge; any other name, including null, falls back to
     * text_circle, since TextUtils.equals handles null.
     */
    private int getImageRes(String areaName) {
        return TextUtils.equals("华东", areaName) ? R.drawable.huadong :
                TextUtils.equals("华北", areaName) ? R.drawable.huabei :
                        TextUtils.equals("西北", areaName) ? R.drawable.xibei : R.drawable.text_circle;
    }

    @Override
    public void bindListener() {
        super.bindListener();
        // The extra toolbar button is routed to onClick below.
        mMoreView.setOnClickListener(this);
        enableLoadMore();
    }

    @Override
    protected void onClick(View v, int id) {
        // The view id is ignored, so every click routed here acts as the toolbar button for the
        // current mode.
        if (mActType == 1) {
            ContractFilterAct.startContractFilterAct(this);
        } else if (mActType == 2) {
            closeFilter();
        } else {
            // IS_Run is cleared first; otherwise the new mode-1 list would finish itself in its
            // own onResume.
            Hawk.delete("IS_Run");
            startContractListAct(this, 1);
        }
    }

    private void closeFilter() {
        // Any String posted here reaches ContractFilterAct.closeScreenAct, which finishes the
        // filter screen under this one.
        EventBus.getDefault().post("closeContractList");
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // While IS_Run is set, any non-pending list finishes on resume. Otherwise a pending
        // refresh reloads this list and sets DO_RE, so ContractIndexAct reloads its counts on
        // return.
        if (Hawk.get("IS_Run", false) && mActType != 0) {
            finish();
        } else if (Hawk.get(NEEDS_REFRESHED, false)) {
            Hawk.put(ContractIndexAct.DO_RE, true);
            onProcessLogic();
        }
        // Cleared on every resume, so one setting of NEEDS_REFRESHED causes at most one reload.
        Hawk.delete(NEEDS_REFRESHED);
    }

    @Override
    protected void registerMessageReceiver(IntentFilter filter) {
        // Adds the count-change action to the actions the base class registers.
        filter.addAction(ACTION_CONTRACT_COUNT_CHANGE);
        super.registerMessageReceiver(filter);
    }

    @Override
    protected void disposeReceiver(Intent intent) {
        // A count change while httpError is set clears that flag, sets IS_Run, opens a new pending
        // list and closes this list and the filter screen. IS_Run then makes any non-pending list
        // that resumes finish itself.
        if (TextUtils.equals(ACTION_CONTRACT_COUNT_CHANGE, intent.getAction())
                && Hawk.get("httpError", false)) {
            Hawk.delete("httpError");
            Hawk.put("IS_Run", true);
            startContractListAct(this, 0);
            closeFilter();
        } else {
            super.disposeReceiver(intent);
        }
    }

    @Override
    protected void onDestroy() {
        // The flag set in mode 2 is removed when this screen goes away.
        Hawk.delete("http_put_error");
        super.onDestroy();
    }
}
