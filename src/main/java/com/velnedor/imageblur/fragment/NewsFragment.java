/*
 * Shows the news page inside a WebView: the base fragment gets its layout from getLayout and its
 * WebView from provideWebView, and onCreateView then loads the address held in the news_url string
 * resource.
 */
package com.velnedor.imageblur.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenvaro.webview.BaseWebViewFragment;
import com.velnedor.imageblur.R;

/**
 * 资讯: the news page in a WebView.
 */
public class NewsFragment extends BaseWebViewFragment {

	@Override
	protected View provideWebView() {
		// The id webView must exist in the fragment_news layout returned by getLayout.
		return rootView.findViewById(R.id.webView);
	}

	@Override
	protected int getLayout() {
		return R.layout.fragment_news;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		// Loaded on every view creation, so a recreated view starts again at the news page.
		webViewProvider.loadUrl(webView, getString(R.string.news_url));
		return view;
	}
}
