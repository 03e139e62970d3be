/*
 * Minimal in-app browser screen that takes its URL from the launching intent's data. It places a
 * PostMiniWebViewFragment, given the whole intent, into the web_holder container, then loads the
 * URL once creation completes. A download-complete receiver shows a toast and is registered only
 * between onResume and onPause. Back press and every finish set result code 1001 before closing.
 */
package com.nhn.android.post.comm.webview;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.nhn.android.minibrowser.AppBaseFragmentActivity;
import com.nhn.android.post.R;

public class PostMiniWebBrowser extends AppBaseFragmentActivity  implements View.OnClickListener {

	/**
	 * Filled from the intent data in onCreateLayout; a launching intent without data makes
	 * dataURI.toString() throw.
	 */
	protected String mURL = "";
	
	protected PostMiniWebViewFragment mWebViewFragment = null;

    // 다운로드 완료 Broadcast 수신 시 토스트를 보여주는 리시버.
    private BroadcastReceiver downloadCompleteReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Toast.makeText(context, "다운로드가 완료되었습니다.", Toast.LENGTH_SHORT).show();
        }
    };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature must run before content is added, so it precedes super.onCreate and
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		super.onCreate(savedInstanceState);
		
		onCreateLayout();
	}

    @Override
    protected void onResume() {
        super.onResume();
        IntentFilter downloadComplete = new IntentFilter("android.intent.action.DOWNLOAD_COMPLETE");
        // Registered here and unregistered in onPause, so every register has a matching unregister
        // within one resume-pause cycle.
        registerReceiver(downloadCompleteReceiver, downloadComplete);
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(downloadCompleteReceiver);
    }

    protected void onCreateLayout() {
		setContentView(R.layout.naver_notice_webview_layout);
		
		Intent intent = getIntent();
		
		Uri dataURI = intent.getData();
		mURL = dataURI.toString();
		
		mWebViewFragment = new PostMiniWebViewFragment();
		
		mWebViewFragment.setIntentData(intent);
		
		// The progress bar lives in the activity layout and is assigned straight to the fragment's
		// field before the transaction commits.
		mWebViewFragment.mProgressBar = (ProgressBar)this.findViewById(R.id.progress_bar);
		
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		ft.replace(R.id.web_holder, mWebViewFragment);

		ft.commit();
	}
	
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);

		// Runs after onCreate has set up the fragment and queued its transaction, and passes the
		// URL read in onCreateLayout.
		mWebViewFragment.loadURL(mURL);
	}
	
	@Override
	public void onClick(View v) {
	}
	
	@Override
	public void onBackPressed() {
		// Back always closes the screen instead of stepping back through the page history.
		finish();
	}

	@Override
	public void finish() {
		// Every close, including back press, reports result code 1001 to the launching activity.
		setResult(1001);

		super.finish();
	}
}
