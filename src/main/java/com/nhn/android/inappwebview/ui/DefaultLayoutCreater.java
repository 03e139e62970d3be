/*
 * Builds the browser screen as a vertical LinearLayout. The parts, top to bottom, are an optional
 * head, a FrameLayout body that takes all remaining height, and an optional tail. The adapter
 * supplies each part. The return values of its button and overlay getters are dropped, so they
 * matter only for what the adapter does inside them. The body frame stays reachable through
 * bodyView after createView.
 */
package com.nhn.android.inappwebview.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.nhn.android.searchserviceapi.R;
import com.nhn.webkit.WebView;

/**
 * Lays out the in-app browser: head view, the web view in the body, tail view (the toolbar, at its fixed height), top to bottom.
 */
public class DefaultLayoutCreater {

	/**
	 * The parts of the layout a fragment supplies; null leaves a part out.
	 */
	public interface ViewAdapter {
		View getHeadView(View viewRoot);

		View getBodyView(View viewRoot, WebView webview);

		View getTailView(View viewRoot);

		View getLeftButton(View headLayout);

		View getRightButton(View headLayout);

		View getOverayHeadView(View bodyLayout);

		View getOverayTailView(View bodyLayout);
	}

	/**
	 * Null until createView runs; afterwards it is the frame holding the body, which the overlay
	 * getters receive.
	 */
	public ViewGroup bodyView = null;

	public DefaultLayoutCreater() {
	}

	public View createView(Context context, WebView webView, ViewAdapter adapter) {
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		View head = adapter.getHeadView(root);
		if (head != null) {
			root.addView(head, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			// Called only when a head exists, with the head as the layout to look in.
			adapter.getLeftButton(head);
			adapter.getRightButton(head);
		}

		bodyView = new FrameLayout(context);
		View body = adapter.getBodyView(root, webView);
		// When the adapter gives no body view, the view from webView.getThis() fills the frame
		// instead.
		bodyView.addView(body != null ? body : webView.getThis(), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		// Height 0 with weight 1 gives the body whatever height the head and tail leave.
		root.addView(bodyView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
		adapter.getOverayHeadView(bodyView);
		adapter.getOverayTailView(bodyView);

		View tail = adapter.getTailView(root);
		if (tail != null) {
			root.addView(tail, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					context.getResources().getDimensionPixelSize(R.dimen.minibrowser_toolbar_height)));
		}
		return root;
	}
}
