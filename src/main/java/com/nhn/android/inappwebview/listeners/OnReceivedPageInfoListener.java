/*
 * Receives details the web view reports for a page: its favicon, its title and its touch-icon URL.
 */
package com.nhn.android.inappwebview.listeners;

import android.graphics.Bitmap;

import com.nhn.webkit.WebView;

public interface OnReceivedPageInfoListener {
	void onReceivedIcon(WebView view, Bitmap icon);

	void onReceivedTitle(WebView view, String title);

	void onReceivedTouchIconUrl(WebView view, String url, boolean precomposed);
}
