/*
 * A web-view contract whose members share names and signatures with android.webkit.WebView
 * methods, such as getSettings, loadDataWithBaseURL and setWebViewClient. As a result, a WebView
 * subclass that lists this interface gets the methods from the platform class.
 */
package com.navercorp.nid.webkit.view

import android.webkit.DownloadListener
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebViewClient

interface Webkit {
    fun canGoBack(): Boolean
    fun canGoForward(): Boolean
    /**
     * Passing true also removes cached files on disk, not only the in-memory cache.
     */
    fun clearCache(includeDiskFiles: Boolean)

    fun destroy()

    fun getSettings(): WebSettings

    fun getUrl(): String?

    fun goBack()

    fun goForward()

    fun loadDataWithBaseURL(
        baseUrl: String,
        data: String,
        mimeType: String,
        encoding: String,
        historyUrl: String,
    )

    fun loadUrl(url: String)

    fun onPause()

    fun onResume()

    fun reload()

    fun resumeTimers()

    fun setDownloadListener(listener: DownloadListener)

    /**
     * The platform deprecation is carried over, so callers get a warning on use.
     */
    @Deprecated("This method was deprecated in API level 23.")
    fun setHorizontalScrollbarOverlay(overlay: Boolean)

    @Deprecated("This method was deprecated in API level 23.")
    fun setVerticalScrollbarOverlay(overlay: Boolean)

    fun setWebChromeClient(client: WebChromeClient)

    fun setWebViewClient(client: WebViewClient)

    fun stopLoading()
}
