/*
 * Filter metadata with remote URLs; both stored paths are mutable and start null.
 */
package com.navercorp.cineditor.domain.filter.entity

data class FilterEntity(
    val id: String,
    val version: Long,
    val title: String,
    val nick: String,
    val url: String,
    val thumbUrl: String,
    var thumbStoredPath: String? = null,
    var storedPath: String? = null
)
