package com.navercorp.android.smarteditor.componentUploader.video.v2.model

/**
 * fileName and fileId throw if read before being assigned.
 */
internal class NCloudFileAttachResultV2 {

    /**
     * 동영상 등록 파일명
     */
    lateinit var fileName: String

    /**
     * 해당 동영상의 용량
     */
    var fileSize: Long = 0

    /**
     * 동영상 등록 후, 발급되는 ID값
     */
    lateinit var fileId: String
}
