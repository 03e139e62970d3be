/*
 * Declares the operations that callers use to drive a login web view: loading and navigation,
 * JavaScript, cookies, loading-state listening and URL filters. Filters can be registered for any
 * load or tied to a WebLoadingState. AndroidWebView implements the interface, and many members
 * match WebView or View signatures so that they are satisfied by inheritance.
 */
package com.navercorp.nid.webkit.view

import android.view.View
import android.webkit.ValueCallback
import com.navercorp.nid.webkit.UrlFilter
import com.navercorp.nid.webkit.WebLoadingState
import com.navercorp.nid.webkit.listeners.OnFilteredUrlListener
import com.navercorp.nid.webkit.listeners.OnWebLoadingStateListener
import com.navercorp.nid.webkit.listeners.UrlPredicate

internal interface NidWebViewDelegate {
    fun addJavascriptInterface(javascriptInterface: Any)

    fun addPatternFilter(
        pattern: String,
        listener: OnFilteredUrlListener,
    )

    fun addUrlFilter(
        filter: UrlFilter,
        listener: OnFilteredUrlListener,
    )

    /**
     * State-scoped overload. AndroidWebView keeps the filter only for PageStarted or PageFinished.
     */
    fun addUrlFilter(
        state: WebLoadingState,
        filter: UrlFilter,
        listener: OnFilteredUrlListener
    )

    /**
     * The predicate form of the state-scoped filter, with the same phase rule in AndroidWebView.
     */
    fun addUrlFilter(
        state: WebLoadingState,
        predicate: UrlPredicate,
        listener: OnFilteredUrlListener
    )

    fun addUrlFilter(predicate: UrlPredicate, listener: OnFilteredUrlListener)

    fun canGoBack(): Boolean

    fun clearHistory()

    fun destroy()

    fun evaluateJavascript(
        script: String?,
        callback: ValueCallback<String>?,
    )

    /**
     * Declared nullable, while AndroidWebView narrows the return type to a non-null String.
     */
    fun getCookie(url: String): String?

    fun getUrl(): String?

    fun getView(): View?

    fun goBack()

    /**
     * Unlike goBack(), this reports whether navigation actually happened.
     */
    fun goBackBy(): Boolean

    fun loadUrl(url: String)

    fun loadUrl(url: String, header: Map<String, String>)

    fun onPause()

    fun onResume()

    fun post(action: Runnable): Boolean

    fun postUrl(
        url: String,
        postData: ByteArray,
    )

    fun reload()

    /**
     * Takes any number of cookie names for one URL, and zero is allowed.
     */
    fun removeCookie(
        url: String,
        vararg cookies: String,
    )

    fun setCookie(
        url: String,
        cookies: String,
    )

    /**
     * AndroidWebView holds a single listener, so a second call replaces the first.
     */
    fun setLoadingStateListener(listener: OnWebLoadingStateListener)

    fun setWebSettings(webSettings: Map<String, Any>)

    fun stopLoading()
}
