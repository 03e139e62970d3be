/*
 * Analyzes videos and reuses a previously transcoded copy when its stored record still fits.
 * analyzeVideo analyzes the source first, looks up the record by the analyzed path, then either
 * returns the transcoded file's analysis or deletes the stale record and returns the source
 * analysis.
 */
package com.navercorp.cineditor.data.video.repository

import com.navercorp.cineditor.data.video.DeviceSupportList
import com.navercorp.cineditor.data.video.TranscodeUtil
import com.navercorp.cineditor.data.video.datasource.LocalTranscodingDataSource
import com.navercorp.cineditor.domain.video.entity.TranscodingEntity
import com.navercorp.cineditor.domain.video.entity.VideoInfoEntity
import com.navercorp.cineditor.domain.video.repository.VideoRepository

import io.reactivex.Completable
import io.reactivex.Single

import java.io.File

/**
 * VideoRepository class.
 */
class VideoRepositoryImpl(
    private val localDataSource: LocalTranscodingDataSource,
    private val checkType: DeviceSupportList.Check
) : VideoRepository {

    override fun insertTranscodeInfo(transcodeEntity: TranscodingEntity): Completable =
        localDataSource.storeTranscodingInfo(transcodeEntity)

    override fun analyzeVideo(path: String): Single<VideoInfoEntity> =
        Single.fromCallable {
            // A failure here is not covered by the later onErrorReturn and reaches the subscriber.
            TranscodeUtil.analyzeVideoFile(path, checkType)
        }.flatMap { info ->
            localDataSource.getTranscodingInfo(info.path)
                .map { data ->
                    // A stored transcoded file is reused only if it still matches the source and exists
                    if (data.duration == info.durationMs && File(data.transcordedPath).exists()) {
                        // The result describes the transcoded file but keeps the requested path as
                        // originPath and the audio flag from a second analysis of the source.
                        return@map TranscodeUtil.analyzeVideoFile(data.transcordedPath, checkType).also { update ->
                            update.originPath = path
                            update.hasAudioTrack = TranscodeUtil.analyzeVideoFile(path, checkType).hasAudioTrack
                        }
                    } else {
                        // For example, a stored 12000 ms against a source now 9000 ms drops the
                        // record; blockingAwait holds this thread until the delete completes.
                        localDataSource.deleteTranscodingInfo(data).blockingAwait()
                        return@map info
                    }
                }.onErrorReturn {
                    // Any error in the lookup, the reanalysis or the delete falls back to the
                    // source analysis.
                    return@onErrorReturn info
                }
        }

    override fun transcoding(info: VideoInfoEntity): Single<VideoInfoEntity> {
        return Single.error(UnsupportedOperationException())
    }
}
