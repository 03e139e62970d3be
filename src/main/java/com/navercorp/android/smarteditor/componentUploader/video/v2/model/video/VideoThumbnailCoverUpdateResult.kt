/*
 * Holds only the code, code name and message from a thumbnail cover update response.
 */
package com.navercorp.android.smarteditor.componentUploader.video.v2.model.video

data class VideoThumbnailCoverUpdateResult(
    val code: String,
    val codeName: String,
    val message: String,
)
