/*
 * Models a video attach response: a success flag and a wrapper with the video's metadata and
 * thumbnail path. Every field has a non-null default, so a fresh object can be read safely.
 */
package com.navercorp.android.smarteditor.componentUploader.video.v2.model

internal class NCloudVideoAttachResult {

    var isSuccess = false
    var result = VideoInfoWrapper()

    /**
     * Reads through result on each access, so replacing result changes what this returns.
     */
    val _videoInfo: NCloudVideoInfo
        get() = result.videoInfo

    class VideoInfoWrapper {
        var videoInfo = NCloudVideoInfo()
        var videoThumbnailFullPath: String = ""
    }

    class NCloudVideoInfo {
        var height: Int = 0
        var width: Int = 0
        var videoId: String = ""
        var attachMimeType: Int = 0
        var type: String = ""
        var name: String = ""
        var videoPlayTime: Double = 0.0
        var size: String = ""
        var directory: String = ""
        var path: String = ""
        var mainThumbnailYn: Boolean = false
        var copied: Boolean = false
        var parentId: Int = 0
        var storyPhotoType: String = ""
        var id: String = ""
        var videoThumbnailPath: String = ""
        var status: String = ""
    }
}
