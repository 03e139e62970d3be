/*
 * Base WebViewClient that gives subclasses shared state and defaults: a duplicate-loading flag
 * with a runnable that clears it, plus policies for load errors and URL interception.
 */
package com.nhn.android.post.viewer.viewer;

import android.os.Handler;
import android.webkit.WebViewClient;

public class MugWebViewClient extends WebViewClient {

    protected boolean duplicateLoading = false;
    /**
     * duplicateLoadingDefenser can post this runnable to reset the flag later; that Handler binds
     * to the looper of the constructing thread.
     */
    protected final Runnable duplicateLoadingDefense = new Runnable() {
        @Override
        public void run() {
            duplicateLoading = false;
        }
    };
    protected Handler duplicateLoadingDefenser = new Handler();
    protected String currentNetworkErrorUrl;

    /**
     * True for six network or URL error codes and false for any other code.
     */
    protected boolean showBlankPageWhenLoadError(int errorCode, final String failingUrl) {
        //@formatter:off
        return (errorCode == android.webkit.WebViewClient.ERROR_BAD_URL ||
                errorCode == android.webkit.WebViewClient.ERROR_CONNECT ||
                errorCode == android.webkit.WebViewClient.ERROR_FILE_NOT_FOUND ||
                errorCode == android.webkit.WebViewClient.ERROR_TIMEOUT ||
                errorCode == android.webkit.WebViewClient.ERROR_UNKNOWN ||
                errorCode == android.webkit.WebViewClient.ERROR_HOST_LOOKUP);
        //@formatter:on
    }

    /**
     * Runtime class name, so each subclass gets its own tag.
     */
    protected String getTag() {
        return this.getClass().getName();
    }

    /**
     * Defaults to false; subclasses can override it to intercept a URL.
     */
    protected boolean isStopLoadingAndProcessUrl(String url) {
        return false;
    }
}
