package com.nhn.android.inappwebview.plugins;

import com.nhn.webkit.WebServicePlugin;
import com.nhn.webkit.WebView;

/**
 * Opens the URLs that the web view cannot load (tel:, mailto:, market: ...) in the app that handles them.
 */
public class DefaultUriPlugIn extends WebServicePlugin {
	private final IWebServicePlugin mHost;

	public DefaultUriPlugIn(IWebServicePlugin host) {
		mHost = host;
	}

	@Override
	public boolean isMatchedURL(String url) {
		return url != null && !UriActionRunner.isLoadableUriByWebView(url);
	}

	@Override
	public int getPlugInCode() {
		return PLUGIN_ANDROID_MARKET;
	}

	@Override
	public boolean processURL(WebView view, String url, Object extra) {
		if (mHost == null) {
			return false;
		}
		return UriActionRunner.launchByDefaultUri(mHost.getParentActivity(), url)
			|| UriActionRunner.launchByUnknowUri(mHost.getParentActivity(), url);
	}
}
