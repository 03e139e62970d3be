/*
 * Full-screen video that uses the activity's content frame. Show adds the custom view to that
 * frame. Hide removes the view group given at construction, then tells the callback the custom
 * view is gone. The orientation variant simply delegates. isShowing is true while a content parent
 * is held.
 */
package com.nhn.android.inappwebview.ui;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import com.nhn.android.inappwebview.listeners.OnVideoCustomViewListener;
import com.nhn.webkit.WebChromeClient;

/**
 * Default full-screen video: shows the web view's custom view over the activity's content.
 */
public class DefaultWebVideoView implements OnVideoCustomViewListener {
	private final ViewGroup mVideoView;
	private ViewGroup mParent;
	private WebChromeClient.CustomViewCallback mCallback;

	public DefaultWebVideoView(ViewGroup videoView) {
		mVideoView = videoView;
	}

	@Override
	public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
		mCallback = callback;
		// The content frame is looked up only through an Activity context; with any other context
		// mParent keeps its earlier value.
		if (view.getContext() instanceof android.app.Activity) {
			mParent = ((android.app.Activity) view.getContext()).findViewById(android.R.id.content);
		}
		// A view that already has a parent is not added again, since adding it would throw.
		if (mParent != null && view.getParent() == null) {
			mParent.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		}
	}

	@Override
	public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback, int requestedOrientation) {
		onShowCustomView(view, callback);
	}

	@Override
	public void onHideCustomView() {
		// Clearing mParent is what makes isShowing false again.
		if (mParent != null) {
			mParent.removeView(mVideoView);
			mParent = null;
		}
		// The callback is told once and then dropped, so a second hide does not repeat it.
		if (mCallback != null) {
			mCallback.onCustomViewHidden();
			mCallback = null;
		}
	}

	@Override
	public boolean isShowing() {
		return mParent != null;
	}

	@Override
	public View getVideoLoadingProgressView() {
		return null;
	}

	@Override
	public Bitmap getDefaultVideoPoster() {
		return null;
	}
}
