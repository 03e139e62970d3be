/*
 * Combines one video's id, header, thumbnails and an optional service id, reusing nested types
 * from the separate result models.
 */
package com.navercorp.android.smarteditor.componentUploader.video.v2.model.video

data class VideoInfoResult(
    val videoId: VideoIdResult.UploadedVideoResultData.VideoResult.VideoId,
    val videoHeader: VideoHeaderResult.UploadedVideoResultData.VideoResult.VideoHeader,
    val videoThumbnail: List<VideoThumbnailResult.UploadedVideoResultData.VideoResult.VideoThumbnail>,
    val videoInfraServiceId: String?,
)
