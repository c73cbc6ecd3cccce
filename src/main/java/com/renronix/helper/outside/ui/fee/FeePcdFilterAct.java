/*
 * Builds the PCD list filter: an invoice-number field and four pickers whose content descriptions
 * act as keys into searchParam. PCD type and sub-type options come from local enums. The other
 * option groups come from the server map loaded in onProcessLogic. Each pick stores the chosen
 * code under its key. Pressing select saves the map to Hawk as "FreePcdSearchParam" and opens
 * FeeAct, whose PCD list fragment reads and deletes it once.
 */
package com.renronix.helper.outside.ui.fee;

import android.content.Intent;
import android.support.v4.util.ArrayMap;
import android.view.View;
import android.widget.TextView;

import com.allen.library.SuperButton;
import com.orhanobut.hawk.Hawk;
import com.wm.wmcommon.base.BaseActivity;
import com.wm.wmcommon.base.Spread;
import com.wm.wmcommon.entity.contract.UkBean;
import com.wm.wmcommon.helper.RxSchedulers;
import com.wm.wmcommon.widget.datepicker.WheelChooseDialog;
import com.renronix.helper.outside.R;
import com.renronix.helper.outside.WmApp;
import com.renronix.helper.outside.data.ApiClient;
import com.renronix.helper.outside.entity.fee.PCDSubTypeEnum;
import com.renronix.helper.outside.entity.fee.PCDTypeEnum;
import com.renronix.lib.common.ArrayUtils;
import com.renronix.lib.common.StrUtils;
import com.renronix.lib.net.listener.LoadingSubscriber;
import com.renronix.lib.widget.ClearEditText;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@Spread(contentLayout = R.layout.act_fee_pcd_filter, title = "筛选")
public class FeePcdFilterAct extends BaseActivity {

    private ClearEditText mAffpNo;
    private TextView mAffpPcdType, mAffpInvoiceType, mAffpApprovalStatus, mAffpFeeStatus;
    private SuperButton mViewReset, mViewSelect;

    /**
     * Keys are the pickers' content descriptions plus "invoiceNo". Values are the chosen unit
     * codes, not the names shown.
     */
    private Map<String, String> searchParam = new ArrayMap<>();
    /**
     * Maps each option group key to a map of code to name. It stays empty until the filter request
     * succeeds.
     */
    private Map<String, Map<String, String>> params = new ArrayMap<>();
    /**
     * Caches dialogs by key so reopening a picker reuses its option list. The sub-type dialog is
     * never stored here, because it is always created with isRemeber false.
     */
    private Map<String, WheelChooseDialog<UkBean>> dailogs;

    @Override
    public void initViews() {
        mAffpNo = $(R.id.affp_no);
        mAffpPcdType = $(R.id.affp_pcd_type);
        mAffpInvoiceType = $(R.id.affp_invoice_type);
        mAffpApprovalStatus = $(R.id.affp_approval_status);
        mAffpFeeStatus = $(R.id.affp_fee_status);
        mViewReset = $(R.id.view_reset);
        mViewSelect = $(R.id.view_select);
    }

    @Override
    public void initData() {
        dailogs = new ArrayMap<>();
    }

    @Override
    public void onProcessLogic() {
        ApiClient.getInstance().getPcdFilterParams()
                .compose(RxSchedulers.io2main())
                .subscribe(new LoadingSubscriber(this) {
                    @Override
                    protected void onSuccess(Object o) {
                        // An unchecked cast. A different response type fails here on assignment.
                        setParams((Map<String, Map<String, String>>) o);
                    }

                    protected void setParams(Map<String, Map<String, String>> map) {
                        params = map;
                    }
                });
    }

    @Override
    public void bindListener() {
        super.bindListener();
        bindClickListener(mViewReset, mViewSelect, mAffpPcdType, mAffpInvoiceType, mAffpApprovalStatus, mAffpFeeStatus);
    }

    @Override
    protected void  onClick(View v, int vId) {
        super.onClick(v, vId);
        if (vId == R.id.view_select) {
            handerParam();
        } else if (vId == R.id.view_reset) {
            resetParam();
        } else if (vId == R.id.affp_pcd_type || vId == R.id.affp_invoice_type) {
            showPcd(v, vId);
        } else if (StrUtils.isNotEmpty(v.getContentDescription())) {
            showChooseDialog(v);
        }
    }

    /**
     * 重置
     */
    private void resetParam() {
        // Clears the values and texts, but cached dialogs stay in dailogs and keep their option
        // lists.
        searchParam.clear();
        mAffpNo.setText("");
        mAffpPcdType.setText("");
        mAffpInvoiceType.setText("");
        mAffpApprovalStatus.setText("");
        mAffpFeeStatus.setText("");
    }

    /**
     * 展示PCD类型/子类型选择框
     */
    private void showPcd(View view, int vId) {
        String pcdType = searchParam.get("pcdType");
        // Sub-types depend on the chosen PCD type, so this picker refuses to open until "pcdType"
        // has a value.
        if (vId == R.id.affp_invoice_type && StrUtils.isEmpty(pcdType)) {
            toastFail("请先选择PCD类型");
            return;
        }
        String key = view.getContentDescription().toString();
        // For the sub-type picker this lookup always misses, so its options are rebuilt from the
        // current pcdType each time.
        WheelChooseDialog<UkBean> dialog = dailogs.get(key);
        if (dialog != null) {
            dialog.showDialog(getSupportFragmentManager(), key);
        } else {
            if (vId == R.id.affp_pcd_type) {
                show((TextView) view, view.getContentDescription().toString(), PCDTypeEnum.enum2Bean(), true);
            } else {
                // The user's area number is passed with the PCD type to build the sub-type
                // options.
                String areaNo = WmApp.getInstance().getAuthInfo().getAreaNo();
                show((TextView) view, view.getContentDescription().toString(), PCDSubTypeEnum.enum2Bean(pcdType, areaNo), false);
            }
        }
    }

    /**
     * 点击筛选按钮操作
     */
    private void handerParam() {
        // The invoice number is always stored, even as an empty string when the field is blank.
        searchParam.put("invoiceNo", mAffpNo.getText().toString());
        Hawk.put("FreePcdSearchParam", searchParam);
        startActivity(new Intent(this, FeeAct.class));
    }

    /**
     * 展示参数选择框
     */
    private void showChooseDialog(View view) {
        String key = view.getContentDescription().toString();
        WheelChooseDialog<UkBean> dialog = dailogs.get(key);
        if (dialog != null) {
            dialog.showDialog(getSupportFragmentManager(), key);
        } else {
            // If the server data or this key's group is missing, nothing is cached, so a later tap
            // retries after the request has finished.
            if (ArrayUtils.isEmpty(params)) {
                toastFail("没有获取到参数");
                return;
            }
            Map<String, String> paramMap = params.get(key);
            if (ArrayUtils.isEmpty(paramMap)) {
                toastFail("没有获取到参数");
                return;
            }
            List<UkBean> data = new ArrayList<>();
            // Each entry becomes one option, with the code from the key and the name from the
            // value. The options follow the map's iteration order.
            for (Map.Entry<String, String> entry : paramMap.entrySet()) {
                String keys = entry.getKey();
                String value = entry.getValue();
                UkBean dept = new UkBean();
                dept.setUnitCode(keys);
                dept.setUnitName(value);
                data.add(dept);
            }
            show((TextView) view, key, data, true);
        }
    }

    /**
     * 展示请选择
     */
    private void show(final TextView view, final String key, List<UkBean> data, boolean isRemeber) {
        WheelChooseDialog dialog = new WheelChooseDialog<UkBean>()
                .setTitle("请选择")
                .bindData(data)
                .bindChooseListener(new WheelChooseDialog.OnChooseListener() {
            @Override
            public void onChoose(WheelChooseDialog.SingleWheelChooseItem singleWheelChooseItem) {
                onPicked((UkBean) singleWheelChooseItem);
            }

            public void onPicked(UkBean bean) {
                view.setText(bean.getUnitName());
                // The picked option's name is shown while its code goes into searchParam. Choosing
                // a new PCD type also clears the sub-type text and removes "subType". For example,
                // type A with sub-type X, then type B, leaves no sub-type selected.
                searchParam.put(key, bean.getUnitCode());
                if (view.getId() == R.id.affp_pcd_type) {
                    mAffpInvoiceType.setText("");
                    searchParam.remove("subType");
                }
            }
        });
        // Only remembered dialogs go into the cache. Others are built anew on every tap.
        if (isRemeber) {
            dailogs.put(key, dialog);
        }
        dialog.showDialog(getSupportFragmentManager(), key);
    }
}
