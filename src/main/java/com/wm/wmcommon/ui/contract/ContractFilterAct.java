/*
 * Collects contract search criteria on one screen and hands them to ContractListAct as a
 * serializable map. Text fields are read as typed. Each picker shows its label as the view's text
 * and keeps the code to send in the view's content description, where an empty code means no
 * restriction. Area, department and unit form a chain. A department can only be fetched after a
 * specific area is picked, and a unit only after a department with units is picked. Changing an
 * upper level resets the levels below it. The screen registers on the default EventBus in
 * initData, unregisters in onDestroy, and finishes when any String event arrives.
 */
package com.wm.wmcommon.ui.contract;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wm.wmcommon.R;
import com.wm.wmcommon.base.BaseActivity;
import com.wm.wmcommon.entity.common.AreaList;
import com.wm.wmcommon.entity.contract.DeptBean;
import com.wm.wmcommon.entity.contract.UkBean;
import com.wm.wmcommon.helper.RxSchedulers;
import com.wm.wmcommon.util.ContractClient;
import com.wm.wmcommon.util.ContractUtils;
import com.wm.wmcommon.util.FormartUtil;
import com.wm.wmcommon.util.URL;
import com.wm.wmcommon.widget.datepicker.WheelChooseDialog;
import com.wm.wmcommon.widget.datepicker.WheelDateDailog;
import com.renronix.lib.common.ArrayUtils;
import com.renronix.lib.common.StrUtils;
import com.renronix.lib.net.listener.LoadingSubscriber;
import com.renronix.lib.widget.ClearEditText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ContractFilterAct extends BaseActivity {

    /**
     * Intent extra key for the criteria map; ContractListAct reads the map back through this same
     * constant, so the two must stay in step.
     */
    static final String FILTER_MAP = "ContractScreenAct";
    private ClearEditText mConContractNo;
    private ClearEditText mConContractCardNo;
    private TextView mConContractStartTime;
    private TextView mConContractEndTime;
    private TextView mConContractXieyi;
    private TextView mConContractDept;
    private TextView mConContractUk;
    private ClearEditText mConContractScheduleNo;
    private ClearEditText mConContractZb;
    /**
     * Department picked last, kept whole so its unit list can feed both the unit picker and the
     * request. It is null until a department is chosen, and again after an area change or a reset.
     */
    private DeptBean mDeptBean;

    private LinearLayout mConContractUklay;
    private LinearLayout mConContractDeptlay;
    private LinearLayout mConContractZblay;
    /**
     * These pickers are built on first use and reused, so each list is built or fetched once per
     * screen instance. onDestroy clears them.
     */
    private WheelChooseDialog<DeptBean> mConDialog;
    private WheelChooseDialog<DeptBean> mXieyiDialog;
    private WheelChooseDialog<AreaList> mAreaDialog;

    /**
     * Date dialogs are also created lazily and reused. They need the explicit onDestroy call made
     * in this activity's onDestroy.
     */
    private WheelDateDailog mStartTimeDialog, mEndTimeDialog;
    private TextView mConContract;
    private LinearLayout mConsAreaLay;
    private Button mConContractReset;
    private TextView mConsArea;


    /**
     * Package-private entry point, called from the all-contracts list (mode 1) through its filter
     * button.
     */
    static void startContractFilterAct(Activity activity) {
        activity.startActivity(new Intent(activity, ContractFilterAct.class));
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.act_contract_filter;
    }

    @Override
    public void initViews() {
        mConContractNo = $(R.id.cons_contract_no);
        mConContractCardNo = $(R.id.cons_contract_cardNo);
        mConContractStartTime = $(R.id.cons_contract_startTime);
        mConContractEndTime = $(R.id.cons_contract_endTime);

        mConContractScheduleNo = $(R.id.cons_contract_scheduleNo);
        mConContractDept = $(R.id.cons_contract_dept);
        mConContractUk = $(R.id.cons_contract_uk);
        mConContractZblay = $(R.id.cons_contract_zblay);
        mConContractZb = $(R.id.cons_contract_zb);
        mConContractUklay = $(R.id.cons_contract_uklay);
        mConContractDeptlay = $(R.id.cons_contract_deptlay);
        mConsAreaLay = $(R.id.cons_area_lay);

        mConContractReset = $(R.id.cons_contract_reset);
        mConContractXieyi = $(R.id.cons_contract_xieyi);
        mConContract = $(R.id.cons_contract);
        mConsArea = $(R.id.cons_area);
    }

    @Override
    public void initData() {
        // Needed so closeScreenAct receives events. It is paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        setTitleStr("筛选");
        // The toolbar's extra button becomes the confirm action; its id toolbar_more routes to
        // doBackRestule in onClick.
        setMoreStr("确认");
        setMoreColor(R.color.blue);
        // 判断内外
        if (ContractUtils.isOutSideApp(this)) {
            mConContractZblay.setVisibility(View.VISIBLE);
        } else {
            mConContractDeptlay.setVisibility(View.VISIBLE);
            mConContractUklay.setVisibility(View.VISIBLE);
            mConsAreaLay.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void bindListener() {
        // Only these views get clicks; the free-text fields are read directly when the criteria
        // map is built.
        bindClickListener(mMoreView, mConContractReset, mConContractDept, mConContractUk, mConContractEndTime, mConContractStartTime, mConContract, mConContractXieyi, mConsArea);
    }

    @Override
    protected void onClick(View v, int id) {
        // Dispatches on the clicked view's id. Ids not listed here are ignored.
        if (id == R.id.cons_contract_startTime) {
            showStartTimeDialog();
        } else if (id == R.id.cons_contract_endTime) {
            showEndTimeDialog();
        } else if (id == R.id.cons_contract_dept) {
            httpGetDept();
        } else if (id == R.id.cons_contract) {
            showConDialog();
        } else if (id == R.id.cons_contract_xieyi) {
            showXieyiDialog();
        } else if (id == R.id.cons_contract_uk) {
            showUkDialog();
        } else if (id == R.id.cons_contract_reset) {
            doContractReset();
        } else if (id == R.id.toolbar_more) {
            doBackRestule();
        } else if (id == R.id.cons_area) {
            showAreaDialog();
        }
    }

    private void showAreaDialog() {
        // The area list is fetched from the server only on the first tap. mAreaDialog is assigned
        // only in onSuccess, so a failed request leaves it null and the next tap retries.
        if (mAreaDialog == null) {
            ContractClient.getApi().getAreaList(URL.GET_AREA_LIST)
                    .compose(RxSchedulers.io2main())
                    .subscribe(new LoadingSubscriber<List<AreaList>>(this) {
                        @Override
                        protected void onSuccess(List<AreaList> data) {
                            // Index 0 gets an entry with an empty area code. Choosing it clears
                            // the area code, which then blocks the department fetch in
                            // httpGetDept.
                            data.add(0, new AreaList("", "全部"));
                            mAreaDialog = new WheelChooseDialog()
                                    .bindChooseListener(new WheelChooseDialog.OnChooseListener<AreaList>() {
                                        @Override
                                        public void onChoose(AreaList bean) {
                                            mConsArea.setText(bean.getAreaName());
                                            // The area code stored here is read by httpGetDept and
                                            // showDeptDialog as a gate, and sent as areaNo.
                                            mConsArea.setContentDescription(bean.getAreaNo());
                                            // A new area clears the department and unit choices so
                                            // they do not carry over from the earlier area.
                                            mDeptBean = null;
                                            mConContractDept.setText("全部");
                                            mConContractDept.setContentDescription("");
                                            mConContractUk.setText("全部");
                                            mConContractUk.setContentDescription("");
                                        }
                                    })
                                    .bindData(data)
                                    .setTitle("选择大区");
                            mAreaDialog.showDialog(getSupportFragmentManager(), "showAreaDialog");
                        }
                    });
        } else {
            mAreaDialog.showDialog(getSupportFragmentManager(), "showAreaDialog");
        }
    }

    private void showXieyiDialog() {
        if (mXieyiDialog == null) {
            // Protocol codes start at "0": an array of two entries yields the codes "", "0", "1"
            // after the leading empty entry. doBackRestule sends the chosen code as auditStatus.
            List<DeptBean> xieyiStrList = new ArrayList<>();
            xieyiStrList.add(new DeptBean("", "全部"));
            String[] strings = getResources().getStringArray(R.array.xieyiType);
            for (int i = 0; i < strings.length; i++) {
                xieyiStrList.add(new DeptBean(String.valueOf(i), strings[i]));
            }
            mXieyiDialog = new WheelChooseDialog()
                    .bindChooseListener(new WheelChooseDialog.OnChooseListener<DeptBean>() {
                        @Override
                        public void onChoose(DeptBean bean) {
                            mConContractXieyi.setText(bean.getDeptName());
                            // Keeps the code rather than the label, because doBackRestule reads
                            // content descriptions for picker fields.
                            mConContractXieyi.setContentDescription(bean.getDeptCode());
                        }
                    })
                    .bindData(xieyiStrList)
                    .setTitle("选择协议类型");
        }
        mXieyiDialog.showDialog(getSupportFragmentManager(), "XieyiDialog");
    }

    /**
     * 获取部类
     */
    private void httpGetDept() {
        // Does nothing until a specific area is chosen. The department list is fetched again on
        // every tap and never cached.
        if (StrUtils.isEmpty(mConsArea.getContentDescription().toString())) return;
        ContractClient.getApi().findPurchaseDeptUnitTree(URL.VC_DEPT_LIST)
                .compose(RxSchedulers.io2main())
                .subscribe(new LoadingSubscriber<List<DeptBean>>(this) {
                    @Override
                    protected void onSuccess(List<DeptBean> data) {
                        // The prepended entry has an empty code. Picking it stores that entry in
                        // mDeptBean, and its empty code then stops showUkDialog at its second
                        // guard.
                        data.add(0, new DeptBean("", "全部"));
                        showDeptDialog(data);
                    }
                });
    }

    /**
     * Every value in the map is a String except purchaseUnitList. Untouched fields send an empty
     * string; reset restores this state.
     */
    public void doBackRestule() {
        HashMap<String, Object> sendMap = new HashMap<>();
        sendMap.put("contractNo", mConContractNo.getText().toString());
        sendMap.put("supplierCardNo", mConContractCardNo.getText().toString());
        sendMap.put("startTime", mConContractStartTime.getText().toString());
        sendMap.put("endTime", mConContractEndTime.getText().toString());
        // The protocol-type picker feeds auditStatus, and the contract-type picker below feeds
        // protoType.
        sendMap.put("auditStatus", mConContractXieyi.getContentDescription().toString());
        sendMap.put("areaNo", mConsArea.getContentDescription().toString());
        sendMap.put("protoType", mConContract.getContentDescription().toString());
        sendMap.put("scheduleNo", mConContractScheduleNo.getText().toString());
        sendMap.put("purchaseGroup", mConContractZb.getText().toString());

        // A unit list is sent only in the inside variant, and only once a department has been
        // picked. A chosen unit sends just its code. With no unit chosen, every unit code of the
        // department is sent: a department with units A1 and A2 gives [A1, A2]. A department
        // without units sends an empty list.
        if (!ContractUtils.isOutSideApp(this) && mDeptBean != null) {
            List<String> ukList = new ArrayList<>();
            if (StrUtils.isNotEmpty(mConContractUk.getContentDescription().toString())) {
                ukList.add(mConContractUk.getContentDescription().toString());
            } else {
                if (ArrayUtils.isNotEmpty(mDeptBean.getUnitList())) {
                    for (UkBean ukBean : mDeptBean.getUnitList()) {
                        ukList.add(ukBean.getUnitCode());
                    }
                }
            }
            sendMap.put("purchaseUnitList", ukList);
        }
        Intent it = new Intent(this, ContractListAct.class);
        // Mode 2 makes the list screen show filter results with a close button and read
        // FILTER_MAP.
        it.putExtra(ContractListAct.ACT_TYPE, 2);
        it.putExtra(FILTER_MAP, sendMap);
        // This screen is not finished here, so it stays underneath the results. It closes when the
        // results screen posts its EventBus String.
        startActivity(it);
    }

    /**
     * Returns every picker to the state left by choosing its "全部" entry: the label is restored and
     * the code emptied. The cached dialogs themselves are kept.
     */
    private void doContractReset() {
        mConContractNo.setText("");
        mConContractCardNo.setText("");
        mConContractStartTime.setText("");
        mConContractEndTime.setText("");
        mConContractZb.setText("");
        mConContractScheduleNo.setText("");
        mConContractDept.setText("全部");
        mConContract.setText("全部");
        mConContractXieyi.setText("全部");

        mConContractDept.setContentDescription("");
        mConContract.setContentDescription("");
        mConContractUk.setText("全部");
        mConContractUk.setContentDescription("");
        mConsArea.setText("全部");
        mConsArea.setContentDescription("");
        mConContractXieyi.setContentDescription("");
        mDeptBean = null;
    }

    private void showUkDialog() {
        // The unit picker needs a picked department that has a non-empty unit list.
        if (mDeptBean == null || ArrayUtils.isEmpty(mDeptBean.getUnitList())) return;
        // Also requires a non-empty department code, so a department whose code is empty opens no
        // unit picker.
        if (StrUtils.isEmpty(mConContractDept.getContentDescription())) return;
        // 在副本上加“全部”项，避免重复加入部类的货架组列表
        List<UkBean> ukList = new ArrayList<>(mDeptBean.getUnitList());
        ukList.add(0, new UkBean("", "全部"));
        // A new dialog is built on each tap because the list depends on the currently picked
        // department.
        new WheelChooseDialog()
                .bindChooseListener(new WheelChooseDialog.OnChooseListener<UkBean>() {
                    @Override
                    public void onChoose(UkBean bean) {
                        mConContractUk.setText(bean.obtainItemStr());
                        // The empty code of the "全部" entry makes doBackRestule fall back to all
                        // units of the department.
                        mConContractUk.setContentDescription(bean.getUnitCode());
                    }
                })
                .bindData(ukList)
                .setTitle("选择货架组")
                .showDialog(getSupportFragmentManager(), "UKDialog");
    }

    private void showDeptDialog(List<DeptBean> list) {
        // The area is checked again when the response arrives. If the area was reset while the
        // request was running, no dialog is shown.
        if (StrUtils.isEmpty(mConsArea.getContentDescription().toString())) return;
        new WheelChooseDialog()
                .bindChooseListener(new WheelChooseDialog.OnChooseListener<DeptBean>() {
                    @Override
                    public void onChoose(DeptBean bean) {
                        mConContractDept.setText(bean.getDeptName());
                        mConContractDept.setContentDescription(bean.getDeptCode());
                        // The unit is reset together with the department, so a unit from the
                        // previous department is never sent with the new one.
                        mDeptBean = bean;
                        mConContractUk.setText("全部");
                        mConContractUk.setContentDescription("");
                    }
                })
                .bindData(list)
                .setTitle("选择部类")
                .showDialog(getSupportFragmentManager(), "DeptDialog");
    }

    private void showConDialog() {
        if (mConDialog == null) {
            // Unlike the protocol list, contract-type codes start at "1": three entries give "",
            // "1", "2", "3". The chosen code is sent as protoType.
            List<DeptBean> xieyiStrList = new ArrayList<>();
            xieyiStrList.add(new DeptBean("", "全部"));
            String[] strings = getResources().getStringArray(R.array.contractType);
            for (int i = 0; i < strings.length; i++) {
                xieyiStrList.add(new DeptBean(String.valueOf(i + 1), strings[i]));
            }
            mConDialog = new WheelChooseDialog()
                    .bindChooseListener(new WheelChooseDialog.OnChooseListener<DeptBean>() {
                        @Override
                        public void onChoose(DeptBean bean) {
                            mConContract.setText(bean.getDeptName());
                            mConContract.setContentDescription(bean.getDeptCode());
                        }
                    })
                    .bindData(xieyiStrList)
                    .setTitle("选择合同类型");
        }
        mConDialog.showDialog(getSupportFragmentManager(), "ConDialog");
    }

    /**
     * 打开日期选择Dialog
     */
    private void showEndTimeDialog() {
        // Reuses one dialog per field, so reopening it keeps the same listener and dialog
        // instance.
        if (mEndTimeDialog == null) {
            mEndTimeDialog = new WheelDateDailog(this)
                    .setDateDailogListener(new WheelDateDailog.WheelDateDailogListener() {
                        @Override
                        public void onResult(int year, int month, int day) {
                            mConContractEndTime.setText(FormartUtil.int2Date(year, month, day));
                        }
                    });
        }
        mEndTimeDialog.show();
    }

    private void showStartTimeDialog() {
        if (mStartTimeDialog == null) {
            mStartTimeDialog = new WheelDateDailog(this)
                    .setDateDailogListener(new WheelDateDailog.WheelDateDailogListener() {
                        @Override
                        public void onResult(int year, int month, int day) {
                            mConContractStartTime.setText(FormartUtil.int2Date(year, month, day));
                        }
                    });
        }
        mStartTimeDialog.show();
    }

    /**
     * EventBus delivers every String posted to the default bus, on the main thread, whatever its
     * content. ContractListAct.closeFilter posts one, so closing the results also closes this
     * screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void closeScreenAct(String data) {
        finish();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        // Only the date dialogs get an explicit onDestroy; the pickers are just dropped by nulling
        // the fields.
        if (mStartTimeDialog != null) mStartTimeDialog.onDestroy();
        if (mEndTimeDialog != null) mEndTimeDialog.onDestroy();
        mStartTimeDialog = null;
        mEndTimeDialog = null;
        mConDialog = null;
        mXieyiDialog = null;
        mAreaDialog = null;
        super.onDestroy();
    }
}
