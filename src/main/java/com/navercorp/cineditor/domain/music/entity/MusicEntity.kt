/*
 * Holds one music track's metadata, plus local stored and waveform paths that remain null until
 * assigned.
 */
package com.navercorp.cineditor.domain.music.entity

data class MusicEntity(
    val id: String,
    val gid: String,
    val version: Long,
    val title: String,
    val producer: String,
    val url: String,
    val previewUrl: String,
    val duration: Long,
    var storedPath: String? = null,
    var storedWaveformPath: String? = null
)
