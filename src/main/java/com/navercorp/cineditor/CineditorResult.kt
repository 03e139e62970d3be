/*
 * Serializable result: an output path, an optional transcoding path, and optional metadata of
 * title, description, thumbnail path and tags.
 */
package com.navercorp.cineditor

import java.io.Serializable

data class CineditorResult(
    val outputPath: String,
    val transcodingPath: String? = null,
    val metaInfo: MetaInfo? = null
) : Serializable {
    data class MetaInfo(
        val title: String,
        val description: String,
        val thumbnailPath: String,
        val tags: List<String>
    ) : Serializable
}
