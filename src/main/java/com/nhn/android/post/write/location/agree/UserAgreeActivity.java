/*
 * Shows the location terms consent page in a WebView and closes itself once the page flow reaches
 * the return address. onCreate builds the page address from the security key passed in the intent.
 * The WebViewClient watches each page start for the return address, and finish always reports
 * RESULT_OK with the launching intent. Mailto links go to an email app instead of being loaded.
 */
package com.nhn.android.post.write.location.agree;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.nhn.android.post.BaseActivity;
import com.nhn.android.post.R;
import com.nhn.android.post.tools.Logger;

import java.text.MessageFormat;

import org.apache.commons.lang3.StringUtils;

public class UserAgreeActivity extends BaseActivity {

    public WebView webView;

    @Override
    public void finish() {
        // The result is OK however the screen closes, back button included, so this code alone
        // does not tell agreement apart.
        setResult(RESULT_OK, getIntent());
        super.finish();
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.map_location_agreement_view);

        webView = (WebView) findViewById(R.id.map_location_agreement_viewview);
        webView.setWebViewClient(webViewClient);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setJavaScriptEnabled(true);

        final String skey = getIntent().getStringExtra("com.nhn.android.post.SKey");
        // Without the key, nothing is loaded and the page stays blank.
        if (skey != null) {
            final String url = MessageFormat
                    .format("https://id.portal.example/iasystem/m_pop?todo=setTermAgree_popup&target=persAuth_popup&token={0}&return_url=portal.example",
                            skey);
            webView.loadUrl(url);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (webView != null) {
            // pauseTimers is process-wide, pausing JavaScript timers of every WebView, and
            // onResume undoes it.
            webView.pauseTimers();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        if (webView != null) {
            webView.resumeTimers();
        }
    }


    public WebViewClient webViewClient = new WebViewClient() {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // the query may carry the login token, so it is left out of the log
            Logger.f("UserAgreeActivity", "[onPageStarted] click url :: " + StringUtils.substringBefore(url, "?"));

            // A case-insensitive substring match on the return address ends the activity as soon
            // as that page starts loading.
            if (StringUtils.containsIgnoreCase(url, "https://id.portal.example/iasystem/portal.example")) {
                finish();
            }
        }

        @SuppressLint("DefaultLocale")
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            // Lowercasing lets the scheme check accept MAILTO: too; returning true keeps the
            // WebView from trying to load the link.
            if (url.toLowerCase().startsWith("mailto:")) {

                Intent i = new Intent(Intent.ACTION_SENDTO, Uri.parse(url));
                try {
                    startActivity(i);
                } catch (ActivityNotFoundException e) {
                    Logger.f("UserAgreeActivity", "[shouldOverrideUrlLoading] no activity for mailto link");
                }
                return true;
            } else {

                return super.shouldOverrideUrlLoading(view, url);
            }
        }

    };
}
