/*
 * Hosts a web page in a WebView and turns navigation back to EDITOR_HOST into an activity result.
 * A caller builds the intent with createAgreementActivityIntent, and onCreate formats the page URL
 * from the extra and loads it. From then on, the WebViewClient checks each page start and the
 * WebChromeClient checks each JavaScript alert. A close path or an snsresult of cancel just
 * finishes, success sets RESULT_OK, and any other value sets RESULT_FAIL, while a confirmed alert
 * starting with MESSAGE_PREFIX_GROUP_ID sets RESULT_GROUP_ID. Back presses and pause/resume act on
 * the WebView held in webView.
 */
package com.navercorp.android.smarteditorextends.gallerypicker.sns;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.navercorp.android.smarteditor.utils.SEApiUrl;
import com.navercorp.android.smarteditorextends.gallerypicker.R;

/**
 * 약관 페이지로 이동하는 activity
 */
public class SnsIntergrationActivity extends Activity {

    /**
     * Returned when a page on EDITOR_HOST carries an snsresult other than success or cancel,
     * including no snsresult at all.
     */
    public static final int RESULT_FAIL = 67255592;

    public static final int RESULT_GROUP_ID = 1336119746;

    private static final String EXTRAKEY_SNSNAME = "extra.key.snsname";

    private static final String CLOSE_URL = "https://editor.example/close";

    /**
     * The type parameter receives the sns name extra and closeurl receives CLOSE_URL. %1s only
     * sets a minimum width of one, so a non-empty name goes in unchanged, while a missing extra is
     * formatted as the text null.
     */
    private static final String FORMAT_AGREEMENT_URL = SEApiUrl.getProperty("idLinkHost") + "/oauth/idLink.nhn?type=%1s&viewtype=2&servicekey=smarteditor&svcurl=https://editor.example/&closeurl=%2s";

    private static final String EDITOR_HOST = "editor.example";

    private static final String CLOSE_PATH = "close";

    private static final String VALUE_SUCCESS = "success";

    private static final String VALUE_FAIL = "fail";

    private static final String VALUE_CANCEL = "cancel";

    private static final String KEY_SNSRESULT = "snsresult";

    public static final String MESSAGE_PREFIX_GROUP_ID = "단체아이디";

    /**
     * The result codes set by this activity reach the caller only if it starts this intent for a
     * result.
     */
    public static Intent createAgreementActivityIntent(Context context, String snsTyString) {
        Intent intent = new Intent(context, SnsIntergrationActivity.class);
        intent.putExtra(EXTRAKEY_SNSNAME, snsTyString);
        return intent;
    }

    private WebView webView;

    private WebViewClient client = new WebViewClient() {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            Uri uri = Uri.parse(url);

            // A URL without a host gives null here, which equalsIgnoreCase rejects, so such pages
            // load as usual.
            if (EDITOR_HOST.equalsIgnoreCase(uri.getHost())) {
                String lastPath = uri.getLastPathSegment();

                if (CLOSE_PATH.equalsIgnoreCase(lastPath)) {
                    finish();
                } else {
                    String snsresultParam = uri.getQueryParameter(KEY_SNSRESULT);

                    // Matching ignores case, so snsresult=SUCCESS returns RESULT_OK, while a URL
                    // with no snsresult yields null and ends in the RESULT_FAIL branch.
                    if (VALUE_SUCCESS.equalsIgnoreCase(snsresultParam)) {
                        setResult(Activity.RESULT_OK);
                        finish();
                    } else if (VALUE_CANCEL.equalsIgnoreCase(snsresultParam)) {
                        finish();
                    } else {
                        setResult(RESULT_FAIL);
                        finish();
                    }
                }
            }
        }

        @SuppressLint("DefaultLocale")
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            // Returning true keeps the WebView from loading the mailto link itself, even when no
            // mail app exists and the exception is dropped.
            if (url.toLowerCase().startsWith("mailto:")) {
                Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse(url));
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // no mail app
                }
                return true;
            } else {
                return super.shouldOverrideUrlLoading(view, url);
            }
        }

    };

    private WebChromeClient chromeClient = new WebChromeClient() {

        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
            if (message != null && message.startsWith(MESSAGE_PREFIX_GROUP_ID)) {
                new AlertDialog.Builder(SnsIntergrationActivity.this)
                        .setCancelable(false)
                        .setMessage(message)
                        .setPositiveButton(R.string.gallerypicker_dialog_ok,
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        setResult(RESULT_GROUP_ID);
                                        finish();
                                    }
                                }).create().show();

                // Cancelling at once lets the page's script continue while the native dialog stays
                // up, and returning true stops the WebView from showing its own alert.
                result.cancel();
                return true;
            }
            return super.onJsAlert(view, url, message, result);
        }

    };

    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @SuppressLint({
            "SetJavaScriptEnabled", "JavascriptInterface"
    })
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gp_agreement_webview);

        webView = (WebView)findViewById(R.id.agreement_webview);

        webView.setWebViewClient(client);

        webView.setWebChromeClient(chromeClient);

        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

        webView.getSettings().setJavaScriptEnabled(true);

        String snsName = getIntent().getStringExtra(EXTRAKEY_SNSNAME);
        String url = String.format(FORMAT_AGREEMENT_URL, snsName, CLOSE_URL);

        webView.loadUrl(url);
    }

    @Override
    public void onPause() {
        super.onPause();

        if (webView != null) {
            // pauseTimers stops JavaScript timers for every WebView in the process, not just this
            // one, so onResume must call resumeTimers to undo it.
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

}
