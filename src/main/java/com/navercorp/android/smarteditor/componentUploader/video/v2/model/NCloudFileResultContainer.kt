/*
 * Holds a list of NCloudFileResult entries, which is empty rather than null by default.
 */
package com.navercorp.android.smarteditor.componentUploader.video.v2.model

class NCloudFileResultContainer {
    var files: List<NCloudFileResult> = emptyList()
}
