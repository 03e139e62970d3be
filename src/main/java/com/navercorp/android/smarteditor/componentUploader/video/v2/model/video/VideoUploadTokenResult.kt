/*
 * Immutable upload token value; the create and expire times are required, while type, data and
 * version may be null.
 */
package com.navercorp.android.smarteditor.componentUploader.video.v2.model.video

data class VideoUploadTokenResult(
	val token: String,
	val type: String?,
	val data: Map<String, Any>?,
	val createTime: Long,
	val expireTime: Long,
	val version: String?,
)
