/*
 * Optional upload settings where only encodeType is required; @JvmOverloads lets Java callers omit
 * trailing arguments, which default to zero or null.
 */
package com.navercorp.android.smarteditor.componentUploader.video.v2.model.video

data class VideoUploadAdditionalInfo @JvmOverloads constructor(
    val encodeType: String,
    val previewStartTime: Long = 0,
    val previewEndTime: Long = 0,
    val channel: String? = null,
    val logoId: String? = null,
    val aniGifStartTimeSec: Int = 0,
    val aniGifDurationSec: Int = 0
)
