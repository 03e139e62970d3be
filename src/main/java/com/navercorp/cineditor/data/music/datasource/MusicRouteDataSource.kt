/*
 * Defines the contract for reading and storing the music route and marking its music list as
 * synced, with each operation returned as an Rx stream.
 */
package com.navercorp.cineditor.data.music.datasource

import com.navercorp.cineditor.domain.music.entity.MusicRouteEntity
import io.reactivex.Completable
import io.reactivex.Single

@Suppress("unused")
interface MusicRouteDataSource {
    fun loadMusicRoute(): Single<MusicRouteEntity>

    fun storeMusicRoute(musicRouteEntity: MusicRouteEntity): Completable

    fun setMusicListSynced(version: String): Completable
}
