/*
 * Serves music entries from a local Room table to the domain layer as RxJava streams. Each method
 * wraps one MusicRoomDao call in Single.fromCallable or Completable.fromAction, so the database
 * work runs only on subscription, on the subscriber's scheduler, and exceptions arrive as stream
 * errors. LocalMusicModelToEntityMapper turns rows into MusicEntity on reads and turns entities
 * back into row models on writes.
 */
package com.navercorp.cineditor.data.music.datasource

import com.navercorp.cineditor.data.music.mapper.LocalMusicModelToEntityMapper
import com.navercorp.cineditor.domain.music.entity.MusicEntity
import io.reactivex.Completable
import io.reactivex.Single

@Suppress("unused")
class LocalMusicDataSource(private val musicDao: MusicRoomDao) : MusicDataSource {
    /**
     * The lookup runs at subscription time, so resubscribing to the same Single reads the row
     * again.
     */
    override fun loadMusic(id: String): Single<MusicEntity> {
        return Single
            .fromCallable { musicDao.getOne(id) }
            .map(LocalMusicModelToEntityMapper::map)
    }

    override fun loadMusicList(): Single<List<MusicEntity>> {
        return Single
            .fromCallable { musicDao.getAll() }
            .map(LocalMusicModelToEntityMapper::mapAll)
    }

    /**
     * Room's default insert strategy aborts on conflict, so an entity whose id is already stored
     * makes this Completable fail.
     */
    override fun storeMusicList(musicList: List<MusicEntity>): Completable {
        return Completable.fromAction {
            musicDao.insertAll(LocalMusicModelToEntityMapper.reverseAll(musicList))
        }
    }

    override fun updateMusicList(musicList: List<MusicEntity>): Completable {
        return Completable.fromAction {
            musicDao.updateAll(LocalMusicModelToEntityMapper.reverseAll(musicList))
        }
    }

    /**
     * Only the stored path column of the matching row changes, while updateMusicList rewrites
     * whole rows.
     */
    override fun updateStoredPath(id: String, path: String): Completable {
        return Completable.fromAction {
            musicDao.updateStoredPath(id, path)
        }
    }

    override fun updateStoredWaveformPath(id: String, path: String): Completable {
        return Completable.fromAction {
            musicDao.updateStoredWaveformPath(id, path)
        }
    }

    override fun deleteMusicList(musicList: List<MusicEntity>): Completable {
        return Completable.fromAction {
            musicDao.deleteAll(LocalMusicModelToEntityMapper.reverseAll(musicList))
        }
    }

    override fun clearMusic(): Completable {
        return Completable.fromAction { musicDao.clear() }
    }
}
