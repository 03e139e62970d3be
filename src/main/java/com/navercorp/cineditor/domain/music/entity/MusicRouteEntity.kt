/*
 * Describes a versioned music route with primary and fallback URLs.
 */
package com.navercorp.cineditor.domain.music.entity

data class MusicRouteEntity(
    val schemeVersion: Int,
    val version: String,
    val url: String,
    val fallbackUrl: String,
    val musicSynced: Boolean
) {
    companion object {
        /**
         * Shared constant with scheme version 0, empty URLs and musicSynced true.
         */
        val unknownMusicRoute = MusicRouteEntity(0, "UNKNOWN_VERSION", "", "", true)
    }
}
