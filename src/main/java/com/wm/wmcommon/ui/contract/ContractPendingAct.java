/*
 * Hosts a ContractYearFra in one of two modes, chosen by whether Hawk holds a value under
 * IS_RESULT, which ContractYearFilterAct.doBackRestule stores as its filter map. In result mode
 * the title reads 筛选结果, and the more button closes the screen and posts closeContractPending on
 * EventBus. Otherwise the fragment gets the argument "6" and the more button opens ContractAllAct.
 * A contract-count broadcast, or a resume with DO_RE set, queues a message on a weakly referenced
 * Handler, and that message calls sendMessage. sendMessage relaunches the activity through the
 * IS_RUN flag when httpError is set, and otherwise posts a sendMessage string event.
 */
package com.wm.wmcommon.ui.contract;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;

import com.orhanobut.hawk.Hawk;
import com.wm.wmcommon.R;
import com.wm.wmcommon.base.BaseActivity;
import com.wm.wmcommon.util.ContractUtils;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;

/**
 * 合同审批-待我审批，筛选结果共用
 */
public class ContractPendingAct extends BaseActivity {

    public static final String IS_RUN = "IS_Run";
    public static final String IS_RESULT = "IS_RESULT";
    /**
     * Created in initData and cleared in onDestroy; every message it handles leads to sendMessage.
     */
    private ContractPendingActHandler mHandler;
    /**
     * False until the first onResume, so an instance that sendMessage relaunches is shown.
     */
    private boolean mResumedBefore;

    public static void startContractPendingAct(Activity act) {
        Intent intent = new Intent(act, ContractPendingAct.class);
        act.startActivity(intent);
    }

    @Override
    protected void disposeReceiver(Intent intent) {
        if (TextUtils.equals(ACTION_CONTRACT_COUNT_CHANGE, intent.getAction()))
            mHandler.sendEmptyMessage(0);
        else
            super.disposeReceiver(intent);
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.act_contract_pending;
    }

    @Override
    public void initViews() {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        ContractYearFra fra = isChooseRestult()
                ? new ContractYearFra()
                : ContractYearFra.newInstance("6");
        transaction.replace(R.id.contr_replace, fra);
        transaction.commit();
    }

    @Override
    public void initData() {
        boolean isChooseRestult = isChooseRestult();
        setTitleStr(isChooseRestult ? "筛选结果"
                : "待您审批的" + ContractUtils.getContractTitle());
        setBlueMoreStr(isChooseRestult ? "关闭" : "全部");
        // Clears any httpError left over from earlier and records the mode under http_put_error,
        // which onDestroy removes again.
        Hawk.delete("httpError");
        Hawk.put("http_put_error", isChooseRestult);
        mHandler = new ContractPendingActHandler(this);
    }

    private boolean isChooseRestult() {
        // Only presence counts: any stored value, including an empty map, selects result mode.
        return Hawk.get(IS_RESULT, null) != null;
    }

    @Override
    public void bindListener() {
        mMoreView.setOnClickListener(this);
    }

    @Override
    protected void registerMessageReceiver(IntentFilter intentFilter) {
        intentFilter.addAction(ACTION_CONTRACT_COUNT_CHANGE);
        super.registerMessageReceiver(intentFilter);
    }

    @Override
    protected void onClick(View v, int id) {
        if (isChooseRestult())
            coloseFilter();
        else
            ContractAllAct.startContractAllAct(this);
    }

    //关闭筛选
    private void coloseFilter() {
        EventBus.getDefault().post("closeContractPending");
        finish();
    }

    public void sendMessage() {
        Hawk.put("DO_RE", true);
        // The flag is removed before relaunching. IS_RUN tells the earlier instance to finish on
        // its next resume, and coloseFilter finishes this one at once.
        if (Hawk.get("httpError", false)) {
            Hawk.delete("httpError");
            Hawk.put(IS_RUN, true);
            startContractPendingAct(this);
            coloseFilter();
        } else
            EventBus.getDefault().post("sendMessage");
    }

    @Override
    protected void onResume() {
        // Once sendMessage has set DO_RE, a resume runs sendMessage again through the handler; the
        // null check skips this after onDestroy has cleared the handler.
        if (Hawk.get("DO_RE", false) && mHandler != null)
            mHandler.sendEmptyMessage(0);
        // IS_RUN is consumed by whichever earlier instance resumes next: it clears the flag and
        // finishes. The relaunched instance's own first resume leaves the flag.
        if (Hawk.get(IS_RUN, false) && mResumedBefore) {
            Hawk.delete(IS_RUN);
            finish();
        }
        mResumedBefore = true;
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Removing IS_RESULT here means the next launch opens in pending mode unless the filter
        // screen stores a new map.
        Hawk.delete(IS_RESULT);
        Hawk.delete("http_put_error");
        // Dropping queued messages keeps a late message from calling sendMessage on a destroyed
        // activity.
        if (mHandler != null)
            mHandler.removeCallbacksAndMessages(null);
        mHandler = null;
        super.onDestroy();
    }

    /**
     * Static and holding only a WeakReference, so queued messages do not keep the activity alive;
     * the no-argument Handler constructor binds it to the looper of the thread that creates it.
     */
    private static class ContractPendingActHandler extends Handler {
        private WeakReference<ContractPendingAct> mWeakReference;

        private ContractPendingActHandler(ContractPendingAct activity) {
            mWeakReference = new WeakReference<ContractPendingAct>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            if (mWeakReference != null && mWeakReference.get() != null)
                mWeakReference.get().sendMessage();
        }
    }
}
