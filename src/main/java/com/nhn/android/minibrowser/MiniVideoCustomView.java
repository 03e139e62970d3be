/*
 * Drives full-screen video for the mini browser fragment. On show it wraps the custom view in a
 * black FrameLayout on the window's decor view and makes the web view invisible. On hide it undoes
 * both, restores the orientation if the show changed it, and tells the callback. mCustomView marks
 * whether a view is up, so show and hide alternate: a second show is refused and a hide without a
 * show does nothing.
 */
package com.nhn.android.minibrowser;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.nhn.android.inappwebview.listeners.OnVideoCustomViewListener;
import com.nhn.webkit.WebChromeClient;
import com.nhn.webkit.WebView;

/**
 * Full-screen video of the mini browser: puts the web view's custom view over the activity and
 * hides the web view until it is closed.
 */
public class MiniVideoCustomView implements OnVideoCustomViewListener {
	private final WebView mWebView;
	private final Fragment mFragment;
	private FrameLayout mHolder;
	private View mCustomView;
	private WebChromeClient.CustomViewCallback mCallback;
	private int mOriginalOrientation;
	private boolean mOrientationChanged;

	public MiniVideoCustomView(WebView webView, Fragment fragment) {
		mWebView = webView;
		mFragment = fragment;
	}

	@Override
	public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
		Activity activity = mFragment.getActivity();
		// A show while one is already up, or while the fragment has no activity, is refused by
		// answering the callback at once.
		if (mCustomView != null || activity == null) {
			callback.onCustomViewHidden();
			return;
		}
		ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
		mHolder = new FrameLayout(activity);
		// Opaque black so the page does not show around a video that does not fill the screen.
		mHolder.setBackgroundColor(0xFF000000);
		mHolder.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		decor.addView(mHolder, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		mCustomView = view;
		mCallback = callback;
		// Invisible rather than gone, so the web view keeps its place in the layout.
		mWebView.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback, int requestedOrientation) {
		onShowCustomView(view, callback);
		Activity activity = mFragment.getActivity();
		// The orientation is saved and changed only when this view is the one now showing, so a
		// refused show leaves the screen as it was.
		if (mCustomView == view && activity != null) {
			mOriginalOrientation = activity.getRequestedOrientation();
			mOrientationChanged = true;
			activity.setRequestedOrientation(requestedOrientation);
		}
	}

	@Override
	public void onHideCustomView() {
		if (mCustomView == null) {
			return;
		}
		// The holder is removed from whatever parent it has; removeAllViews then detaches the
		// custom view itself.
		ViewGroup parent = (ViewGroup) mHolder.getParent();
		if (parent != null) {
			parent.removeView(mHolder);
		}
		mHolder.removeAllViews();
		mHolder = null;
		mCustomView = null;
		mWebView.setVisibility(View.VISIBLE);
		Activity activity = mFragment.getActivity();
		if (mOrientationChanged && activity != null) {
			activity.setRequestedOrientation(mOriginalOrientation);
		}
		// Reset so that a later show without an orientation does not restore a stale value.
		mOrientationChanged = false;
		if (mCallback != null) {
			mCallback.onCustomViewHidden();
			mCallback = null;
		}
	}

	@Override
	public boolean isShowing() {
		return mCustomView != null;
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
