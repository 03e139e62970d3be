/*
 * Loads the address from the fragment arguments into a pull-to-refresh web view. StatWebViewClient
 * sends clicked links to PostMiniWebBrowser in a separate activity instead of loading them in
 * place. The sub activity's simple loading indicator is shown when the view is created and hidden
 * whenever a page finishes loading.
 */
package com.nhn.android.post.sub.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.nhn.android.post.R;
import com.nhn.android.post.comm.webview.PostMiniWebBrowser;
import com.nhn.android.post.sub.webview.PostSwipeRefreshView;
import com.nhn.android.post.tools.ConfigProperties;

import org.apache.commons.lang3.StringUtils;

public class StatWebViewFragment extends SubFragment {

	protected PostSwipeRefreshView mPullRefreshWebView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		fragmentView = inflater.inflate(R.layout.fragment_only_webview, container, false);		
		
		Bundle bundle = getArguments();
		currentUrl = bundle.getString("com.nhn.android.post.url");
		
		mPullRefreshWebView = (PostSwipeRefreshView) fragmentView.findViewById(R.id.pull_refresh_webview);
		initBodyWebView();
		getSubActivity().showSimpleLoading();
		return fragmentView;
	}
	
	@Override
	public void reload() {
		if (postWebView != null) {
			postWebView.scrollTo(0, 0);
			postWebView.reload();
		}
	}

	@Override
	protected WebViewClient getWebViewClient() {
		return new StatWebViewClient();
	}
	
	class StatWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView webview, String url) {
			
			if (isInvalidateActivity()) {
				// With no live activity there is nothing to start a new screen from, so the
				// default WebViewClient decision is used.
				return super.shouldOverrideUrlLoading(webview, url);
			}

			if (!ConfigProperties.isDevPhase() && url != null && url.startsWith("http://")) {
				url = "https://" + url.substring("http://".length());
			}
			
			// A link to the page already shown is swallowed; returning true means it is neither
			// opened in a new screen nor reloaded here.
			if (isDuplicatedUrl(webview, url)) {
				return true;
			}

			// Any other link opens in PostMiniWebBrowser, and returning true keeps this web view
			// on its current page.
			startInappWebViewActivity(url);

			return true;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);

			// This runs for every finished page, including reloads; the hide is skipped when
			// getSubActivity() returns null.
			if (getSubActivity() != null) {
				getSubActivity().hideSimpleLoading();
			}
		}

		public boolean isDuplicatedUrl(WebView webview, String url) {
			// The match is exact, so addresses that differ only by a trailing slash or a fragment
			// count as different.
			if (StringUtils.equals(url, webview.getUrl())) {
				return true;
			}
			return false;
		}
	};

	private boolean isInvalidateActivity() {
		if (getActivity() == null || getActivity().isFinishing()) {
			return true;
		}
		return false;
	}
	
	public void startInappWebViewActivity(String url) {
		Intent postWriteIntent = new Intent(getActivity(), PostMiniWebBrowser.class);
		// The address goes to PostMiniWebBrowser as the intent's data URI, not as an extra.
		postWriteIntent.setData(Uri.parse(url));
		getActivity().startActivity(postWriteIntent);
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
