/*
 * Shows the location terms agreement page in a WebView, built from the SKey extra put in the
 * launching intent. mailto links go to a mail app, and other links load in the WebView. Reaching
 * the portal return address finishes the activity, which always returns RESULT_OK.
 */
package com.navercorp.android.smarteditor.location.agree;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.navercorp.android.smarteditor.utils.SELog;
import com.nhn.android.post.R;

import java.text.MessageFormat;

import org.apache.commons.lang3.StringUtils;

/**
 * 사용자 동의 페이지
 */
public class UserAgreeActivity extends Activity {
	public static final int REQUEST_CODE = 0;

	public WebView webView;
	public WebViewClient webViewClient = new WebViewClient() {
		@Override
		public void onPageStarted(final WebView view, String url, final Bitmap favicon) {
			SELog.debug("UserAgreeActivity", "[onPageStarted] click url :: " + url);
			// The loaded URL names this address as return_url, so navigation to it is taken as the
			// end of the flow and closes the screen.
			if (StringUtils.containsIgnoreCase(url, "https://login.example/iasystem/portal.example")) {
				finish();
			}
		}

		@Override
		@SuppressLint("DefaultLocale")
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			if (url.toLowerCase().startsWith("mailto:")) {
				Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse(url));
				try {
					startActivity(intent);
				} catch (ActivityNotFoundException e) {
					SELog.debug("UserAgreeActivity", "no activity for mailto link");
				}
			} else {
				return super.shouldOverrideUrlLoading(view, url);
			}
			
			// Returning true tells the WebView the mailto link was handled, so it does not try to
			// load it itself. Without a mail app the tap does nothing.
			return true;
		}
	};
	
	@Override
	public void finish() {
		// The result is RESULT_OK even when the user backs out, so the result code alone does not
		// tell whether the user agreed.
		setResult(Activity.RESULT_OK, getIntent());
		
		super.finish();
	}

	@Override
	@SuppressLint("SetJavaScriptEnabled")
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.se_map_location_agreement_view);
		
		this.webView = (WebView) findViewById(R.id.map_location_agreement_viewview);
		
		this.webView.setWebViewClient(webViewClient);
		this.webView.setWebChromeClient(new WebChromeClient());
		this.webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		this.webView.getSettings().setJavaScriptEnabled(true);
		
		String skey = getIntent().getStringExtra("com.nhn.android.editor.SKey");
		// Without an SKey nothing is loaded and the WebView stays blank.
		if (skey != null) {
			String url = MessageFormat.format(
				"https://login.example/iasystem/m_pop.do?" +
					"todo=setTermAgree_popup&target=persAuth_popup&token={0}&return_url=portal.example",
				skey);
			this.webView.loadUrl(url);
		}
	}

	@Override
	public void onPause() {
		super.onPause();

		if (this.webView != null) {
			// pauseTimers pauses timers for every WebView in the process, which is why it is
			// paired with resumeTimers in onResume.
			this.webView.pauseTimers();
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		if (this.webView != null) {
			this.webView.resumeTimers();
		}
		
	}
	
}
