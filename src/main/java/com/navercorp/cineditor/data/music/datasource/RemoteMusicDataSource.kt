/*
 * Loads the music list by reading a route from the local route source and then requesting music
 * from the route's url, retrying once at its fallback url if that request fails. The response
 * groups are flattened into one list of models, models whose service list the auth provider
 * rejects are dropped, and the rest are mapped to entities.
 */
package com.navercorp.cineditor.data.music.datasource

import com.navercorp.cineditor.data.music.mapper.RemoteMusicModelToEntityMapper
import com.navercorp.cineditor.data.music.model.RemoteMusicModel
import com.navercorp.cineditor.data.music.model.RemoteMusicResponse
import com.navercorp.cineditor.domain.ResourceAuthProvider
import com.navercorp.cineditor.domain.music.entity.MusicEntity

import io.reactivex.Single

class RemoteMusicDataSource(
        private val localMusicRouteDataSource: LocalMusicRouteDataSource,
        private val musicRetrofitApi: MusicRetrofitApi,
        private val resAuthProvider: ResourceAuthProvider): MusicDataSource {
    override fun loadMusicList(): Single<List<MusicEntity>> {
        return localMusicRouteDataSource.loadMusicRoute()
                .flatMap { musicRoute ->
                    musicRetrofitApi.getMusic(musicRoute.url)
                            .onErrorResumeNext { musicRetrofitApi.getMusic(musicRoute.fallbackUrl) }
                }.map(this::extractRemoteMusicModels)
                .map { it.filter { resAuthProvider.hasAuth(it.serviceList) } }
                .map { RemoteMusicModelToEntityMapper.mapAll(it) }
    }

    private fun extractRemoteMusicModels(remoteMusicResponse: RemoteMusicResponse): List<RemoteMusicModel> {
        val resultList = mutableListOf<RemoteMusicModel>()
        remoteMusicResponse.group.forEach({
            val groupId = it.groupId
            // A group with null items adds nothing, and each model is stamped with its group's id
            // so that it keeps the id after flattening.
            it.items?.forEach { it.groupId = groupId; resultList.add(it) }
        })

        return resultList
    }
}
