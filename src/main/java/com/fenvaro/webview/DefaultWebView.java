/*
 * Wraps one android WebView behind the BaseWebView calls. Lifecycle and back navigation are passed
 * straight to it, and loadUrl navigates only for network addresses, otherwise showing a short
 * toast.
 */
package com.fenvaro.webview;

import android.webkit.URLUtil;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

/**
 * 系统 WebView 的实现
 */
public class DefaultWebView extends BaseWebView {

    private WebView webView;

    public DefaultWebView(WebView webView) {
        this.webView = webView;
    }

    @Override
    public void onResume() {
        webView.onResume();
    }

    @Override
    public void onPause() {
        webView.onPause();
    }

    @Override
    public void onDestroy() {
        webView.destroy();
    }

    @Override
    public boolean canGoBack() {
        return webView.canGoBack();
    }

    @Override
    public void goBack() {
        webView.goBack();
    }

    /**
     * JavaScript on; links open inside this WebView.
     */
    @Override
    public void initWebViewSetting() {
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient makes links open in this view instead of being handed to another
        // app.
        webView.setWebViewClient(new WebViewClient());
    }

    @Override
    public void loadUrl(String url) {
        // isNetworkUrl accepts only http: and https: addresses, so file: or empty input shows the
        // toast.
        if (URLUtil.isNetworkUrl(url)) {
            webView.loadUrl(url);
        } else {
            Toast.makeText(webView.getContext(), R.string.invalid_url, Toast.LENGTH_SHORT).show();
        }
    }
}
