/*
 * Shows one pull-to-refresh web view that loads the address passed in the fragment arguments. It
 * has no title bar content and creates no dialogs. The address and the refresh view are set before
 * initBodyWebView runs, so the web view setup can read currentUrl and mPullRefreshWebView.
 */
package com.nhn.android.post.sub.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nhn.android.post.R;
import com.nhn.android.post.sub.webview.PostSwipeRefreshView;

public class OnlyWebViewFragment extends SubFragment {

	protected PostSwipeRefreshView mPullRefreshWebView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		fragmentView = inflater.inflate(R.layout.fragment_only_webview, container, false);
		// getArguments() must be non-null; a fragment created without arguments throws here before
		// any view is returned.
		currentUrl = getArguments().getString("com.nhn.android.post.url");
		mPullRefreshWebView = (PostSwipeRefreshView) fragmentView.findViewById(R.id.pull_refresh_webview);
		initBodyWebView();
		return fragmentView;
	}

	@Override
	public void reload() {
		// reload does nothing until postWebView exists.
		if (postWebView != null) {
			postWebView.scrollTo(0, 0);
			postWebView.reload();
		}
	}

	@Override
	protected int getTitleLayoutResourceId() {
		return 0;
	}

	@Override
	protected void initTitleLayoutChileViews(View layoutView) {
	}

	@Override
	public Dialog onCreateDialog(int id, Bundle args) {
		return null;
	}

}
