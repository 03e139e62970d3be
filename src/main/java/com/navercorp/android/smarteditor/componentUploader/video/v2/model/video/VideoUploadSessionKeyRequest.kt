/*
 * Request for an upload session key: file, size and chunking fields are required, while the last
 * four strings default to null.
 */
package com.navercorp.android.smarteditor.componentUploader.video.v2.model.video

data class VideoUploadSessionKeyRequest(
    val token: String,
    val fileName: String,
    val fileSize: Long,
    val chunkSize: Int,
    val chunkUpload: Boolean,
    val delayIngestion: String? = null,
    val zone: String? = null,
    val useFor: String? = null,
    val videoKey: String? = null
)
