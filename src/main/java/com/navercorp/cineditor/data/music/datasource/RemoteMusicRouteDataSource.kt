/*
 * Supplies the music route by picking the "music" category from the remote resource routes, while
 * storing a route or marking a version synced throws.
 */
package com.navercorp.cineditor.data.music.datasource

import com.navercorp.cineditor.data.music.mapper.MusicRouteEntityMapper
import com.navercorp.cineditor.domain.music.entity.MusicRouteEntity

import io.reactivex.Completable
import io.reactivex.Single

class RemoteMusicRouteDataSource(
        private val musicRetrofitApi: MusicRetrofitApi) : MusicRouteDataSource {
    override fun storeMusicRoute(musicRouteEntity: MusicRouteEntity): Completable {
        throw UnsupportedOperationException()
    }

    override fun loadMusicRoute(): Single<MusicRouteEntity> {
        return musicRetrofitApi.getResourceRoutes()
                .map {
                    // If no route matches, first throws NoSuchElementException, and the returned
                    // Single emits it as an error.
                    it.first { it.categoryId == "music" }
                }.map(MusicRouteEntityMapper::map)
    }

    override fun setMusicListSynced(version: String): Completable {
        throw UnsupportedOperationException()
    }
}
