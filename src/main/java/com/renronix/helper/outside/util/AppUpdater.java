/*
 * Checks the server for a newer app version and, when there is one, shows an update dialog,
 * downloads the package and hands it to the system installer. checkUpdate starts the flow.
 * showUpdateDialog stores the dialog in a field that the download callbacks then drive, so
 * downloadApk can only run after the dialog exists. Whether a loading indicator shows and whether
 * an up-to-date message is toasted are fixed per instance at construction.
 */
package com.renronix.helper.outside.util;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.util.ArrayMap;
import android.view.View;

import com.wm.wmcommon.base.BaseActivity;
import com.wm.wmcommon.helper.RxSchedulers;
import com.wm.wmcommon.util.DownloadUtil;
import com.wm.wmcommon.widget.UpdateDialog;
import com.renronix.helper.outside.data.ApiClient;
import com.renronix.helper.outside.entity.common.UpdateBean;
import com.renronix.lib.common.CommonUtils;
import com.renronix.lib.net.listener.LoadingSubscriber;

import java.io.File;
import java.util.Map;

/**
 * app自动更新
 */
public class AppUpdater {
    /**
     * Installed version code, read once in the constructor and compared with the server's
     * new_version.
     */
    private int versionCode;
    private BaseActivity activity;
    private boolean showLoading;
    private boolean notifyIfLatest;
    private UpdateDialog dialog;

    public AppUpdater(BaseActivity activity) {
        // No loading indicator and no message when already up to date, which suits a background
        // check.
        this(activity, false, false);
    }

    public AppUpdater(BaseActivity activity, boolean showLoading, boolean notifyIfLatest) {
        this.activity = activity;
        this.showLoading = showLoading;
        this.notifyIfLatest = notifyIfLatest;
        this.versionCode = CommonUtils.versionCode(activity);
    }

    public void checkUpdate() {
        Map<String, Object> params = new ArrayMap<>();
        // Sends app type "1" and an empty uuid as the request body.
        params.put("app_type", "1");
        params.put("uuid", "");
        ApiClient.getApiService().getSupplierUpdate(params)
                .compose(RxSchedulers.io2main())
                .subscribe(new LoadingSubscriber(activity, showLoading, notifyIfLatest) {
                    @Override
                    protected void onSuccessWithNull(Object obj) {
                        // handleUpdate treats a null result the same as no newer version.
                        handleUpdate((UpdateBean) obj);
                    }

                    protected void handleUpdate(UpdateBean bean) {
                        // Only a strictly greater server version prompts. For example, with
                        // version 12 installed, server version 13 shows the dialog, while server
                        // version 12 falls to the up-to-date branch.
                        if (bean != null && bean.getNew_version() > versionCode)
                            showUpdateDialog(bean);
                        else if (notifyIfLatest)
                            activity.toastSuccess("已经是最新版本了");
                    }
                });
    }

    private void showUpdateDialog(UpdateBean update) {
        dialog = new UpdateDialog.Builder(activity)
                .setMessage(update.getContent())
                .setCancelable(!update.isIs_force_update())
                .setHideClose(update.isIs_force_update())
                .setCanceledOnTouchOutside(!update.isIs_force_update())
                .setUpdateListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        downloadApk(update.getUrl(), update.getNew_version());
                    }
                })
                .setColseListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The reminder toast appears only for optional updates.
                        if (!update.isIs_force_update())
                            activity.toastFail("请点击更新升级版本");
                    }
                }).create();
        dialog.show();
    }

    private void downloadApk(String url, int serverVersion) {
        // Downloads under the name "WMApp" with the server version passed along; progress values
        // go straight to the dialog's progress bar.
        DownloadUtil.getInstance().download(
                url,
                "WMApp",
                serverVersion,
                new DownloadUtil.OnDownloadListener() {
                    @Override
                    public void onDownloadSuccess(String filePath) {
                        installApk(filePath);
                    }

                    @Override
                    public void onDownloading(int progress) {
                        dialog.setNumberProgress(progress);
                    }

                    @Override
                    public void onDownloadFailed() {
                        activity.toastFail("下载失败请稍候再试");
                        // Resetting the dialog after a failure lets the user tap update again.
                        dialog.reset();
                    }
                });
    }

    private void installApk(String apkPath) {
        // The dialog is dismissed before the installer starts, and the activity is finished right
        // after the install screen is launched.
        dialog.dismiss();
        Uri uri = Uri.fromFile(new File(apkPath));
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The package-archive MIME type routes the file to the system package installer.
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        activity.startActivity(intent);
        activity.finish();
    }
}
