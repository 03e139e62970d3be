/*
 * Holds two category keys plus a resource URL and a fallback URL, all strings.
 */
package com.navercorp.cineditor.data.music.model

data class RemoteMusicRouteModel (
    val categoryId: String,
    val categoryUniqueKey: String,
    val resourceUrl: String,
    val fallbackUrl: String
)
