/*
 * Declares the music storage contract as Singles and Completables. Each method defaults to
 * signalling NotImplementedError through the stream instead of throwing. An implementation can
 * therefore override only the operations it supports, and callers see the unsupported ones as
 * stream errors.
 */
package com.navercorp.cineditor.data.music.datasource

import com.navercorp.cineditor.domain.music.entity.MusicEntity
import io.reactivex.Completable
import io.reactivex.Single

@Suppress("unused")
interface MusicDataSource {
    fun loadMusic(id: String): Single<MusicEntity> = Single.error(NotImplementedError())

    fun loadMusicList(): Single<List<MusicEntity>> = Single.error(NotImplementedError())

    fun storeMusicList(musicList: List<MusicEntity>): Completable = Completable.error(NotImplementedError())

    fun updateMusicList(musicList: List<MusicEntity>): Completable = Completable.error(NotImplementedError())

    fun updateStoredPath(id: String, path: String): Completable = Completable.error(NotImplementedError())

    fun updateStoredWaveformPath(id: String, path: String): Completable = Completable.error(NotImplementedError())

    fun deleteMusicList(musicList: List<MusicEntity>): Completable = Completable.error(NotImplementedError())

    fun clearMusic(): Completable = Completable.error(NotImplementedError())

    companion object {
        const val SCHEME_VERSION = 1
    }

}
