/*
 * Reads a video's width, height, rotation and duration through MediaMetadataRetriever and wraps
 * them in VideoMetadata. Callers use its isValid to reject files that opened but reported no
 * usable size or length.
 */
package com.navercorp.cineditor.common.util

import android.media.MediaMetadataRetriever

object MediaFormatUtil {

    class VideoMetadata(val width: Int, val height: Int, val rotation: Int, val durationMs: Long) {
        fun isValid(): Boolean = width > 0 && height > 0 && durationMs > 0
    }

    /**
     * The size, rotation and length of a video file, or null when it cannot be read.
     */
    fun readVideoMetadata(path: String): VideoMetadata? {
        val retriever = MediaMetadataRetriever()
        return try {
            retriever.setDataSource(path)
            // A missing or non-numeric value reads as 0, so a file without a duration still yields
            // metadata, and its durationMs of 0 then fails isValid.
            fun read(key: Int) = retriever.extractMetadata(key)?.toLongOrNull() ?: 0L
            VideoMetadata(
                read(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH).toInt(),
                read(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT).toInt(),
                read(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION).toInt(),
                read(MediaMetadataRetriever.METADATA_KEY_DURATION)
            )
        } catch (e: Exception) {
            null
        } finally {
            retriever.release()
        }
    }
}
