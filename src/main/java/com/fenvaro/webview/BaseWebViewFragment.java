/*
 * Fragment counterpart of the activity base: inflates the subclass layout, asks the subclass for
 * its web view and forwards resume, pause and destroy to a WebViewProvider.
 */
package com.fenvaro.webview;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseWebViewFragment extends Fragment {
    // 子类中应当实例化一个这样的对象并实现其抽象方法
    // 这里的目的是为了方便我们灵活的构造 view 区域
    protected abstract View provideWebView();

    protected abstract int getLayout();


    protected View rootView, webView;
    protected WebViewProvider webViewProvider;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(getLayout(), container, false);

        // rootView is not yet returned here, so getView() is still null and provideWebView has to
        // find its view through rootView.
        webView = provideWebView();
        webViewProvider = new WebViewProvider();
        webViewProvider.initWebView(webView);

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        webViewProvider.onResume(webView);
    }

    @Override
    public void onPause() {
        super.onPause();
        webViewProvider.onPause(webView);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        webViewProvider.onDestroy(webView);
    }

    public boolean isFinishing() {
        if (isHidden() || isDetached() || getActivity() == null || getActivity().isFinishing()) {
            return true;
        } else {
            return false;
        }
    }

}
