package com.renronix.helper.outside;

import android.app.Application;
import android.content.Context;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.orhanobut.hawk.Hawk;
import com.orhanobut.hawk.HawkBuilder;
import com.orhanobut.hawk.LogLevel;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.a.b;
import com.scwang.smartrefresh.layout.a.d;
import com.scwang.smartrefresh.layout.a.f;
import com.scwang.smartrefresh.layout.a.g;
import com.scwang.smartrefresh.layout.a.j;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.tencent.bugly.crashreport.a;
import com.wm.wmcommon.helper.CoustmHeader;
import com.renronix.helper.outside.entity.user.AuthInfoBean;
import com.renronix.lib.common.DLog;
import com.renronix.lib.common.StrUtils;

public class WmApp extends Application {
    private static WmApp instance;
    private AuthInfoBean authInfo;
    private String userJson;

    static {
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(new d(){
            @Override
            public g a(Context context, j layout) {
                layout.c(R.color.colorAccent, android.R.color.white);
                return new CoustmHeader(context);
            }
        });
        SmartRefreshLayout.setDefaultRefreshFooterCreator(new b(){
            @Override
            public f a(Context context, j layout) {
                return new ClassicsFooter(context).a(20F);
            }
        });
    }
    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        a.a(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
        DLog.init("WMApp", false);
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
        if(StrUtils.isEmpty(userJson) && getAuthInfo()!=null)
            userJson = new Gson().toJson(authInfo);
        return userJson;
    }

    private void initHawk() {
        Hawk.init(this)
                .setEncryptionMethod(HawkBuilder.EncryptionMethod.NO_ENCRYPTION)
                .setStorage(HawkBuilder.newSharedPrefStorage(this))
                .setLogLevel(LogLevel.FULL)
                .build();
        Hawk.put("URL_KEY", "https://api.vendor.example/app-server/vc");
    }
    public void setAuthInfo(AuthInfoBean authInfo) {
        if ((this.authInfo=authInfo) == null) {
            userJson = "";
            Hawk.remove("login_user");
        } else Hawk.put("login_user", authInfo);
    }

    public AuthInfoBean getAuthInfo() {
        if (authInfo == null)
            authInfo = Hawk.get("login_user", null);
        return authInfo;
    }
}
