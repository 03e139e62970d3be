/*
 * Reports one video chunk upload: its success flag, chunk index and size.
 */
package com.navercorp.android.smarteditor.componentUploader.video.v2.model.video

data class VideoChunkUploadResult(
    val result: Boolean,
    val chunkIndex: Int,
    val chunkSize: Long
)
