/*
 * Exposes the music route kept in SharedPreferences through MusicRoutePrefDao as deferred RxJava
 * streams, so each read or write happens only on subscription.
 */
package com.navercorp.cineditor.data.music.datasource

import com.navercorp.cineditor.domain.music.entity.MusicRouteEntity
import io.reactivex.Completable
import io.reactivex.Single

@Suppress("unused")
class LocalMusicRouteDataSource(private val musicRoutePrefDao: MusicRoutePrefDao) : MusicRouteDataSource {
    override fun loadMusicRoute(): Single<MusicRouteEntity> {
        return Single.fromCallable(musicRoutePrefDao::getMusicRoute)
    }

    override fun storeMusicRoute(musicRouteEntity: MusicRouteEntity): Completable {
        return Completable.fromAction { musicRoutePrefDao.putMusicRoute(musicRouteEntity) }
    }

    override fun setMusicListSynced(version: String): Completable {
        return Completable.fromAction { musicRoutePrefDao.setMusicListSynced(version) }
    }
}
