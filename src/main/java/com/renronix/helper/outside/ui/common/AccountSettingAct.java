/*
 * Shows the account settings screen with the app version and an exit-account button. Tapping exit
 * opens a confirmation sheet whose red item shows a success toast and then calls loginOut();
 * tapping the version row starts an update check. initViews must assign both view fields before
 * initData and bindListener use them.
 */
package com.renronix.helper.outside.ui.common;

import android.view.View;

import com.allen.library.CommonTextView;
import com.wm.wmcommon.base.BaseActivity;
import com.wm.wmcommon.base.Spread;
import com.renronix.helper.outside.R;
import com.renronix.helper.outside.util.AppUpdater;
import com.renronix.lib.common.CommonUtils;
import com.renronix.lib.widget.WuSheetDialog;

@Spread(title = "账户设置", contentLayout = R.layout.act_accountsetting)
public class AccountSettingAct extends BaseActivity {

    private View btn_exitAccount;
    private CommonTextView mCommonTextView;
    private WuSheetDialog popupWindow;

    @Override
    public int getContentLayoutId() {
        return R.layout.act_accountsetting;
    }

    @Override
    public void initViews() {
        btn_exitAccount = $(R.id.btn_exitAccount);
        mCommonTextView = ($(R.id.text_version));
    }

    @Override
    public void initData() {
        mCommonTextView.setRightTextString(CommonUtils.versionName(this));
    }

    @Override
    public void bindListener() {
        btn_exitAccount.setOnClickListener(this);
        bindClickListener(btn_exitAccount,mCommonTextView);
    }

    @Override
    protected void onClick(View v, int id) {
        // Any id other than the exit button is treated as the version row, which is the only other
        // view passed to bindClickListener.
        if (id==R.id.btn_exitAccount) {
            showPopupWindow();
        }else {
            // AppUpdater is built here with both boolean flags set to true, while LoginAct uses
            // the single-argument constructor.
            new AppUpdater(this,true,true).checkUpdate();
        }

    }

    private void showPopupWindow() {
        // The sheet is built on the first tap and reused after that. Back presses and touches
        // outside it do not dismiss it.
        if (popupWindow == null) {
            popupWindow = new WuSheetDialog(this)
                    .setTitle("您确定要退出登录吗？")
                    .setCancelable(false)
                    .setCanceledOnTouchOutside(false)
                    .addSheetItem("确定", WuSheetDialog.SheetItemColor.Red,
                            new WuSheetDialog.OnSheetItemClickListener() {
                                @Override
                                public void onClick(int which) {
                                    toastSuccess("退出当前账户成功！");
                                    loginOut();
                                }
                            }).builder();
        }
        popupWindow.show();
    }
}
