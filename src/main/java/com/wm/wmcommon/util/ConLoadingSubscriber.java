/*
 * Handles a request that returns no body, such as an annual contract approval. On success, or
 * after the user confirms the "202" dialog, sendMessage sets Hawk flags and broadcasts a contract
 * count change. It then reads a marker that other screens store under
 * ContractMessageAct.CLOSE_MessageAct and deletes it; if the marker is well formed, it closes the
 * message page and opens a contract list screen. The hosting activity then finishes.
 */
package com.wm.wmcommon.util;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.orhanobut.hawk.Hawk;
import com.wm.wmcommon.base.BaseActivity;
import com.wm.wmcommon.ui.contract.ContractAllAct;
import com.wm.wmcommon.ui.contract.ContractListAct;
import com.wm.wmcommon.ui.contract.ContractPendingAct;
import com.wm.wmcommon.ui.message.ContractMessageAct;
import com.renronix.lib.common.StrUtils;
import com.renronix.lib.net.listener.LoadingSubscriber;
import com.renronix.lib.net.listener.WidgetInterface;
import com.renronix.lib.widget.WuAlertDialog;

/**
 * 年度合同loading
 */

public class ConLoadingSubscriber extends LoadingSubscriber<Void> {
    /**
     * Hawk keys shared with other screens; each is a flag that is read or written as a boolean.
     */
    public static final String NEED_MESSAGE = "need_message";
    public static final String HTTP_PUT_ERROR = "http_put_error";
    public static final String HTTP_ERROR = "httpError";
    /**
     * Used for the dialog, the broadcasts, the navigation and finish(); when it is null, only the
     * two Hawk flags get set.
     */
    private BaseActivity baseActivity;

    public ConLoadingSubscriber(WidgetInterface wi, BaseActivity baseActivity) {
        super(wi, true);
        this.baseActivity = baseActivity;
    }

    /**
     * "202" is matched against the code, not the message. The page closes only after 确定 is
     * pressed; any other error takes the default handling.
     */
    @Override
    protected void showError(String errorMessage, String errorCode) {
        //该合同已于另一帐号审批，点击确定后返回上一页面
        if (TextUtils.equals("202", errorCode) && baseActivity != null) {
            // The dialog needs the activity as its context, which is why the branch above also
            // checks for null.
            new WuAlertDialog(baseActivity).setMsg("该合同已于另一帐号审批")
                    .setNegativeButton("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Sends the 202 case down the same path as success, so lists refresh
                            // and the page finishes.
                            sendMessage();
                        }
                    })
                    .builder().show();
        } else {

            super.showError(errorMessage, errorCode);
        }
    }

    @Override
    protected void onSuccessWithNull(Void param) {
        // A Void response arrives as a null success, so this is the normal success path.
        sendMessage();
    }


    private void sendMessage() {
        // These flags are set even when there is no activity to act on.
        Hawk.put("NEEDS_REFRESHED", true);
        Hawk.put(NEED_MESSAGE, true);
        if (baseActivity != null) {
            // Read before the delete below, so the marker is used at most once.
            String into = Hawk.get(ContractMessageAct.CLOSE_MessageAct, null);
            // Copies the put-error flag into HTTP_ERROR; HTTP_PUT_ERROR itself is not cleared
            // here.
            if (Hawk.get(HTTP_PUT_ERROR, false)) {
                Hawk.put(HTTP_ERROR, true);
            }
            //  通知合同列表数字变化
            baseActivity.sendBroadcast(new Intent(BaseActivity.ACTION_CONTRACT_COUNT_CHANGE));
            Hawk.delete(ContractMessageAct.CLOSE_MessageAct);
            // split drops trailing empty strings, so "pathMESSAGE_KEY1" gives ["path","1"] and is
            // used, while "pathMESSAGE_KEY" gives one part and is skipped.
            if (StrUtils.isNotEmpty(into) && into.split("MESSAGE_KEY").length == 2) {
                //  通知消息页面关闭
                baseActivity.sendBroadcast(new Intent(ContractMessageAct.CLOSE_MessageAct));
                String[] split = into.split("MESSAGE_KEY");
                // The second part "1" maps to 0; any other text maps to 1.
                int contractType = TextUtils.equals("1", split[1]) ? 0 : 1;
                if (TextUtils.equals(URL.VC_ATTENTION_CONTRACT, split[0]) || TextUtils.equals(URL.VC_REJECTED_ANNUAL_CONTRACT, split[0])) {
                    //  关注或驳回的合同跳转到合同列表
                    ContractListAct.startContractListAct(baseActivity, contractType == 0 ? 1 : 0);
                } else {
                    // For example, a second part of "2" gives contractType 1 and opens the pending
                    // list, while "1" gives 0 and opens the all-contracts list.
                    if (contractType != 0) {
                        //  去审批
                        ContractPendingAct.startContractPendingAct(baseActivity);
                    } else {
                        //  去全部合同列表
                        ContractAllAct.startContractAllAct(baseActivity);
                    }
                }
            }
            // Runs whether or not a marker led to navigation.
            baseActivity.finish();
        }
    }
}
