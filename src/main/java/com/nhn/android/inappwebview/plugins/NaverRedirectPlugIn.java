/*
 * Handles intent: URLs in the web view. The URL is parsed into an Intent, and a matching installed
 * app is opened. Otherwise the page's browser_fallback_url extra is loaded when it is an http or
 * https URL. processURL returns false when parsing fails or neither route applies.
 */
package com.nhn.android.inappwebview.plugins;

import android.content.Intent;
import android.net.Uri;

import com.nhn.webkit.WebServicePlugin;
import com.nhn.webkit.WebView;

import java.net.URISyntaxException;

/**
 * Follows intent: redirects: the target app when it is installed, else the page's fallback URL.
 */
public class NaverRedirectPlugIn extends WebServicePlugin {
	private static final String FALLBACK_URL = "browser_fallback_url";

	public NaverRedirectPlugIn() {
	}

	@Override
	public boolean isMatchedURL(String url) {
		return url != null && url.startsWith("intent:");
	}

	@Override
	public int getPlugInCode() {
		return PLUGIN_NAVER_REDIRECT;
	}

	@Override
	public boolean processURL(WebView view, String url, Object extra) {
		Intent intent;
		try {
			intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
		} catch (URISyntaxException e) {
			return false;
		}
		// BROWSABLE plus a cleared component and selector keep the launch to activities that
		// accept browsable intents, not a class the URL names directly.
		intent.addCategory(Intent.CATEGORY_BROWSABLE);
		intent.setComponent(null);
		intent.setSelector(null);
		if (intent.resolveActivity(view.getContext().getPackageManager()) != null) {
			view.getContext().startActivity(intent);
			return true;
		}
		String fallback = intent.getStringExtra(FALLBACK_URL);
		String scheme = fallback == null ? null : Uri.parse(fallback).getScheme();
		// Only a web fallback is loaded; for example a market: fallback, or none at all, makes the
		// method return false.
		if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
			view.loadUrl(fallback);
			return true;
		}
		return false;
	}
}
