/*
 * Collects filter criteria for the contract list and hands them to ContractPendingAct. Text
 * fields, date pickers, a status wheel, an area wheel and two pairs of check boxes make up the
 * form. Confirming reads them into a map, stores it in Hawk under ContractPendingAct.IS_RESULT and
 * launches that activity, which the stored value puts into result mode. The status and area
 * TextViews show the chosen name as text and keep the chosen code in their content description.
 * The activity registers on EventBus in initData and unregisters in onDestroy, and finishes on any
 * String event delivered in between.
 */
package com.wm.wmcommon.ui.contract;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.AppCompatCheckBox;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.orhanobut.hawk.Hawk;
import com.wm.wmcommon.R;
import com.wm.wmcommon.base.BaseActivity;
import com.wm.wmcommon.entity.common.AreaList;
import com.wm.wmcommon.entity.contract.DeptBean;
import com.wm.wmcommon.helper.RxSchedulers;
import com.wm.wmcommon.util.ContractClient;
import com.wm.wmcommon.util.ContractUtils;
import com.wm.wmcommon.util.FormartUtil;
import com.wm.wmcommon.util.URL;
import com.wm.wmcommon.widget.datepicker.WheelChooseDialog;
import com.wm.wmcommon.widget.datepicker.WheelDateDailog;
import com.renronix.lib.net.listener.LoadingSubscriber;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 筛选
 */
public class ContractYearFilterAct extends BaseActivity {

    public static final String RESULT = "ContractYearFilterAct";
    private TextView mCyearStart;
    private TextView mCyearEnd;
    private TextView mCyearUpstart;
    private TextView mCyearUpend;
    private EditText mCyearContract;
    private EditText mCyearCard;
    private EditText mCyearName;
    private EditText mCyearEmp;
    private Button mCyearReset;
    private TextView mCyearStatus;
    private AppCompatCheckBox mCyearNewadd;
    private AppCompatCheckBox mCyearXuqian;
    private AppCompatCheckBox mCyearYes;
    private AppCompatCheckBox mCyearNo;
    /**
     * Built on first use and reused afterwards; its names come from R.array.yearContractStatus.
     */
    private WheelChooseDialog<DeptBean> mConDialog;
    private View cyear_arealay;
    private TextView mCyearArea;
    /**
     * Assigned only inside the success callback of the area request.
     */
    private WheelChooseDialog<AreaList> mAreaDialog;
    private WheelDateDailog mStartTimeDialog, mEndTimeDialog, mUpStartTimeDialog, mUpEndTimeDialog;

    public static void startContractYearFilterAct(Activity activity) {
        Intent intent = new Intent(activity, ContractYearFilterAct.class);
        activity.startActivity(intent);
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.act_contract_year_filter;
    }

    @Override
    public void initViews() {
        mCyearContract = $(R.id.cyear_contract);
        mCyearCard = $(R.id.cyear_card);
        mCyearName = $(R.id.cyear_name);
        mCyearStart = $(R.id.cyear_start);
        mCyearEnd = $(R.id.cyear_end);
        mCyearUpstart = $(R.id.cyear_upstart);
        mCyearUpend = $(R.id.cyear_upend);
        mCyearStatus = $(R.id.cyear_status);
        mCyearReset = $(R.id.cyear_reset);
        mCyearNewadd = $(R.id.cyear_newadd);
        mCyearXuqian = $(R.id.cyear_xuqian);
        mCyearYes = $(R.id.cyear_yes);
        mCyearNo = $(R.id.cyear_no);
        mCyearEmp = $(R.id.cyear_emp);
        mCyearArea = $(R.id.cyear_area);
        cyear_arealay = $(R.id.cyear_arealay);
    }

    @Override
    public void initData() {
        EventBus.getDefault().register(this);
        setTitleStr("筛选");
        setMoreColor(R.color.blue);
        setMoreStr("确定");
        // The area row is hidden for the outside app, and doBackRestule then leaves areaNo out of
        // the map.
        cyear_arealay.setVisibility(ContractUtils.isOutSideApp(this)?View.GONE:View.VISIBLE);
    }

    @Override
    public void bindListener() {
        bindClickListener(mCyearStart, mCyearEnd, mCyearUpstart,
                mCyearUpend, mCyearReset, mCyearStatus, mMoreView,mCyearArea);
    }

    @Override
    protected void onClick(View v, int id) {
        // Each bound view has its own branch except mMoreView, the 确定 button, which falls through
        // to the last branch.
        if (id == R.id.cyear_status) {
            showConDialog();
        } else if (id == R.id.cyear_start) {
            showStartTimeDialog();
        } else if (id == R.id.cyear_end) {
            showEndTimeDialog();
        } else if (id == R.id.cyear_upend) {
            showUpEndTimeDialog();
        } else if (id == R.id.cyear_upstart) {
            showUpStartTimeDialog();
        } else if (id == R.id.cyear_reset) {
            doContractReset();
        } else if (id == R.id.cyear_area) {
            showAreaDialog();
        } else {
            doBackRestule();
        }
    }

    public void doBackRestule() {
        // Every field is sent as its current text, so an empty field adds an empty string rather
        // than being left out; only areaNo depends on a condition.
        Map<String, Object> params = new HashMap<>();
        params.put("contractNo", mCyearContract.getText().toString());
        params.put("supplierCardNo", mCyearCard.getText().toString());
        params.put("purchaseManager", mCyearName.getText().toString());
        params.put("validateStart", mCyearStart.getText().toString());
        params.put("validateEnd", mCyearEnd.getText().toString());
        params.put("updateStart", mCyearUpstart.getText().toString());
        params.put("updateEnd", mCyearUpend.getText().toString());
        params.put("userNos", mCyearEmp.getText().toString());
        if(!ContractUtils.isOutSideApp(this))
        params.put("areaNo", mCyearArea.getContentDescription().toString());
        // The status code comes from the content description that showConDialog or doContractReset
        // wrote, not from the displayed name.
        params.put("contractStatus", mCyearStatus.getContentDescription().toString());
        params.put("createFlag", checkBoxVal(mCyearNewadd, mCyearXuqian));
        params.put("updateFlag", checkBoxVal(mCyearYes, mCyearNo));
        // ContractPendingAct checks only that this key holds a value, so storing the map is what
        // opens it in result mode; its onDestroy removes the key.
        Hawk.put(ContractPendingAct.IS_RESULT, params);
        ContractPendingAct.startContractPendingAct(this);
    }

    /**
     * Returns the content description of the one checked box, or an empty string when both or
     * neither are checked. For example, checking only mCyearNewadd yields its description, and
     * checking both gives the same result as checking none.
     */
    private CharSequence checkBoxVal(CheckBox cb, CheckBox cb1) {
        return cb.isChecked() && cb1.isChecked() ? "" :
                cb.isChecked() ? cb.getContentDescription() :
                        cb1.isChecked() ? cb1.getContentDescription() : "";
    }

    private void doContractReset() {
        // Clears every criterion. Status and area go back to 全部 with an empty code, the same code
        // the unrestricted entries of their dialogs carry.
        mCyearContract.setText("");
        mCyearCard.setText("");
        mCyearName.setText("");
        mCyearStart.setText("");
        mCyearEnd.setText("");
        mCyearUpend.setText("");
        mCyearUpstart.setText("");
        mCyearEmp.setText("");
        mCyearStatus.setText("全部");
        mCyearStatus.setContentDescription("");
        mCyearArea.setText("全部");
        mCyearArea.setContentDescription("");
        mCyearNewadd.setChecked(false);
        mCyearXuqian.setChecked(false);
        mCyearYes.setChecked(false);
        mCyearNo.setChecked(false);

    }

    //结束时间
    private void showEndTimeDialog() {
        // Created on the first click and reused afterwards; the picked date is written as text
        // through FormartUtil.int2Date, the same pattern the other three date pickers follow.
        if (mEndTimeDialog == null)
            mEndTimeDialog = new WheelDateDailog(this).setDateDailogListener(new WheelDateDailog.WheelDateDailogListener() {
                @Override
                public void onResult(int year, int month, int day) {
                    mCyearEnd.setText(FormartUtil.int2Date(year, month, day));
                }
            });
        mEndTimeDialog.show();
    }

    //开始时间
    private void showStartTimeDialog() {
        if (mStartTimeDialog == null)
            mStartTimeDialog = new WheelDateDailog(this).setDateDailogListener(new WheelDateDailog.WheelDateDailogListener() {
                @Override
                public void onResult(int year, int month, int day) {
                    mCyearStart.setText(FormartUtil.int2Date(year, month, day));
                }
            });
        mStartTimeDialog.show();
    }

    //修改结束时间
    private void showUpEndTimeDialog() {
        if (mUpEndTimeDialog == null)
            mUpEndTimeDialog = new WheelDateDailog(this).setDateDailogListener(new WheelDateDailog.WheelDateDailogListener() {
                @Override
                public void onResult(int year, int month, int day) {
                    mCyearUpend.setText(FormartUtil.int2Date(year, month, day));
                }
            });
        mUpEndTimeDialog.show();
    }

    //修改开始时间
    private void showUpStartTimeDialog() {
        if (mUpStartTimeDialog == null)
            mUpStartTimeDialog = new WheelDateDailog(this).setDateDailogListener(new WheelDateDailog.WheelDateDailogListener() {
                @Override
                public void onResult(int year, int month, int day) {
                    mCyearUpstart.setText(FormartUtil.int2Date(year, month, day));
                }
            });
        mUpStartTimeDialog.show();
    }

    // 合同状态
    private void showConDialog() {
        if (mConDialog == null) {
            // The list starts with 不限 carrying an empty code, followed by the array entries
            // numbered from 1: the first entry gets "1", the third gets "3".
            List<DeptBean> datas = new ArrayList<>();
            datas.add(new DeptBean("", "不限"));
            String[] cons = getResources().getStringArray(R.array.yearContractStatus);
            for (int i = 0; i < cons.length; i++) {
                datas.add(new DeptBean(String.valueOf(i + 1), cons[i]));
            }
            mConDialog = new WheelChooseDialog<DeptBean>()
                    .bindChooseListener(new WheelChooseDialog.OnChooseListener<DeptBean>() {
                        @Override
                        public void onChoose(DeptBean deptBean) {
                            mCyearStatus.setText(deptBean.getDeptName());
                            mCyearStatus.setContentDescription(deptBean.getDeptCode());
                        }
                    }).bindData(datas).setTitle("选择合同状态");
        }
        mConDialog.showDialog(getSupportFragmentManager(), "ConDialog");
    }

    //显示大区
    private void showAreaDialog() {
        // The first click fetches the area list, from LOGIN_AREA_LIST for the outside app and from
        // GET_AREA_LIST otherwise, and later clicks reuse the built dialog. A failed request
        // leaves mAreaDialog null, so the next click tries again.
        if (mAreaDialog == null)
            ContractClient.getApi()
                    .getLoginAreaList(ContractUtils.isOutSideApp(this) ? URL.LOGIN_AREA_LIST : URL.GET_AREA_LIST)
                    .compose(RxSchedulers.io2main())
                    .subscribe(new LoadingSubscriber<List<AreaList>>(this) {
                        @Override
                        protected void onSuccess(List<AreaList> areas) {
                            // Puts a 全部 entry with an empty code ahead of the server's areas,
                            // matching the value doContractReset restores.
                            areas.add(0, new AreaList("", "全部"));
                            mAreaDialog = new WheelChooseDialog<AreaList>()
                                    .bindChooseListener(new WheelChooseDialog.OnChooseListener<AreaList>() {
                                        @Override
                                        public void onChoose(AreaList areaList) {
                                            mCyearArea.setText(areaList.getAreaName());
                                            mCyearArea.setContentDescription(areaList.getAreaNo());
                                        }
                                    }).bindData(areas).setTitle("选择大区");
                            mAreaDialog.showDialog(getSupportFragmentManager(), "showAreaDialog");
                        }
                    });
        else
            mAreaDialog.showDialog(getSupportFragmentManager(), "showAreaDialog");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void closeYearFilterAct(String event) {
        finish();
    }

    @Override
    protected void onDestroy() {
        // Unregistering pairs with the registration in initData, so no further events reach the
        // finished activity.
        EventBus.getDefault().unregister(this);
        mStartTimeDialog = null;
        mEndTimeDialog = null;
        mUpStartTimeDialog = null;
        mUpEndTimeDialog = null;
        mConDialog=null;
        super.onDestroy();
    }
}
