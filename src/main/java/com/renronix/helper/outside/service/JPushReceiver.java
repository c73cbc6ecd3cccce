/*
 * Turns JPush broadcasts into app actions. A received notification is rebroadcast in-app with its
 * parsed payload, and an opened notification starts a screen chosen by the payload's business
 * type. parsePushReceive parses the extra JSON with a lazily created Gson, which getResNum later
 * reuses. Contract and appointment pushes also send in-app broadcasts, and contract pushes hand
 * their data to the target screen through Hawk rather than intent extras. Without stored auth
 * info, an opened push with a business type always leads to LoginAct.
 */
package com.renronix.helper.outside.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.orhanobut.hawk.Hawk;
import com.wm.wmcommon.base.BaseActivity;
import com.wm.wmcommon.entity.contract.ContractPending;
import com.wm.wmcommon.ui.common.CommonWebViewAct;
import com.wm.wmcommon.ui.contract.ContractAnnexAct;
import com.wm.wmcommon.ui.contract.ContractDetailAct;
import com.wm.wmcommon.ui.contract.ContractListAct;
import com.renronix.helper.outside.WmApp;
import com.renronix.helper.outside.util.FormatUtils;
import com.renronix.helper.outside.entity.PushReceive;
import com.renronix.helper.outside.ui.MainAct;
import com.renronix.helper.outside.ui.common.LoginAct;
import com.renronix.helper.outside.ui.order.OrderWraningListAct;
import com.renronix.helper.outside.ui.station.AppointOrderDetailAct;
import com.renronix.lib.common.StrUtils;

import java.util.HashMap;

/**
 * @describe：极光推送消息接收
 */
public class JPushReceiver extends BroadcastReceiver {

    /**
     * Created on the first non-empty parse. getResNum relies on it, which holds because that path
     * is reached only after parsePushReceive returned a non-null result for the same push.
     */
    private Gson gson;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || intent.getExtras() == null) {
            return;
        }
        if (TextUtils.equals(JPushInterface.ACTION_NOTIFICATION_RECEIVED, intent.getAction())) {
            // MainAct reads this payload with getParcelableExtra under pushReceive. It is null
            // when the push carries no extra JSON.
            Intent localReceive = new Intent(BaseActivity.ACTION_NOTIFICATION_RECEIVED);
            localReceive.putExtra("pushReceive", parsePushReceive(intent));
            context.sendBroadcast(localReceive);
        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            PushReceive pushReceive = parsePushReceive(intent);
            // A push without a business type opens nothing at all, not even the default MainAct.
            if (pushReceive != null && pushReceive.getBusinessType() != null) {
                Intent openReceive;
                // The auth check comes before every type test, so a logged-out user reaches
                // LoginAct whatever the type.
                if (WmApp.getInstance().getAuthInfo() == null) {
                    openReceive = new Intent(context, LoginAct.class);
                } else if ("newContract".equals(pushReceive.getBusinessType()) ||
                        "updateContract".equals(pushReceive.getBusinessType())) {
                    openReceive = new Intent(context, ContractListAct.class);
                    openReceive.setAction(BaseActivity.ACTION_NOTIFICATION_OPENED);

                } else if ("sendGsAppOrder".equals(pushReceive.getBusinessType())) { //订单催办
                    openReceive = new Intent(context, OrderWraningListAct.class);
                    openReceive.setAction(BaseActivity.ACTION_NOTIFICATION_OPENED);

                } else if ("resSuccess".equals(pushReceive.getBusinessType())) {//预约单
                    openReceive = buildAppointOrderIntent(context, pushReceive, AppointOrderDetailAct.APPOINT_SUCCESS);

                } else if ("resCancel".equals(pushReceive.getBusinessType())) {//取消预约单
                    openReceive = buildAppointOrderIntent(context, pushReceive, AppointOrderDetailAct.APPOINT_CANCEL);

                } else if (pushReceive.getBusinessType().contains("AppContract")) {//合同数据推送
                    openReceive = buildContractIntent(context, pushReceive.getExtParams());

                } else if (TextUtils.equals("financialApp", pushReceive.getBusinessType())) {
                    openReceive = new Intent(context, CommonWebViewAct.class).putExtra("tag_url", FormatUtils.getNewsListUrl()).putExtra("tag_bar", false).putExtra("tag_portrait", true);
                } else {
                    openReceive = new Intent(context, MainAct.class);
                }
                // Needed because this context belongs to a receiver, not an activity, and starting
                // an activity from it requires a new task.
                openReceive.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(openReceive);
            }
        }
    }

    private Intent buildContractIntent(Context context, String extParams) {
        // extParams holds pipe-separated comma pairs once the quotes are stripped:
        // "type","3"|"contractType","contract" becomes {type=3, contractType=contract}. A pair
        // that does not split into exactly two parts, such as a value containing a comma, is
        // dropped.
        String[] entries = extParams.replaceAll("\"", "").split("\\|");
        ArrayMap<String, String> map = new ArrayMap<>();
        for (String entry : entries) {
            String[] keyValue = entry.split(",");
            if (keyValue.length == 2) {
                map.put(keyValue[0], keyValue[1]);
            }
        }
        // Type "3" gives operateStatus "0"; any other type, or a missing one, gives "1".
        String status = TextUtils.equals("3", map.get("type")) ? "0" : "1";
        Intent openReceive;
        // Sent before the screen is chosen, so it goes out in both branches; MainAct adds this
        // action to its receiver filter.
        context.sendBroadcast(new Intent(BaseActivity.ACTION_CONTRACT_COUNT_CHANGE));
        if (TextUtils.equals("contract", map.get("contractType"))) { //合同
            openReceive = new Intent(context, ContractDetailAct.class);
            map.put("operateStatus", status);
            // The detail screen gets the whole map, with operateStatus added, through Hawk under
            // CONTRACT_param; only the proto type travels as an extra.
            Hawk.put("CONTRACT_param", map);
            openReceive.putExtra("CONTRACT_TYPE", FormatUtils.toStatusCode(map.get("protoType")));
        } else {
            openReceive = new Intent(context, ContractAnnexAct.class);
            ContractPending contractPending = new ContractPending();
            String contractStatus = "1";
            try {
                // An empty or missing approvalStatus falls back to "1".
                contractStatus = StrUtils.isNotEmpty(map.get("approvalStatus")) ? map.get("approvalStatus") : "1";
            } catch (NumberFormatException ignored) {
            }
            contractPending.setOperateStatus(status);
            contractPending.setContractNo(map.get("contractNo"));
            contractPending.setContractId(map.get("contractId"));
            contractPending.setContractStatus(String.valueOf(contractStatus));
            Hawk.put("ContractYear", contractPending);
        }
        return openReceive;
    }

    private Intent buildAppointOrderIntent(Context context, PushReceive pushReceive, int appointType) {
        Intent openReceive = new Intent(context, AppointOrderDetailAct.class);
        // FORM_NO carries the resNum taken from extParams, or "0" when extParams is empty.
        openReceive.putExtra(AppointOrderDetailAct.APPOINT_KEY, appointType).putExtra(AppointOrderDetailAct.FORM_NO, getResNum(pushReceive.getExtParams()));
        // The same two extras also go out in an in-app ACTION_NOTIFICATION_OPENED broadcast, and
        // extParams is parsed a second time to build it.
        context.sendBroadcast(new Intent(BaseActivity.ACTION_NOTIFICATION_OPENED).putExtra(AppointOrderDetailAct.APPOINT_KEY, appointType).putExtra(AppointOrderDetailAct.FORM_NO, getResNum(pushReceive.getExtParams())));
        return openReceive;
    }

    private String getResNum(String extParams) {
        // Reads extParams as a JSON object and returns its resNum entry cast to String, e.g.
        // {"resNum":"R01"} gives "R01"; when StrUtils.isNotEmpty fails it returns "0".
        return StrUtils.isNotEmpty(extParams)
                ? (String) ((HashMap<String, Object>) gson.fromJson(extParams, new TypeToken<HashMap<String, Object>>() {
        }.getType())).get("resNum") : "0";
    }

    /**
     * @param intent 据intent解析JPush数据
     * @return 消息体
     */
    public PushReceive parsePushReceive(Intent intent) {
        PushReceive pushReceive = null;
        // EXTRA_EXTRA holds the custom JSON sent with the push; when it is missing or empty the
        // method returns null.
        String pushJson = intent.getStringExtra(JPushInterface.EXTRA_EXTRA);
        if (StrUtils.isNotEmpty(pushJson)) {
            if (gson == null) {
                gson = new Gson();
            }
            pushReceive = gson.fromJson(pushJson, PushReceive.class);
        }
        return pushReceive;
    }

}
