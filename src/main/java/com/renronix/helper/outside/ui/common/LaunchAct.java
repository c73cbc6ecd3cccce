/*
 * Splash screen that waits one second, then opens LoginAct if there is no stored auth info or
 * MainAct if there is, and finishes itself. A Hawk marker under "LaunchAct2017" is written on the
 * first run, and its absence clears the auth info. As a result, the first launch, or any launch
 * after storage is wiped, always goes to login. The back button is ignored while waiting.
 */
package com.renronix.helper.outside.ui.common;

import android.content.Intent;

import com.orhanobut.hawk.Hawk;
import com.wm.wmcommon.base.BaseActivity;
import com.wm.wmcommon.helper.RxSchedulers;
import com.wm.wmcommon.util.ContractUtils;
import com.renronix.helper.outside.R;
import com.renronix.helper.outside.WmApp;
import com.renronix.helper.outside.ui.MainAct;
import com.renronix.lib.common.StrUtils;
import com.renronix.lib.net.listener.LoadingSubscriber;

import io.reactivex.Flowable;
import io.reactivex.functions.Function;

import java.util.concurrent.TimeUnit;

public class LaunchAct extends BaseActivity {

    @Override
    public int getContentLayoutId() {
        // The status bar colour is made transparent before the layout id is handed back.
        ContractUtils.changeColor(this, android.R.color.transparent);
        return R.layout.act_launch;
    }

    @Override
    public void initData() {
        hiddeToolbar();
    }

    @Override
    public void onProcessLogic() {
        // The timer emits once after one second. The map runs on the timer's background thread
        // before results move to the main thread.
        Flowable.timer(1, TimeUnit.SECONDS).map(new Function<Long, Class>() {
            @Override
            public Class apply(Long aLong) throws Exception {
                if (StrUtils.isEmpty(Hawk.get("LaunchAct2017", ""))) {
                    Hawk.put("LaunchAct2017", "LaunchAct2017");
                    WmApp.getInstance().setAuthInfo(null);
                }
                return WmApp.getInstance().getAuthInfo() == null ? LoginAct.class : MainAct.class;
            }
        }).compose(RxSchedulers.io2main()).subscribe(new LoadingSubscriber<Class>(this, false) {
            @Override
            protected void onSuccess(Class data) {
                openNextScreen(data);
            }

            protected void openNextScreen(Class data) {
                // The splash is finished after navigating, so Back from the next screen does not
                // return here.
                startActivity(new Intent(LaunchAct.this, data));
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // do nothing.
    }
}
