/*
 * Declares the video operations the use cases delegate to: analyzing a path, transcoding analyzed
 * info and storing a transcode record, each as an Rx stream.
 */
package com.navercorp.cineditor.domain.video.repository

import com.navercorp.cineditor.domain.video.entity.TranscodingEntity
import com.navercorp.cineditor.domain.video.entity.VideoInfoEntity

import io.reactivex.Completable
import io.reactivex.Single

interface VideoRepository {

  fun analyzeVideo(path: String): Single<VideoInfoEntity>

  fun transcoding(info: VideoInfoEntity): Single<VideoInfoEntity>

  fun insertTranscodeInfo(transcodeEntity: TranscodingEntity): Completable
}
