/*
 * Models a response as nested immutable data classes: a top-level code, message and errors, then
 * per-video results that each carry their own status, errors and ids.
 */
package com.navercorp.android.smarteditor.componentUploader.video.v2.model.video

data class VideoIdResult(
    val code: String,
    val codeName: String,
    val message: String,
    val data: UploadedVideoResultData,
    val errors: List<String>,
) {
    data class UploadedVideoResultData(
        val video: List<VideoResult>,
    ) {
        data class VideoResult(
            val data: List<VideoId>,
            val type: String,
            val errors: List<String>,
            val status: String,
        ) {
            /**
             * Pairs one encode type with its video id; VideoInfoResult reuses this type directly.
             */
            data class VideoId(
                val encodeType: String,
                val videoId: String,
            )
        }
    }
}
