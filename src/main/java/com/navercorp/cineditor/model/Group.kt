/*
 * Holds a nullable list of CategoryItem entries, with an optional group id and thumbnail URL.
 */
package com.navercorp.cineditor.model

data class Group(
    val groupId: String?,
    val thumbnailUrl: String?,
    val items: List<CategoryItem>?
)
