package com.nhn.android.post.sub.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * A web view that is reloaded by pulling it down. The pull only starts while the page is
 * scrolled to its top.
 */
public class PostSwipeRefreshView extends SwipeRefreshLayout {
	private final PostWebView webView;

	public PostSwipeRefreshView(Context context) {
		this(context, null);
	}

	public PostSwipeRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		webView = new PostWebView(context);
		addView(webView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		setColorSchemeColors(0xFF00A651);
	}

	public PostWebView getWebView() {
		return webView;
	}

	@Override
	public boolean canChildScrollUp() {
		return webView.getScrollY() > 0;
	}
}
