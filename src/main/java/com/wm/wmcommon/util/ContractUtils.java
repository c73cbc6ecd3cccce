/*
 * Chainable helpers that fill ThreeParagraphView and ContractDetailItem children of a bound list
 * ViewHolder. The call order is getUtils, then bindHolder, then the setters; onDestroy drops the
 * instance. Static helpers build contract request parameters from Hawk, show count badges, choose
 * the screen title and tint the status bar.
 */
package com.wm.wmcommon.util;

import android.app.Activity;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.sylaza.adapter.item.ViewHolder;
import com.orhanobut.hawk.Hawk;
import com.wm.wmcommon.entity.contract.ContractPending;
import com.wm.wmcommon.widget.ContractDetailItem;
import com.wm.wmcommon.widget.ThreeParagraphView;
import com.renronix.lib.common.StrUtils;

import java.util.Map;

public class ContractUtils {
    /**
     * One shared instance, so every caller shares the bound holder and should rebind before each
     * chain of setters.
     */
    private static ContractUtils sUtils;

    /**
     * Every setter reads views from this holder. It is null before bindHolder and after onDestroy,
     * and a setter called then fails with a NullPointerException.
     */
    private ViewHolder baseHolder;

    private ContractUtils() {
    }

    public static ContractUtils getUtils() {
        if (sUtils == null) sUtils = new ContractUtils();
        return sUtils;
    }

    public ContractUtils bindHolder(ViewHolder holder) {
        // Replaces any earlier holder, so later setters act on this row only.
        baseHolder = holder;
        return this;
    }

    public ContractUtils setParagraphCenter(int resId, String str) {
        ((ThreeParagraphView) baseHolder.getView(resId)).setCenterTxt(str);
        return this;
    }

    public ContractUtils setParagraphLeft(int resId, String str) {
        ((ThreeParagraphView) baseHolder.getView(resId)).setLeftTxt(str);
        return this;
    }

    public ContractUtils setParagraph(int resId, String left, String center, String right) {
        ((ThreeParagraphView) baseHolder.getView(resId)).setLeftTxt(left).setCenterTxt(center).setRightTxt(right);
        return this;
    }

    public ContractUtils setParagraphCR(int resId, String center, String right) {
        ((ThreeParagraphView) baseHolder.getView(resId)).setCenterTxt(center).setRightTxt(right);
        return this;
    }

    /**
     * The selected state is set on the centre TextView only, so a selector drawable or colour
     * there can react to it.
     */
    public ContractUtils setParagraphSelected(int resId, String str, boolean selected) {
        ((ThreeParagraphView) baseHolder.getView(resId)).setCenterTxt(str).getTextCenter().setSelected(selected);
        return this;
    }

    public ContractUtils setDetailLeft(int resId, String str) {
        ((ContractDetailItem) baseHolder.getView(resId)).setLeftText(str);
        return this;
    }

    public ContractUtils setDetail(int resId, String left, String right) {
        ((ContractDetailItem) baseHolder.getView(resId)).setLeftText(left).setRightText(right);
        return this;
    }

    /**
     * The view type is inferred from the variable, so resId must point to a ContractDetailItem or
     * a ClassCastException follows.
     */
    public ContractUtils setDetailAutoHide(int resId, String strValue) {
        ContractDetailItem detailItem = baseHolder.getView(resId);
        // An empty value hides the whole item. A non-empty value only sets the text and leaves
        // visibility as it was.
        if (StrUtils.isEmpty(strValue)) {
            detailItem.setVisibility(View.GONE);
        } else {
            detailItem.setRightText(strValue);
        }
        return this;
    }

    public ContractUtils setDetailRight(int resId, String str) {
        ((ContractDetailItem) baseHolder.getView(resId)).setRightText(str);
        return this;
    }

    /**
     * Clears the singleton and the holder, so the next getUtils call creates a new instance.
     */
    public void onDestroy() {
        sUtils = null;
        baseHolder = null;
    }

    /**
     * 判断是否为外部应用（包名含outside）
     */
    public static boolean isOutSideApp(Activity activity) {
        return activity.getApplication().getPackageName().contains("outside");
    }

    /**
     * Built from the ContractPending saved under "ContractYear"; if none is saved, the map is
     * empty.
     */
    public static Map<String, Object> contractParam() {
        Map<String, Object> param = new ArrayMap<>();
        ContractPending contract = Hawk.get("ContractYear", null);
        if (contract != null) {
            param.put("contractId", contract.getContractId());
            param.put("contractStatus", contract.getContractStatus());
            param.put("contractNo", contract.getContractNo());
        }
        return param;
    }

    /**
     * For example, null or 0 shows "0" and hides the view, 5 shows "5", and 120 shows "99+"; with
     * a null TextView, nothing happens.
     */
    public static void textViewNum(TextView textView, Integer number) {
        if (number == null) {
            number = 0;
        }
        if (textView != null) {
            textView.setText(number < 100 ? number + "" : "99+");
            textView.setVisibility(number > 0 ? View.VISIBLE : View.GONE);
        }
    }

    public static String getContractTitle() {
        // Only the stored value "1" gives the self-run title; a missing value or any other value
        // gives the joint-venture title.
        return TextUtils.equals("1", Hawk.get("choose_contract_type", "")) ?
                "年度自营合同" : "年度联营合同";
    }

    public static void changeColor(Activity activity, int resId) {
        // Does nothing below API 21, where setStatusBarColor does not exist.
        if (Build.VERSION.SDK_INT >= 21) {
            activity.getWindow().setStatusBarColor(ContextCompat.getColor(activity, resId));
            // These flags let the layout extend behind the status bar.
            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
    }

}
