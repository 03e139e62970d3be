/*
 * Receives the web view's HTTP authentication challenges, with the host and realm and the handler
 * that answers them.
 */
package com.nhn.android.inappwebview.listeners;

import com.nhn.webkit.HttpAuthHandler;
import com.nhn.webkit.WebView;

public interface OnHttpAuthRequestListener {
	void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm);
}
