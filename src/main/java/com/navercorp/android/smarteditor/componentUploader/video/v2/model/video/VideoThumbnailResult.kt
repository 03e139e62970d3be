/*
 * Models a thumbnail result as nested immutable data classes: top-level code, message and errors
 * wrap a list of per-video results, each with its own status, errors and thumbnails.
 */
package com.navercorp.android.smarteditor.componentUploader.video.v2.model.video

data class VideoThumbnailResult(
    val code: String,
    val codeName: String,
    val message: String,
    val data: UploadedVideoResultData,
    val errors: List<String>
) {
    data class UploadedVideoResultData(
        val video: List<VideoResult>
    ) {
        data class VideoResult(
            val data: List<VideoThumbnail>,
            val type: String,
            val errors: List<String>,
            val status: String
        ) {
            /**
             * Each thumbnail pairs a time mark with a path, a video id and a type.
             */
            data class VideoThumbnail(
                val timeMark: Double,
                val path: String,
                val videoId: String,
                val type: String
            )
        }
    }
}
