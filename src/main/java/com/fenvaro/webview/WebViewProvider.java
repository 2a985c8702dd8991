/*
 * Wraps a plain View in a BaseWebView and forwards lifecycle, navigation and loading calls to it,
 * making each a no-op (or false for canGoBack) when the view or wrapper is missing. initWebView
 * must be called first: it creates the wrapper only when the view is an android WebView, so for
 * any other view type every later call does nothing. The View passed to later calls is only
 * null-checked; the work goes to the stored wrapper.
 */
package com.fenvaro.webview;

import android.view.View;
import android.webkit.WebView;

/**
 * <p>
 *     WebViewProvider 作为父类的框架代码，控制具体的 WebView 的所有逻辑实现
 *     将某些判断代码内部化，这样做的意义有两个：
 *     <p>
 *         1、将 WebView 的初始化代码独立出来；
 *         <p>
 *         2、可供子类直接使用的方法
 */

public class WebViewProvider {

    /**
     * Set once; a second initWebView call reapplies settings to the existing wrapper instead of
     * wrapping the new view.
     */
    BaseWebView baseWebView;

    public void initWebView(View webView) {
        if (webView == null) {
            return;
        }
        if(baseWebView != null) {
            baseWebView.initWebViewSetting();
        } else if (webView instanceof WebView) {
            baseWebView = new DefaultWebView((WebView)webView);
            baseWebView.initWebViewSetting();
        }
    }

    public BaseWebView getBaseWebView() {
        return baseWebView;
    }

    public void onResume(View webView) {
        if(webView == null || baseWebView == null) {
            return;
        }
        baseWebView.onResume();
    }
    public void onPause(View webView) {
        if(webView == null || baseWebView == null) {
            return;
        }
        baseWebView.onPause();
    }
    public void onDestroy(View webView) {
        if(webView == null || baseWebView == null) {
            return;
        }
        baseWebView.onDestroy();
    }
    public boolean canGoBack(View webView) {
        if(webView == null || baseWebView == null) {
            return false;
        }
        return baseWebView.canGoBack();
    }

    public void goBack(View webView) {
        if(webView == null || baseWebView == null) {
            return;
        }
        baseWebView.goBack();
    }
    public void loadUrl(View webView, String url){
        if(webView == null || baseWebView == null) {
            return;
        }
        baseWebView.loadUrl(url);
    }

}
