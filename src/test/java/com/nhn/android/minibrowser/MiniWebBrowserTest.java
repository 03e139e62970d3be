/*
 * Starts the mini browser activity with a URL in its intent data and checks three behaviours. The
 * in-app web view loads that URL, a tel: link becomes a dial intent instead of a page load, and a
 * load error raises a dialog whose positive button carries the retry text.
 */
package com.nhn.android.minibrowser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;

import com.nhn.android.inappwebview.InAppBaseWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The mini browser loads its page in the in-app web view, hands other schemes to apps and offers a retry on network errors. */
@RunWith(RobolectricTestRunner.class)
public class MiniWebBrowserTest {

    /**
     * Builds the activity with the URL as intent data and runs it through its setup lifecycle. It
     * then idles the main looper so that work posted during start has run before the caller
     * asserts.
     */
    private MiniWebBrowser open(String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MiniWebBrowser.class).setData(Uri.parse(url));
        MiniWebBrowser browser = Robolectric.buildActivity(MiniWebBrowser.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return browser;
    }

    @Test
    public void pageLoadsAndOtherSchemesGoToApps() {
        MiniWebBrowser browser = open("http://127.0.0.1:18080/notice/1");
        InAppBaseWebView webView = (InAppBaseWebView) browser.mWebViewFragment.getWebView();
        assertNotNull(webView);
        assertEquals("http://127.0.0.1:18080/notice/1", shadowOf((WebView) webView).getLastLoadedUrl());

        browser.mWebViewFragment.loadURL("tel:0123456789");
        // The dial intent is read from the browser activity's record of started activities, so the
        // hand-off must be started from that activity.
        Intent dial = shadowOf(browser).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0123456789", dial.getDataString());
    }

    @Test
    public void networkErrorShowsRetryDialog() {
        MiniWebBrowser browser = open("http://127.0.0.1:18080/notice/1");
        // The error goes straight to the fragment's callback, with the failing URL equal to the
        // page URL, as the web view would report it.
        browser.mWebViewFragment.onReceivedError(browser.mWebViewFragment.getWebView(), -2, "host lookup", "http://127.0.0.1:18080/notice/1");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        assertEquals(browser.getString(com.nhn.android.searchserviceapi.R.string.inapp_network_error_retry),
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
    }
}
