/*
 * Matches and strips URI prefixes, ignoring case, so callers can tell bundled assets from remote
 * http or https addresses.
 */
package com.navercorp.cineditor.data.file

object FileUtils {
    fun stripAssetBasePath(uri: String) = uri.replaceFirst("file:///android_asset/", "", true)

    fun isHttpUri(uri: String): Boolean {
        return uri.startsWith("http", true) || uri.startsWith("https", true)
    }

    fun isAssetUri(uri: String): Boolean {
        return uri.startsWith("file:///android_asset", true)
    }
}
