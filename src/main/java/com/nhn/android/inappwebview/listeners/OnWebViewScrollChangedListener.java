/*
 * Receives the web view's scroll, over-scroll and size changes with new and old values, plus its
 * computed vertical scroll offset.
 */
package com.nhn.android.inappwebview.listeners;

import android.view.View;

public interface OnWebViewScrollChangedListener {
	void onScrollChanged(View view, int l, int t, int oldl, int oldt);

	void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY);

	void onSizeChanged(View view, int w, int h, int ow, int oh);

	void scrollcomputed(int verticalScrollOffset);
}
