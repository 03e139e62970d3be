package com.nhn.android.navernotice;

import android.widget.ProgressBar;

import androidx.fragment.app.FragmentTransaction;

import com.nhn.android.minibrowser.MiniWebBrowser;
import com.nhn.android.searchserviceapi.R;

/**
 * Shows a notice's link page (notice, update or event page) in the notice web view fragment.
 */
public class NaverNoticeBrowser extends MiniWebBrowser {

	@Override
	protected void onCreateLayout() {
		setContentView(R.layout.naver_notice_webview_layout);
		mURL = getIntent().getData().toString();

		mWebViewFragment = new NaverNoticeWebViewFragment();
		mWebViewFragment.setIntentData(getIntent());
		mWebViewFragment.mProgressBar = (ProgressBar) findViewById(R.id.progress_bar);

		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.replace(R.id.web_holder, mWebViewFragment);
		transaction.commit();
	}
}
