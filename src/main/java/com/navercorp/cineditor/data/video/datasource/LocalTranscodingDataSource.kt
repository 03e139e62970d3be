/*
 * Wraps the Room DAO in RxJava types so each lookup, insert or delete runs only on subscription,
 * converting rows to domain entities on read and back on write or delete.
 */
package com.navercorp.cineditor.data.video.datasource

import com.navercorp.cineditor.data.video.mapper.TranscodingModelMapper
import com.navercorp.cineditor.domain.video.entity.TranscodingEntity

import io.reactivex.Completable
import io.reactivex.Single

class LocalTranscodingDataSource(
    private val transcodeDao: TranscodingRoomDao
) : TranscodingDataSource {

    override fun getTranscodingInfo(sourcePath: String): Single<TranscodingEntity> =
        Single.fromCallable {
            // Room rejects main-thread queries by default, so subscribers should supply a
            // background scheduler.
            transcodeDao.get(sourcePath)
        }.map(TranscodingModelMapper::map)

    override fun storeTranscodingInfo(transcodeInfo: TranscodingEntity): Completable =
        Completable.fromAction {
            transcodeDao.insert(TranscodingModelMapper.reverse(transcodeInfo))
        }

    override fun deleteTranscodingInfo(transcodeInfo: TranscodingEntity): Completable =
        Completable.fromAction {
            transcodeDao.delete(TranscodingModelMapper.reverse(transcodeInfo))
        }
}
