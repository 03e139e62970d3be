/*
 * Sorts URLs by scheme and hands the non-web ones to other apps. Scheme checks are
 * case-insensitive prefix matches. launchByDefaultUri covers a fixed set of common schemes.
 * launchByUnknowUri tries anything else, as an intent: URL or as a VIEW intent. Each method
 * returns false, rather than throwing, when there is no activity, no URL or no app to handle it.
 */
package com.nhn.android.inappwebview.plugins;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import java.net.URISyntaxException;

/**
 * Hands URLs that a web view cannot load (tel:, mailto:, market:, intent: ...) to other apps.
 */
public class UriActionRunner {
	private static final String[] WEB_SCHEMES = {"http:", "https:", "about:", "javascript:", "file:", "data:", "blob:"};
	private static final String[] DEFAULT_SCHEMES = {"tel:", "mailto:", "sms:", "smsto:", "market:", "geo:"};

	public static boolean isLoadableUriByWebView(String url) {
		return startsWithAny(url, WEB_SCHEMES);
	}

	public static boolean launchByDefaultUri(Activity activity, String url) {
		if (activity == null || !startsWithAny(url, DEFAULT_SCHEMES)) {
			return false;
		}
		// tel: opens the dialer with the number filled in rather than placing a call; for example
		// "TEL:123" still matches because of the lowercasing.
		String action = url.toLowerCase().startsWith("tel:") ? Intent.ACTION_DIAL : Intent.ACTION_VIEW;
		return start(activity, new Intent(action, Uri.parse(url)));
	}

	public static boolean launchByUnknowUri(Activity activity, String url) {
		if (activity == null || url == null) {
			return false;
		}
		Intent intent;
		try {
			// An unparsable intent: URL returns false instead of falling back to a VIEW intent.
			intent = url.startsWith("intent:") ? Intent.parseUri(url, Intent.URI_INTENT_SCHEME) : new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		} catch (URISyntaxException e) {
			return false;
		}
		// BROWSABLE plus a cleared component and selector limit the launch to apps that accept
		// browsable links, whatever the URL names.
		intent.addCategory(Intent.CATEGORY_BROWSABLE);
		intent.setComponent(null);
		intent.setSelector(null);
		return start(activity, intent);
	}

	private static boolean start(Activity activity, Intent intent) {
		try {
			activity.startActivity(intent);
			return true;
		} catch (ActivityNotFoundException | SecurityException e) {
			return false;
		}
	}

	private static boolean startsWithAny(String url, String[] schemes) {
		if (url == null) {
			return false;
		}
		String lower = url.toLowerCase();
		for (String scheme : schemes) {
			if (lower.startsWith(scheme)) {
				return true;
			}
		}
		return false;
	}
}
