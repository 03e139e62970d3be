/*
 * Immutable data class pairing a source path and duration with transcordedPath.
 */
package com.navercorp.cineditor.domain.video.entity

data class TranscodingEntity(
    val sourcePath: String,
    val duration: Long,
    val transcordedPath: String
)
