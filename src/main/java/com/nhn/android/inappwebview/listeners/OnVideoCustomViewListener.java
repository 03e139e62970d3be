/*
 * DefaultWebVideoView and MiniVideoCustomView implement it. The three-argument show adds the
 * orientation the page asks for, which MiniVideoCustomView applies and DefaultWebVideoView
 * ignores. isShowing reports whether a custom view is up.
 */
package com.nhn.android.inappwebview.listeners;

import android.graphics.Bitmap;
import android.view.View;

import com.nhn.webkit.WebChromeClient;

/**
 * Shows and hides the web view's full-screen (video) view.
 */
public interface OnVideoCustomViewListener {
	void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback);

	void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback, int requestedOrientation);

	void onHideCustomView();

	boolean isShowing();

	View getVideoLoadingProgressView();

	Bitmap getDefaultVideoPoster();
}
