/*
 * Declares the music data operations the use cases rely on: syncing the route and list by version,
 * loading stored entries, recording local file and waveform paths, and streaming waveform samples.
 */
package com.navercorp.cineditor.domain.music.repositoty

import com.navercorp.cineditor.domain.music.entity.MusicEntity
import com.navercorp.cineditor.domain.music.entity.MusicRouteEntity
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single

interface MusicRepository {

    fun syncMusicRoute(): Single<MusicRouteEntity>

    fun syncMusicList(version: String): Single<List<MusicEntity>>

    fun setMusicListSynced(version: String): Completable

    fun loadMusicList(): Single<List<MusicEntity>>

    fun loadMusic(id: String): Single<MusicEntity>

    fun updateStoredPath(id: String, path: String): Completable

    /**
     * Emits samples one at a time, and callers buffer and collect them into lists.
     */
    fun makeMusicWaveform(path: String): Observable<Int>

    fun updateStoredWaveformPath(id: String, path: String): Completable
}
