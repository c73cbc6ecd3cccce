/*
 * A web page screen opened through static starters that pass the URL, the orientation and the
 * toolbar flags as extras. initData hides the toolbar on request and exposes HtmlObj to page
 * scripts under the name "android", which lets the page send a token, set the title or close the
 * screen.
 */
package com.wm.wmcommon.ui.common;

import android.app.Activity;
import android.content.Intent;
import android.webkit.JavascriptInterface;

import com.wm.wmcommon.base.BaseActivity;
import com.wm.wmcommon.base.BaseWebViewActivity;
import com.wm.wmcommon.entity.common.UrlParam;
import com.renronix.lib.common.ArrayUtils;

import java.util.List;

/**
 * Web通用
 */
public class CommonWebViewAct extends BaseWebViewActivity {
    public static void startCommonWebViewAct(Activity activity, String url) {
        startCommonWebViewAct(activity, url, true);
    }
    
    /**
     * No "tag_bar" extra is put here, so initData reads its default of true and keeps the toolbar.
     */
    public static void startCommonWebViewAct(Activity act, String url, boolean isPortrait) {
        act.startActivity(new Intent(act, CommonWebViewAct.class)
                .putExtra("tag_url", url)
                .putExtra("tag_portrait", isPortrait));
    }
    
    public static void startWebViewActivity(BaseActivity activity, String url, List<UrlParam> params) {
        startWebViewActivity(activity, url, params, true);
    }
    
    public static void startWebViewActivity(BaseActivity activity, String url, List<UrlParam> params, boolean isPortrait) {
        startWebViewActivity(activity, url, params, isPortrait, true);
    }
    
    /**
     * The query is joined from the params in list order with no encoding. For example, [a=1, b=2]
     * on "u" gives "u?a=1&b=2".
     */
    public static void startWebViewActivity(BaseActivity activity, String url, List<UrlParam> params, boolean isPortrait, boolean isRequestBar) {
        StringBuilder stringBuilder = new StringBuilder(url);
        if (ArrayUtils.isNotEmpty(params)) {
            stringBuilder.append("?");
            for (UrlParam urlParam : params) {
                stringBuilder.append(urlParam.getKey()).append("=").append(urlParam.getValue()).append("&");
            }
            // This removes the trailing "&" left by the loop. With an empty or null list, nothing
            // is appended.
            stringBuilder.setLength(stringBuilder.length() - 1);
        }

        activity.startActivity(new Intent(activity, CommonWebViewAct.class)
                .putExtra("tag_url", stringBuilder.toString())
                .putExtra("tag_bar", isRequestBar)
                .putExtra("tag_portrait", isPortrait));
    }
    
    @Override
    public void initData() {
        super.initData();
        // The toolbar is hidden only when the extra is present and false.
        if (!getIntent().getBooleanExtra("tag_bar", true)) {
            hiddeToolbar();
        }
        mWebView.addJavascriptInterface(new HtmlObj(), "android");
    }
    
    public class HtmlObj {
        @JavascriptInterface
        public void getToken(final String token) {
            loadTokenJs(token);
        }

        @JavascriptInterface
        public void setWebTitle(final String title) {
            setWebTitleStr(title);
        }

        @JavascriptInterface
        public void goPreviousWindow() {
            finish();
        }
    }
}
