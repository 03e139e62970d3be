/*
 * Fades a title view in as the fragment's web view scrolls down. setWebViewScrollListener attaches
 * a listener that maps the vertical scroll offset to the view's alpha. onDestroy removes that
 * listener and drops both references. The web view is read from the fragment at attach time, so it
 * must exist by then, or no listener is attached.
 */
package com.nhn.android.post.sub.fragment;

import android.view.View;

import com.nhn.android.post.R;
import com.nhn.android.post.sub.webview.PostWebView;

/**
 * TitleAlpha기능 Popup Controller
 */
public class TitleAlphaPopupController {

	private SubFragment subFragment;
	private View alphaView;

	public TitleAlphaPopupController(SubFragment subFragment, View alphaView) {
		this.subFragment = subFragment;
		this.alphaView = alphaView;
	}

	/**
	 * Webview의 ScrollListener를 추가 해서 스크롤 이벤트 처리.
	 */
	public void setWebViewScrollListener() {
		if (subFragment == null) {
			return;
		}
		// The threshold is read once, in pixels, and captured by the listener.
		final int titleAlphaShowAmount = (int) subFragment.getResources().getDimensionPixelSize(
				R.dimen.navigation_header_title_alpha_show_amount);

		// The listener is attached only when the fragment's web view is non-null and is a
		// PostWebView.
		if (subFragment.postWebView != null && subFragment.postWebView instanceof PostWebView) {
			subFragment.postWebView.setOnScrollChangedListener(new PostWebView.OnScrollChangedListener() {

				@Override
				public void onScrollChanged(int l, int t, int oldl, int oldt) {
					setAlphaTitle(titleAlphaShowAmount, t);
				}

				private void setAlphaTitle(int titleAlphaShowAmount, int scrollY) {
					if (alphaView == null) {
						return;
					}
					float alpha;
					// With a 200 px threshold, scrollY 50 gives 0.25, 200 gives 1.0 through the
					// division, 300 gives 1.0, and 0 or a negative value gives 0. With a threshold
					// of 0, every positive scroll takes this first branch, so the division never
					// divides by zero.
					if (scrollY > titleAlphaShowAmount) {
						alpha = 1.0f;
					} else if (scrollY <= 0) {
						alpha = 0.0f;
					} else {
						alpha = (float) scrollY / (float) titleAlphaShowAmount;
					}
					alphaView.setAlpha(alpha);
				}
			});
		}
	}

	public void onDestroy() {
		if (subFragment != null) {
			if (subFragment.postWebView != null && subFragment.postWebView instanceof PostWebView) {
				// Detaches the listener so the web view stops updating the view after teardown.
				subFragment.postWebView.removeOnScrollChangedListener();
			}
			subFragment = null;
		}
		alphaView = null;
	}
}
