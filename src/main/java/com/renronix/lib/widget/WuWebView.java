/*
 * WebView with JavaScript and DOM storage enabled. Its chrome client copies each received page
 * title into an optional TextView and reports full progress to a WebViewLoadInterface. The same
 * interface hears back presses once the page history is used up.
 */
package com.renronix.lib.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

/**
 * 网页控件：页面标题写入标题栏，加载完成与返回交给调用方
 */
public class WuWebView extends WebView {
    private TextView mTitleView;
    private WebViewLoadInterface mLoadFinish;

    public interface WebViewLoadInterface {
        void onLoadFinish();

        void onBack();
    }

    public WuWebView(Context context) {
        this(context, null);
    }

    @SuppressLint("SetJavaScriptEnabled")
    public WuWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                if (mTitleView != null) {
                    mTitleView.setText(title);
                }
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Fires whenever progress reports 100, which happens again for each later page
                // load, including those started by goBack.
                if (newProgress == 100 && mLoadFinish != null) {
                    mLoadFinish.onLoadFinish();
                }
            }
        });
    }

    public void setTitleView(TextView titleView) {
        this.mTitleView = titleView;
    }

    public void setLoadFinish(WebViewLoadInterface loadFinish) {
        this.mLoadFinish = loadFinish;
    }

    /**
     * Back goes through the page history first; with none left the caller is told.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (canGoBack()) {
                goBack();
                return true;
            }
            // With no history left the caller is told, and the key event still falls through to
            // the default handling below.
            if (mLoadFinish != null) {
                mLoadFinish.onBack();
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
