/*
 * Collects package-name strings in one companion object: the sample app, the main search app plus
 * a list of its variants, a social app, and two WebView-related packages.
 */
package com.navercorp.nid

class NidConstants {
    companion object {
        const val PACKAGE_NAME_NID_SAMPLE = "com.navercorp.nid.sample"
        const val naverAppPackageName = "com.nhn.android.search"
        const val facebookPackageName = "com.facebook.katana"
        val naverappPackageNameList = listOf(naverAppPackageName, "com.nhn.android.search.universe", "com.nhn.android.search.demo")
        // webView 관련
        const val chromePackageName = "com.android.chrome"
        const val webViewPackageName = "com.google.android.webview"
    }
}
