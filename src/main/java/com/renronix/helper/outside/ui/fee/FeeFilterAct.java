/*
 * Collects filter criteria for the standard fee list and opens FeeAct with them. Option lists come
 * from the server in onProcessLogic as a map from field key to code-to-name pairs. Each choice
 * view's content description names its field, so it selects both the option set and the
 * searchParam key where the chosen code is stored. Dates and choices are written into searchParam
 * as they are picked. The query button adds the two text fields, renames two keys, stores the map
 * in Hawk under the key FeeAct checks, and starts FeeAct, which then shows one result list.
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
import com.wm.wmcommon.util.FormartUtil;
import com.wm.wmcommon.widget.datepicker.WheelChooseDialog;
import com.wm.wmcommon.widget.datepicker.WheelDateDailog;
import com.renronix.helper.outside.R;
import com.renronix.helper.outside.data.ApiClient;
import com.renronix.lib.common.ArrayUtils;
import com.renronix.lib.common.StrUtils;
import com.renronix.lib.net.listener.LoadingSubscriber;
import com.renronix.lib.widget.ClearEditText;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/***
 *  费用单筛选
 */
@Spread(title = "筛选", contentLayout = R.layout.act_fee_filter)
public class FeeFilterAct extends BaseActivity {

    private ClearEditText mAffFeeNo;
    private TextView mAffFeeType;
    private TextView mAffFeeStatus;
    private TextView mAffFeeStartDate;
    private TextView mAffFeeEndDate;
    private TextView mAffPromoType;
    private ClearEditText mAffFeeMc;
    private View mAffFeeTypeLay;
    private View mAffPromoypeLay;
    private SuperButton mViewReset;
    private SuperButton mViewSelect;
    /**
     * Empty until the option request succeeds, then replaced by the server map.
     */
    private Map<String, Map<String, String>> params = new ArrayMap<>();
    /**
     * Choice dialogs cached by field key, so each option list is built only once.
     */
    private Map<String, WheelChooseDialog<UkBean>> dailogs;
    /**
     * Date dialogs cached by field key in the same way.
     */
    private Map<String, WheelDateDailog> dateDailogs;
    /**
     * Criteria keyed by field; picks are written here immediately, text fields only when the query
     * runs.
     */
    private Map<String, String> searchParam = new ArrayMap<>();

    @Override
    public void initViews() {
        mAffFeeNo = $(R.id.aff_fee_no);
        mAffFeeType = $(R.id.aff_fee_type);
        mAffFeeStatus = $(R.id.aff_fee_status);
        mAffFeeStartDate = $(R.id.aff_fee_start_date);
        mAffFeeEndDate = $(R.id.aff_fee_end_date);
        mAffPromoType = $(R.id.aff_promo_type);
        mAffFeeMc = $(R.id.aff_fee_mc);
        mAffFeeTypeLay = $(R.id.aff_fee_type_lay);
        mAffPromoypeLay = $(R.id.aff_promo_typ_lay);
        mViewReset = $(R.id.view_reset);
        mViewSelect = $(R.id.view_select);
    }

    @Override
    public void initData() {
        dailogs = new ArrayMap<>();
        dateDailogs = new ArrayMap<>();
        // Fee type is hidden for type 1 and promotion type for type 2; type 3 shows both.
        mAffFeeTypeLay.setVisibility(Hawk.get("merchants", 1) == 1 ? View.GONE : View.VISIBLE);
        mAffPromoypeLay.setVisibility(Hawk.get("merchants", 1) == 2 ? View.GONE : View.VISIBLE);

    }

    @Override
    public void onProcessLogic() {
        super.onProcessLogic();
        ApiClient.getInstance().getFeeOptions().compose(RxSchedulers.io2main()).subscribe(new LoadingSubscriber<Map<String, Map<String, String>>>(this) {
            @Override
            protected void onSuccess(Map<String, Map<String, String>> param) {
                params = param;
            }
        });
    }

    @Override
    public void bindListener() {
        super.bindListener();
        bindClickListener(mViewReset, mViewSelect, mAffPromoType, mAffFeeStartDate, mAffFeeEndDate, mAffFeeStatus, mAffFeeType);
    }

    @Override
    protected void onClick(View v, int vId) {
        super.onClick(v, vId);
        if (vId == R.id.view_select) {
            handerParam();
        } else if (vId == R.id.view_reset) {
            resetParam();
        } else if (vId == R.id.aff_fee_start_date || vId == R.id.aff_fee_end_date) {
            showDateDialog(v);
        } else if (StrUtils.isNotEmpty(v.getContentDescription())) {
            showChooseDialog(v);
        }
    }

    /*
     * 重置
     * */
    private void resetParam() {
        // Only the stored values and visible texts are cleared; cached dialogs are kept.
        searchParam.clear();
        mAffFeeNo.setText("");
        mAffFeeType.setText("");
        mAffFeeStatus.setText("");
        mAffFeeStartDate.setText("");
        mAffFeeEndDate.setText("");
        mAffPromoType.setText("");
        mAffFeeMc.setText("");
    }

    /***
     *  开始查询
     */
    private void handerParam() {
        // Text fields are read only here, so they are always included, empty strings too.
        searchParam.put("serviceFeeNo", mAffFeeNo.getText().toString());
        searchParam.put("mc", mAffFeeMc.getText().toString());
        // Example: {feeTypes=A} becomes {feeType=A}; promoFeeTypes is renamed to promoType the
        // same way, so those picks go out under the new names.
        if (searchParam.containsKey("feeTypes")) {
            searchParam.put("feeType", searchParam.get("feeTypes"));
            searchParam.remove("feeTypes");
        }
        if (searchParam.containsKey("promoFeeTypes")) {
            searchParam.put("promoType", searchParam.get("promoFeeTypes"));
            searchParam.remove("promoFeeTypes");
        }
        // Stored under the key FeeAct tests, which switches it to a single result list; FeeAct's
        // onDestroy deletes it.
        Hawk.put("FreeSearchParam", searchParam);
        startActivity(new Intent(this, FeeAct.class));
    }

    /***
     * 显示日期选择
     */
    private void showDateDialog(final View view) {
        final String description = view.getContentDescription().toString();
        WheelDateDailog dateDailog = dateDailogs.get(description);
        if (dateDailog != null) {
            dateDailog.show();
        } else {
            dateDailog = new WheelDateDailog(this).hideDay().setDateDailogListener(new WheelDateDailog.WheelDateDailogListener() {
                @Override
                public void onResult(int year, int month, int day) {
                    // The day wheel is hidden, so only year and month make up the stored value.
                    String date = FormartUtil.int2Date(year, month);
                    ((TextView) view).setText(date);
                    // Stored under the view's content description, so start and end dates get
                    // separate keys.
                    searchParam.put(description, date);
                }
            });
            dateDailogs.put(description, dateDailog);
            dateDailog.show();
        }
    }

    /**
     * 显示选择
     */
    private void showChooseDialog(final View view) {
        final String description = view.getContentDescription().toString();
        WheelChooseDialog<UkBean> dialog = dailogs.get(description);
        // A cached dialog is reopened with the items it was built with; options are not read
        // again.
        if (dialog != null) {
            dialog.showDialog(getSupportFragmentManager(), description);
        } else {
            // On failure no dialog is cached, so a tap after the options arrive builds the dialog
            // normally.
            if (ArrayUtils.isEmpty(params)) {
                toastFail("没有获取到参数");
                return;
            }
            Map<String, String> options = params.get(description);
            if (ArrayUtils.isEmpty(options)) {
                toastFail("没有获取到参数");
                return;
            }
            List<UkBean> items = new ArrayList<>();
            // Each option's code becomes the unit code and its display name becomes the unit name.
            for (Map.Entry<String, String> entry : options.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                UkBean bean = new UkBean();
                bean.setUnitCode(key);
                bean.setUnitName(value);
                items.add(bean);
            }
            dialog = new WheelChooseDialog<UkBean>().setTitle("请选择").bindData(items).bindChooseListener(new WheelChooseDialog.OnChooseListener() {
                @Override
                public void onChoose(WheelChooseDialog.SingleWheelChooseItem item) {
                    applyChoice((UkBean) item);
                }

                public void applyChoice(UkBean item) {
                    ((TextView) view).setText(item.getUnitName());
                    // The view shows the name, while the code is what gets stored for the query.
                    searchParam.put(description, item.getUnitCode());
                }
            });
            dailogs.put(description, dialog);
            dialog.showDialog(getSupportFragmentManager(), description);
        }
    }

}
