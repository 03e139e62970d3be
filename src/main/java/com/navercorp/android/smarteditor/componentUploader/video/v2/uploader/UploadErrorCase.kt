/*
 * Categories for upload failures; makeUpException picks one from the error's cause.
 */
package com.navercorp.android.smarteditor.componentUploader.video.v2.uploader

enum class UploadErrorCase {
    NetworkError,
    UnreachablePath,
    SecurityError,
    ServerIssue,
    Unknown
}
