/*
 * Holds a title, an optional description and tags, and copy() builds a new instance with its own
 * tag list.
 */
package com.navercorp.cineditor.model.meta

import com.navercorp.cineditor.model.support.Copyable

data class MediaMeta(
    val title: String,
    val description: String? = null,
    val tags: List<String> = emptyList()
) : Copyable<MediaMeta> {
    override fun copy(): MediaMeta {
        return MediaMeta(title, description, tags.toList())
    }
}
