/*
 * Serializable record pairing a path with mutable count and values; storedPath can be omitted when
 * constructing.
 */
package com.navercorp.cineditor.data.music.model

import java.io.Serializable

data class WaveformData(
    val path: String,
    var valueCount: Int,
    var values: List<Int>,
    var storedPath: String = ""
) : Serializable
