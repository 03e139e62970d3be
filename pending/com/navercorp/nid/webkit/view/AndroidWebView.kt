/*
 * A WebView subclass that serves as the NidWebViewDelegate. Setup in init turns on JavaScript and
 * DOM storage, turns off file access and extends the user agent. Filter registrations go into one
 * of three NidFilterSet instances: one without a phase, one for PageStarted and one for
 * PageFinished. Cookie reads and writes go to a WebkitCookieManager. Several delegate methods,
 * such as canGoBack, reload and postUrl, are met by the inherited WebView and View methods.
 * destroy() reports the Destroyed state to the registered listener.
 */
package com.navercorp.nid.webkit.view

import android.content.Context
import android.view.View
import android.webkit.WebView
import com.navercorp.nid.log.NidLog
import com.navercorp.nid.login.cookie.WebkitCookieManager
import com.navercorp.nid.utils.ApplicationUtil
import com.navercorp.nid.webkit.NidFilterSet
import com.navercorp.nid.webkit.UrlFilter
import com.navercorp.nid.webkit.WebLoadingState
import com.navercorp.nid.webkit.listeners.OnFilteredUrlListener
import com.navercorp.nid.webkit.listeners.OnWebLoadingStateListener
import com.navercorp.nid.webkit.listeners.UrlPredicate

internal class AndroidWebView(context : Context) : WebView(context),
    NidWebViewDelegate {

    private var loadingStateListener : OnWebLoadingStateListener? = null
    private val cookieManager =
        WebkitCookieManager()

    /**
     * Holds filters registered without a loading phase, separate from the two phase-keyed sets
     * below.
     */
    private val urlFilters: NidFilterSet = NidFilterSet()
    private val pageStartedFilters: NidFilterSet = NidFilterSet()
    private val pageFinishedFilters: NidFilterSet = NidFilterSet()

    /**
     * Starts as Initial; in this class only destroy() changes it, setting it to Destroyed.
     */
    private var loadingState: WebLoadingState = WebLoadingState.Initial

    init {
        NidLog.d(TAG, "called init block")
        settings.javaScriptEnabled = true
        settings.domStorageEnabled = true
        settings.allowFileAccess = false
        // The app's agent is appended after a space, so the platform default string stays in
        // front: "<default UA>" becomes "<default UA> <app UA>".
        settings.userAgentString =
            settings.userAgentString + " " + ApplicationUtil.getUserAgent(
                context
            )
    }

    companion object {
        const val TAG: String = "AndroidWebView"
    }

    override fun destroy() {
        super.destroy()
        // The state is set after super.destroy() returns. The listener then receives Destroyed
        // with an empty URL string and 0.
        loadingState = WebLoadingState.Destroyed
        val url = url
        val stateToReport = loadingState
        loadingStateListener?.onStateChanged("", stateToReport, 0)
    }

    override fun addJavascriptInterface(jsInterface: Any) {
    }

    override fun addPatternFilter(
        pattern: String,
        listener: OnFilteredUrlListener,
    ) {
    }

    override fun addUrlFilter(
        filter: UrlFilter,
        listener: OnFilteredUrlListener,
    ) {
        urlFilters.addUrlFilter(filter, listener)
    }

    /**
     * Only PageStarted and PageFinished store the filter. Any other state, such as Error, drops
     * the listener without an error, so it is never reached.
     */
    override fun addUrlFilter(
        state: WebLoadingState,
        filter: UrlFilter,
        listener: OnFilteredUrlListener
    ) {
        when (state) {
            WebLoadingState.PageStarted -> pageStartedFilters.addUrlFilter(filter, listener)
            WebLoadingState.PageFinished -> pageFinishedFilters.addUrlFilter(filter, listener)
            else -> {
                /* ignore non-phase events for UrlFilter */
            }
        }
    }

    /**
     * Uses the same phase routing as the UrlFilter overload, but stores a predicate instead.
     */
    override fun addUrlFilter(state: WebLoadingState, predicate: UrlPredicate, listener: OnFilteredUrlListener) {
        when (state) {
            WebLoadingState.PageStarted -> pageStartedFilters.addUrlFilter(predicate, listener)
            WebLoadingState.PageFinished -> pageFinishedFilters.addUrlFilter(predicate, listener)
            else -> {
                /* ignore non-phase events for UrlPredicate */
            }
        }
    }

    override fun addUrlFilter(predicate: UrlPredicate, listener: OnFilteredUrlListener) {
        urlFilters.addUrlFilter(predicate, listener)
    }

    override fun getCookie(url : String): String {
        return cookieManager.getCookie(url)
    }

    override fun getView(): View {
        return this
    }

    /**
     * Returns whether a step back was taken. It returns false and leaves the page unchanged when
     * no history entry lies behind.
     */
    override fun goBackBy(): Boolean {
        if (canGoBack()) {
            goBack()
            return true
        }
        return false
    }

    /**
     * Logs the requested URL, then hands it unchanged to WebView.loadUrl.
     */
    override fun loadUrl(url: String) {
        NidLog.d(TAG, "called loadUrl() | url : $url")
        super.loadUrl(url)
    }

    override fun removeCookie(url: String, vararg cookies: String) {
        for (cookie in cookies) {

        }
    }

    override fun setCookie(url: String, cookies: String) {
        cookieManager.setCookie(url, cookies)
    }

    override fun setLoadingStateListener(listener: OnWebLoadingStateListener) {
        // Replaces any earlier listener, because only one is held at a time.
        loadingStateListener = listener
    }

    override fun setWebSettings(webSettings: Map<String, Any>) {

    }
}
