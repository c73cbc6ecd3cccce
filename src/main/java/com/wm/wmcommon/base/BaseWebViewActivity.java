/*
 * Activity that shows one web page, set up through Intent extras: TAG_URL gives the address,
 * TAG_TTITLE an optional fixed title, and TAG_BAR and TAG_PORTRAIT are flags. initViews finds the
 * web view, initData chooses who sets the title, bindListener shows an error view when loading
 * fails, and onProcessLogic prepares cookies and loads the URL. Lifecycle callbacks pause, resume
 * and destroy the web view. URLs containing "luopan" get cookie handling and close the screen
 * instead of navigating back. Subclasses may call loadTokenJs and setWebTitleStr from any thread,
 * as both post their work to the UI thread.
 */
package com.wm.wmcommon.base;

import android.annotation.SuppressLint;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.gson.Gson;
import com.orhanobut.hawk.Hawk;
import com.wm.wmcommon.R;
import com.wm.wmcommon.util.CookieUtil;
import com.renronix.lib.common.StrUtils;
import com.renronix.lib.widget.WuWebView;

public class BaseWebViewActivity extends BaseActivity {

    public static final String TAG_TTITLE = "tag_title";
    public static final String TAG_URL = "tag_url";
    public static final String TAG_BAR = "tag_bar";
    public static final String TAG_PORTRAIT = "tag_portrait";
    protected WuWebView mWebView;

    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        // The requested value is ignored: portrait is forced unless TAG_PORTRAIT is passed as
        // false, in which case the sensor decides; a missing extra means portrait.
        super.setRequestedOrientation(!getIntent().getBooleanExtra(TAG_PORTRAIT, true) ? ActivityInfo.SCREEN_ORIENTATION_SENSOR : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_base_webview;
    }

    @Override
    public void initViews() {
        mWebView = $(R.id.common_web_view);
    }

    @Override
    public void initData() {
        // Without a title extra the web view is given the title view to fill from the page;
        // otherwise the fixed title is shown.
        if(StrUtils.isEmpty(getIntent().getStringExtra(TAG_TTITLE))) {
            mWebView.setTitleView(mTitleView);
        } else {
            setTitleStr(getIntent().getStringExtra(TAG_TTITLE));
        }
        mWebView.setLoadFinish(new WuWebView.WebViewLoadInterface() {
            @Override
            public void onLoadFinish() {
            }

            @Override
            public void onBack() {
                // Back from the web view closes the screen only for luopan URLs.
                if(isLuopan()) { //luopan并且返回键关闭页面
                    finish();
                }
            }
        });
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void bindListener() {
        super.bindListener();
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                showErrorView("页面飞到太空去了");
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // A failing image, script or icon leaves the page shown.
                if (request.isForMainFrame())
                    showErrorView("页面飞到太空去了");
            }
        });
    }


    private boolean isLuopan() {
        // True when the TAG_URL extra is non-empty and contains "luopan".
        return StrUtils.isNotEmpty(getIntent().getStringExtra(TAG_URL)) && getIntent().getStringExtra(TAG_URL).contains("luopan");
    }

    @Override
    public void onProcessLogic() {
        String url = getIntent().getStringExtra(TAG_URL);
        if(isLuopan()) {
            // For luopan URLs, the value CookieUtil returns is what gets loaded.
            url = CookieUtil.setWebViewCookie(url);
        }
        if(!getIntent().getBooleanExtra(TAG_BAR, true)) {
            // Cookies are also set on the context when the bar extra is false; a missing extra
            // counts as true and skips this.
            CookieUtil.setWebViewCookie(this, url);
        }
        mWebView.loadUrl(url);
    }

    @Override
    protected void onResume() {
        if(mWebView != null) {
            // resumeTimers undoes pauseTimers from onPause, which the WebView API applies to all
            // web views in the process.
            mWebView.resumeTimers();
            mWebView.onResume();
        }
        super.onResume();
    }

    protected void doGoBack() { //头部按钮返回
        if(mWebView != null) {
            // History navigation is used only for non-luopan URLs that can go back; everything
            // else, including an empty URL, finishes the activity.
            if(StrUtils.isNotEmpty(getIntent().getStringExtra(TAG_URL))
                    && !getIntent().getStringExtra(TAG_URL).contains("luopan") && mWebView.canGoBack()) {
                mWebView.goBack();
            } else {
                finish();
            }
        }
    }

    @Override
    protected void onPause() {
        if(mWebView != null) {
            mWebView.pauseTimers();
            mWebView.onPause();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if(mWebView != null) {
            // The listener is detached and the view hidden before destroy, all ahead of the base
            // teardown.
            mWebView.setVisibility(View.GONE);
            mWebView.setLoadFinish(null);
            mWebView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        if(view.getId() == R.id.back_image) {
            doGoBack();
        } else if(view.getId()== R.id.close_view){  //添加对返回关闭的判断
            finish();
        } else {
            super.onClick(view);
        }
    }

    protected void loadTokenJs(final String method) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(mWebView != null) {
                    // Calls the named JavaScript function with the stored auth JSON as argument,
                    // e.g. method "setToken" gives "javascript:setToken({...})", or an empty
                    // argument list when nothing is stored.
                    mWebView.loadUrl("javascript:" + method + "(" + authJson() + ")");
                }
            }
        });
    }

    protected void setWebTitleStr(final String title) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setTitleStr(title);
            }
        });
    }

    protected String authJson() {
        // The phone-login auth entry is preferred, with the login user as fallback; Gson
        // serializes whichever is found.
        Object auth = Hawk.get("user_auth_info_byphone", null);
        if(auth == null) {
            auth = Hawk.get("login_user", null);
        }
        return auth != null ? new Gson().toJson(auth) : "";
    }
}
