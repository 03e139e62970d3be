/*
 * Declares transcoding record operations whose defaults fail through the returned Single or
 * Completable with UnsupportedOperationException, so implementations override only what they
 * support.
 */
package com.navercorp.cineditor.data.video.datasource

import com.navercorp.cineditor.domain.video.entity.TranscodingEntity

import io.reactivex.Completable
import io.reactivex.Single

interface TranscodingDataSource {

    fun getTranscodingInfo(sourcePath: String): Single<TranscodingEntity> =
        Single.error(UnsupportedOperationException())

    fun storeTranscodingInfo(transcodeInfo: TranscodingEntity): Completable =
        Completable.error(UnsupportedOperationException())

    fun deleteTranscodingInfo(transcodeInfo: TranscodingEntity): Completable =
        Completable.error(UnsupportedOperationException())
}
