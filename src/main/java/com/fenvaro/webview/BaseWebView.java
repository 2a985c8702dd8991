/*
 * Abstract contract that WebViewProvider drives: lifecycle callbacks, back navigation, one-time
 * settings setup and URL loading, each left to a subclass.
 */
package com.fenvaro.webview;

/**
 * <p>
 *     不管是哪种WebView，要实现的功能都是一样的。
 *     BaseWebView 只定义一些，WebView的基本方法，
 *     默认只实现系统的 WebView
 * <p>
 */

public abstract class BaseWebView {
    public BaseWebView() {
    }

    public abstract void onResume();

    public abstract void onPause();

    public abstract void onDestroy();

    public abstract boolean canGoBack();

    public abstract void goBack();

    public abstract void initWebViewSetting();

    public abstract void loadUrl(String url);
}
