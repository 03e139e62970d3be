/*
 * Lists the stages of a video upload; each constant is one shared instance, so its fields hold the
 * values set last.
 */
package com.navercorp.android.smarteditor.editor.uploader

import com.navercorp.android.smarteditor.componentModels.component.SEVideo

enum class VideoUploadStatus {
    WAITING,
    UPLOADED,
    COMPLETED,
    RETRIEVING_THUMBNAILS,
    FAIL,
    ;
    var fileSize: Long? = null
    var id: String? = null
    var throwable: Throwable? = null
    var videoComponent: SEVideo? = null
}
