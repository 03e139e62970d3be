/*
 * Receives each URL the web view records in its history, flagged when it was a reload.
 */
package com.nhn.android.inappwebview.listeners;

import com.nhn.webkit.WebView;

public interface OnVisitedHistoryListener {
	void doUpdateVisitedHistory(WebView view, String url, boolean isReload);
}
