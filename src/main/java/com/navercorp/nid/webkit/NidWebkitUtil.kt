package com.navercorp.nid.webkit

import android.content.Context
import android.webkit.WebView

object NidWebkitUtil {
    /** A WebView provider is installed (the webkit cookie store needs one). */
    @JvmStatic
    fun hasWebViewPackage(context: Context): Boolean = WebView.getCurrentWebViewPackage() != null
}
