/*
 * Activity base that sets the subclass layout, takes the web view the subclass supplies and routes
 * lifecycle and back-key events to a WebViewProvider. onCreate must run first, since the other
 * callbacks dereference webViewProvider. A back press steps back in page history when possible and
 * otherwise closes the activity.
 */
package com.fenvaro.webview;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;

public abstract class BaseWebViewActivity extends FragmentActivity {

    // 子类中应当实例化一个这样的对象并实现其抽象方法
    // 这里的目的是为了方便我们灵活的构造 view 区域
    protected abstract View provideWebView();
    protected abstract int getLayout();
    protected abstract void loadUrl();

    protected WebViewProvider webViewProvider;
    protected View webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(getLayout());

        // provideWebView is called after setContentView, so a subclass can look its view up in the
        // layout just set.
        webView = provideWebView();
        webViewProvider = new WebViewProvider();
        webViewProvider.initWebView(webView);
    }
    @Override
    protected void onResume() {
        super.onResume();
        webViewProvider.onResume(webView);
    }
    @Override
    protected void onPause() {
        super.onPause();
        webViewProvider.onPause(webView);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Also on a configuration change: the new activity makes a web view of its own.
        webViewProvider.onDestroy(webView);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean returnValue = false;
        switch (keyCode) {
            // Back is always consumed here, so the framework's default back handling never runs.
            case KeyEvent.KEYCODE_BACK:
                doPressBack();
                returnValue = true;
                break;
            default:
                returnValue = super.onKeyDown(keyCode, event);
                break;
        }
        return returnValue;
    }

    protected void doPressBack() {
        // With no view or provider there is no history to use, so the activity simply closes.
        if (webView != null && webViewProvider != null) {
            if (webViewProvider.canGoBack(webView)) {
                webViewProvider.goBack(webView);
            } else {
                finish();
            }
        } else {
            finish();
        }
    }

}
