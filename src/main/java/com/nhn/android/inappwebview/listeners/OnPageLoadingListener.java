/*
 * Receives the page-loading events of the web view: a page starting and finishing, load errors and
 * SSL errors. Its last two methods let a listener take over navigation to a URL or supply its own
 * response for a request.
 */
package com.nhn.android.inappwebview.listeners;

import android.graphics.Bitmap;
import android.net.http.SslError;

import com.nhn.webkit.SslErrorHandler;
import com.nhn.webkit.WebResourceResponseEx;
import com.nhn.webkit.WebView;

public interface OnPageLoadingListener {
	void onPageStarted(WebView view, String url, Bitmap favicon);

	void onPageFinished(WebView view, String url);

	void onReceivedError(WebView view, int errorCode, String description, String failingUrl);

	void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error);

	boolean shouldOverrideUrlLoading(WebView view, String url);

	WebResourceResponseEx shouldInterceptRequest(WebView view, String url);
}
