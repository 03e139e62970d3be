/*
 * Data class describing a video's path, support status, size, bitrates and audio details; several
 * properties are var, so instances can change in place.
 */
package com.navercorp.cineditor.domain.video.entity

data class VideoInfoEntity(
    var path: String,
    var supportType: SupportType,
    val durationMs: Long = -1,
    val width: Int = -1,
    val height: Int = -1,
    val videoBitrate: Int = -1,
    val rotation: Int = -1,
    var hasAudioTrack: Boolean = false,
    var audioChannel: Int = -1,
    var audioBitrate: Int = -1,
    var audioSampleRate: Int = -1,
    var isReversible: Boolean = false,
    val supportSpeedRate: Float = -1.0f,
    val transcodingGuide: TranscodingGuideEntity? = null,
    var originPath: String? = null
) {
    enum class SupportType {
        UNKNOWN, SUPPORT, UNTRANSCODABLE, TRANSCODABLE, TRANSCODED, UNSUPPORTED
    }
}
