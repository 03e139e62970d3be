/*
 * Pairs a response version with a filter item list that may be null.
 */
package com.navercorp.cineditor.data.filter.model

data class RemoteFilterResponse(
    val version: Int,
    val items: List<RemoteFilterModel>?
)
