/*
 * Sets up app-wide services at startup and keeps the signed-in user's auth info, cached in memory
 * and persisted through Hawk under "login_user". The static block installs a default
 * pull-to-refresh header and footer. onCreate then initializes crash reporting, logging, Hawk and
 * push in that order. The auth accessors rely on Hawk being initialized first. setAuthInfo writes
 * both the field and storage and clears the cached JSON, which getUserJson rebuilds lazily from
 * getAuthInfo.
 */
package com.renronix.helper.outside;

import android.app.Application;
import android.content.Context;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.orhanobut.hawk.Hawk;
import com.orhanobut.hawk.HawkBuilder;
import com.orhanobut.hawk.NoEncryption;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.DefaultRefreshFooterCreator;
import com.scwang.smart.refresh.layout.listener.DefaultRefreshHeaderCreator;
import com.tencent.bugly.crashreport.CrashReport;
import com.wm.wmcommon.helper.CoustmHeader;
import com.renronix.helper.outside.entity.user.AuthInfoBean;
import com.renronix.lib.common.DLog;
import com.renronix.lib.common.StrUtils;

public class WmApp extends Application {
    private static WmApp instance;
    private AuthInfoBean authInfo;
    private String userJson;

    static {
        // Runs once when the class loads, so any refresh layout created afterwards gets this
        // header, with accent primary color and white, unless it sets its own.
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(new DefaultRefreshHeaderCreator(){
            @Override
            public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
                layout.setPrimaryColorsId(R.color.colorAccent, android.R.color.white);
                return new CoustmHeader(context);
            }
        });
        SmartRefreshLayout.setDefaultRefreshFooterCreator(new DefaultRefreshFooterCreator(){
            @Override
            public RefreshFooter createRefreshFooter(Context context, RefreshLayout layout) {
                return new ClassicsFooter(context).setDrawableSize(20F);
            }
        });
    }
    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
        DLog.init("WMApp", false);
        // Hawk is initialized here, before anything can call getAuthInfo or setAuthInfo, which
        // read and write through it; the URL entry is rewritten on every launch.
        initHawk();
        initJPush();
    }
    private void initJPush() {
        JPushInterface.setDebugMode(false);
        JPushInterface.init(this);
        JPushInterface.requestPermission(this);
    }

    public static WmApp getInstance() {
        if (instance == null) instance = new WmApp();
        return instance;
    }

    public String getUserJson() {
        // Returns null when nothing was cached and no user is stored; after setAuthInfo(null) it
        // returns the empty string set there, because the auth info is then null and the empty
        // value is left as is.
        if(StrUtils.isEmpty(userJson) && getAuthInfo()!=null)
            userJson = new Gson().toJson(authInfo);
        return userJson;
    }

    private void initHawk() {
        Hawk.init(this)
                .setEncryption(new NoEncryption())
                .build();
        Hawk.put("URL_KEY", "https://api.vendor.example/app-server/vc");
    }
    public void setAuthInfo(AuthInfoBean authInfo) {
        userJson = "";
        // Assigns the field and branches on the new value in one step: null removes the stored
        // user, anything else replaces it.
        if ((this.authInfo=authInfo) == null) {
            Hawk.delete("login_user");
        } else Hawk.put("login_user", authInfo);
    }

    public AuthInfoBean getAuthInfo() {
        // A null result is not remembered, so each call while no user is cached asks Hawk again.
        if (authInfo == null)
            authInfo = Hawk.get("login_user", null);
        return authInfo;
    }
}
