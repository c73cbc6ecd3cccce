/*
 * Collects filter criteria for payment slips: a region, a card number, a manager field, a status
 * and two date ranges. The region and status fields keep the display name as their text and the
 * code as their content description. doMap reads those codes, stores every value as a string in
 * Hawk under "PAYMENT_RESULT" and opens PaymentFilterResultAct. Dialogs are created on first use
 * and then reused; the region list is fetched from the server only while its dialog does not exist
 * yet. The screen finishes when a NoticeTile arrives, which PaymentFilterResultAct posts from its
 * close button.
 */
package com.renronix.helper.outside.ui.settlement;

import android.content.Intent;
import android.util.SparseArray;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.orhanobut.hawk.Hawk;
import com.wm.wmcommon.base.BaseActivity;
import com.wm.wmcommon.entity.common.AreaList;
import com.wm.wmcommon.entity.contract.DeptBean;
import com.wm.wmcommon.helper.ListLoadingSubscriber;
import com.wm.wmcommon.helper.RxSchedulers;
import com.wm.wmcommon.util.ContractClient;
import com.wm.wmcommon.util.FormartUtil;
import com.wm.wmcommon.util.URL;
import com.wm.wmcommon.widget.datepicker.WheelChooseDialog;
import com.wm.wmcommon.widget.datepicker.WheelDateDailog;
import com.renronix.helper.outside.R;
import com.renronix.helper.outside.entity.notice.NoticeTile;
import com.renronix.lib.widget.ClearEditText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class PaymentFilterAct extends BaseActivity {

    private TextView mApfArea;
    private ClearEditText mApfCard;
    private ClearEditText mApfDan;
    private TextView mApfStatus;
    private TextView mApfDyearStart;
    private TextView mApfDyearEnd;
    private TextView mApfSyearStart;
    private TextView mApfSyearEnd;
    private Button mApfReset;

    /**
     * Date dialogs keyed by the id of the field they fill, so each of the four date fields keeps
     * its own dialog and listener.
     */
    private SparseArray<WheelDateDailog> mDailogSparseArray;
    private WheelChooseDialog<AreaList> mAreaDialog;
    private WheelChooseDialog<DeptBean> mConDialog;

    @Override
    public void initData() {
        super.initData();
        setTitleStr("筛选");
        setBlueMoreStr("确定");
        mDailogSparseArray = new SparseArray<>();
    }


    @Override
    public int getContentLayoutId() {
        // EventBus registration is tied to this call, and onDestroy undoes it.
        EventBus.getDefault().register(this);
        return R.layout.act_payment_filter;
    }

    @Override
    public void initViews() {
        super.initViews();
        mApfArea = $(R.id.apf_area);
        mApfCard = $(R.id.apf_card);
        mApfDan = $(R.id.apf_dan);
        mApfStatus = $(R.id.apf_status);
        mApfDyearStart = $(R.id.apf_dyear_start);
        mApfDyearEnd = $(R.id.apf_dyear_end);
        mApfSyearStart = $(R.id.apf_syear_start);
        mApfSyearEnd = $(R.id.apf_syear_end);
        mApfReset = $(R.id.apf_reset);
    }

    @Override
    public void bindListener() {
        bindClickListener(mApfArea, mApfStatus, mApfDyearStart, mApfDyearEnd, mApfSyearStart, mApfSyearEnd, mMoreView, mApfReset);
    }

    @Override
    protected void onClick(View v, int id) {
        if (id == R.id.apf_area) {
            showAreaDialog();
        } else if (R.id.apf_reset == id) {
            resetData();
        } else if (R.id.toolbar_more == id) {
            doMap();
        } else if (R.id.apf_status == id) {
            showConDialog();
        } else {
            // The date fields fall through to here, and the cast relies on each remaining bound
            // view being a TextView.
            showTimeDialog(id, (TextView) v);
        }
    }

    private void doMap() {
        // Every value is stored as a string, so an empty field gives an empty string rather than a
        // missing key.
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("supplierCardNo", mApfCard.getText().toString());
        hashMap.put("purchaseManager", mApfDan.getText().toString());
        hashMap.put("validateStart", mApfDyearStart.getText().toString());
        hashMap.put("validateEnd", mApfDyearEnd.getText().toString());
        hashMap.put("updateStart", mApfSyearStart.getText().toString());
        hashMap.put("updateEnd", mApfSyearEnd.getText().toString());
        // The codes come from the content description, which the region and status dialogs set and
        // resetData clears to empty.
        hashMap.put("areaNo", mApfArea.getContentDescription().toString());
        hashMap.put("contractStatus", mApfStatus.getContentDescription().toString());
        // This overwrites any criteria stored earlier under "PAYMENT_RESULT".
        Hawk.put("PAYMENT_RESULT", hashMap);
        startActivity(new Intent(this, PaymentFilterResultAct.class));
    }

    /**
     * Clears both the text and the content description for region and status, so doMap sends empty
     * codes after a reset.
     */
    private void resetData() {
        mApfStatus.setText("");
        mApfStatus.setContentDescription("");
        mApfArea.setText("");
        mApfArea.setContentDescription("");
        mApfCard.setText("");
        mApfDan.setText("");
        mApfDyearStart.setText("");
        mApfDyearEnd.setText("");
        mApfSyearStart.setText("");
        mApfSyearEnd.setText("");
    }

    private void showAreaDialog() {
        // The first tap fetches the region list, and later taps reuse the dialog with the same
        // data.
        if (mAreaDialog == null) {
            ContractClient.getApi().getLoginAreaList(URL.LOGIN_AREA_LIST)
                .compose(RxSchedulers.io2main()).subscribe(new ListLoadingSubscriber(this) {
                @Override
                protected void onSuccess(Object areaLists) {
                    showAreaList((List<AreaList>) areaLists);
                }

                protected void showAreaList(List<AreaList> areaLists) {
                    // Inserts an entry with an empty code at index 0, so choosing it makes doMap
                    // send an empty areaNo.
                    areaLists.add(0, new AreaList("", "全部"));
                    mAreaDialog = new WheelChooseDialog<AreaList>()
                        .bindChooseListener(new WheelChooseDialog.OnChooseListener<AreaList>() {
                            @Override
                            public void onChoose(AreaList checkedItem) {
                                setAreaData(checkedItem);
                            }

                            public void setAreaData(AreaList areaList) {
                                mApfArea.setText(areaList.getAreaName());
                                mApfArea.setContentDescription(areaList.getAreaNo());
                            }
                        }).bindData(areaLists).setTitle("选择大区");
                    // The dialog appears only once the response arrives, so the first tap shows
                    // nothing until then.
                    mAreaDialog.showDialog(getSupportFragmentManager(), "showAreaDialog");
                }
            });
        } else {
            mAreaDialog.showDialog(getSupportFragmentManager(), "showAreaDialog");
        }
    }

    private void showConDialog() {
        // The status list is built locally once. Its first entry has an empty code, so choosing it
        // sends an empty contractStatus; the other entries send "1" to "3".
        if (mConDialog == null) {
            List<DeptBean> deptList = new ArrayList<>();
            deptList.add(new DeptBean("", "不限"));
            deptList.add(new DeptBean("1", "待审批"));
            deptList.add(new DeptBean("2", "待付款"));
            deptList.add(new DeptBean("3", "已付款"));
            mConDialog = new WheelChooseDialog<DeptBean>().bindChooseListener(new WheelChooseDialog.OnChooseListener<DeptBean>() {
                @Override
                public void onChoose(DeptBean checkedItem) {
                    setDeptData(checkedItem);
                }

                public void setDeptData(DeptBean deptBean) {
                    mApfStatus.setText(deptBean.getDeptName());
                    mApfStatus.setContentDescription(deptBean.getDeptCode());
                }
            }).bindData(deptList).setTitle("选择支付单状态");
        }
        mConDialog.showDialog(getSupportFragmentManager(), "ConDialog");
    }

    private void showTimeDialog(int id, final TextView textView) {
        // Looked up by field id; a new dialog is made and cached only on the first tap of that
        // field.
        WheelDateDailog dialog = mDailogSparseArray.get(id);
        if (dialog == null) {
            dialog = new WheelDateDailog(this).setDateDailogListener(new WheelDateDailog.WheelDateDailogListener() {
                @Override
                public void onResult(int year, int month, int date) {
                    // Writes the picked date into the field, joined with "-" by
                    // FormartUtil.int2Date. doMap later copies this text into the Hawk map.
                    textView.setText(FormartUtil.int2Date(year, month, date, "-"));
                }
            });
            mDailogSparseArray.put(id, dialog);
        }
        dialog.show();
    }

    /**
     * Runs on the main thread, so finish is called there even when the event is posted from
     * another thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void closeFilterAct(NoticeTile noticeTile) {
        finish();
    }

    @Override
    protected void onDestroy() {
        // Unregisters first so that no NoticeTile reaches the activity during teardown, then drops
        // the cached dialogs.
        EventBus.getDefault().unregister(this);
        mAreaDialog = null;
        mDailogSparseArray.clear();
        mDailogSparseArray = null;
        mConDialog = null;
        super.onDestroy();
    }
}
