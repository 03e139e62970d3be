/*
 * Receives the web view's requests to open a new window and to close one.
 */
package com.nhn.android.inappwebview.listeners;

import android.os.Message;

import com.nhn.webkit.WebView;

public interface OnPopUpWindowListener {
	boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg);

	void onCloseWindow(WebView view);
}
