/*
 * Mirrors a nested response about uploaded videos. The top level holds a code, a message and
 * errors. Its data wraps a list of video results, and each result has a type, a status, errors and
 * a list of header entries.
 */
package com.navercorp.android.smarteditor.componentUploader.video.v2.model.video

data class VideoHeaderResult(
    val code: String,
    val codeName: String,
    val message: String,
    val data: UploadedVideoResultData,
    val errors: List<String>
) {
    data class UploadedVideoResultData(
        val video: List<VideoResult>,
    ) {
        data class VideoResult(
            val data: List<VideoHeader>,
            val type: String,
            val errors: List<String>,
            val status: String,
        ) {
            /**
             * Each entry describes one video's media properties: rotation, dimensions, codecs,
             * bitrates, audio sampling, duration and file size.
             */
            data class VideoHeader(
                val rotation: Int,
                val fps: Double,
                val audioCodec: String,
                val audioBitrate: Double,
                val videoBitrate: Double,
                val duration: Double,
                val audioChannel: Int,
                val audioSamplingBit: Int,
                val audioSamplingRate: Double,
                val fileSize: Long,
                val width: Int,
                val height: Int,
                val videoCodec: String,
            )
        }
    }
}
