/*
 * Immutable value type that carries a video upload session key together with its session times,
 * file size limits, chunking settings and server list.
 */
package com.navercorp.android.smarteditor.componentUploader.video.v2.model.video

data class VideoUploadSessionKeyResult(
	val key: String,
	val serviceId: Int,
	val sessionTime: Long,
	val sessionExpiredTime: Long,
	val fileName: String,
	val fileSize: Long,
	val fileSizeLimit: Long,
	val chunkSize: Int,
	val userId: String,
	val chunkUpload: Boolean,
	val region: String,
	val servers: List<String>,
	val delayIngestion: String,
)
