/*
 * Combines local and remote sources for the music route and the music list, and passes single-item
 * reads, waveform loading and path updates straight to one source. Both sync methods zip a local
 * load with a remote load, so they wait for both and fail if either fails. Each then writes the
 * merged result locally and returns a fresh local load. The route sync computes the musicSynced
 * flag, which the list sync sets through setMusicListSynced once the new list is stored.
 */
package com.navercorp.cineditor.data.music.repositoty

import com.navercorp.cineditor.data.file.datasource.LocalFileDataSource
import com.navercorp.cineditor.data.music.datasource.LocalMusicDataSource
import com.navercorp.cineditor.data.music.datasource.LocalMusicRouteDataSource
import com.navercorp.cineditor.data.music.datasource.RemoteMusicDataSource
import com.navercorp.cineditor.data.music.datasource.RemoteMusicRouteDataSource
import com.navercorp.cineditor.data.music.datasource.WaveformDataSource
import com.navercorp.cineditor.data.music.model.MusicSyncResult
import com.navercorp.cineditor.domain.music.entity.MusicEntity
import com.navercorp.cineditor.domain.music.entity.MusicRouteEntity
import com.navercorp.cineditor.domain.music.repositoty.MusicRepository

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.functions.BiFunction

class MusicRepositoryImpl(
    private val localMusicRouteDataSource: LocalMusicRouteDataSource,
    private val remoteMusicRouteDataSource: RemoteMusicRouteDataSource,
    private val localMusicDataSource: LocalMusicDataSource,
    private val remoteMusicDataSource: RemoteMusicDataSource,
    private val waveformDataSource: WaveformDataSource,
    private val localFileDataSource: LocalFileDataSource
) : MusicRepository {
    /**
     * The result comes from a second local load after the store, so callers get the stored route
     * rather than the in-memory merge.
     */
    override fun syncMusicRoute(): Single<MusicRouteEntity> {
        return Single.zip(
            localMusicRouteDataSource.loadMusicRoute(),
            remoteMusicRouteDataSource.loadMusicRoute(),
            MUSIC_ROUTE_ZIPPER
        ).flatMap {
            localMusicRouteDataSource.storeMusicRoute(it)
                .andThen(localMusicRouteDataSource.loadMusicRoute())
        }
    }

    override fun setMusicListSynced(version: String): Completable {
        return localMusicRouteDataSource.setMusicListSynced(version)
    }

    override fun loadMusic(id: String): Single<MusicEntity> =
        localMusicDataSource.loadMusic(id = id)

    override fun loadMusicList(): Single<List<MusicEntity>> =
        localMusicDataSource.loadMusicList()

    /**
     * Steps run strictly in order through andThen. File deletion uses storedPath values read
     * before clearMusic wipes the rows, so moving it later would lose those paths. The version is
     * marked synced only after the new list is stored, and any failing step stops the chain before
     * that.
     */
    override fun syncMusicList(version: String): Single<List<MusicEntity>> =
        Single.zip(
            localMusicDataSource.loadMusicList(),
            remoteMusicDataSource.loadMusicList(),
            MUSIC_SYNC_RESULT_CREATOR
        ).flatMap { musicSyncResult ->
            createContentsDeletionRequest(musicSyncResult.outdated)
                .andThen(localMusicDataSource.clearMusic())
                .andThen(localMusicDataSource.storeMusicList(musicSyncResult.merged))
                .andThen(localMusicRouteDataSource.setMusicListSynced(version))
                .andThen(localMusicDataSource.loadMusicList())
        }

    override fun makeMusicWaveform(path: String): Observable<Int> =
        waveformDataSource.loadWaveform(path = path)

    override fun updateStoredPath(id: String, path: String): Completable =
        localMusicDataSource.updateStoredPath(id = id, path = path)

    override fun updateStoredWaveformPath(id: String, path: String): Completable =
        localMusicDataSource.updateStoredWaveformPath(id = id, path = path)

    /**
     * Each entity adds zero, one or two paths, because null audio and waveform paths are skipped;
     * an empty input still calls deleteAll with an empty list.
     */
    private fun createContentsDeletionRequest(deletedList: List<MusicEntity>): Completable {
        val deletedPaths = arrayListOf<String>()
        deletedList.forEach { entity ->
            entity.storedPath?.let { deletedPaths.add(it) }
            entity.storedWaveformPath?.let { deletedPaths.add(it) }
        }
        return localFileDataSource.deleteAll(deletedPaths)
    }

    companion object {
        /**
         * Takes version and URLs from the remote route and always sets schemeVersion to 1; only
         * musicSynced depends on the local copy.
         */
        private val MUSIC_ROUTE_ZIPPER =
            BiFunction<MusicRouteEntity, MusicRouteEntity, MusicRouteEntity> { localData, remoteData ->
                MusicRouteEntity(
                    schemeVersion = 1,
                    version = remoteData.version,
                    url = remoteData.url,
                    fallbackUrl = remoteData.fallbackUrl,
                    musicSynced = checkMusicSynced(localData, remoteData)
                )
            }

        private fun checkMusicSynced(
            localData: MusicRouteEntity,
            remoteData: MusicRouteEntity
        ): Boolean {
            // Keeps the local synced flag only if the version is unchanged and the local scheme is
            // 1. For example, a local route at version A marked synced, compared with a remote
            // route at version B, yields false, so the list has to be synced again.
            return if (localData.version != remoteData.version
                || localData.schemeVersion != 1
            ) {
                false
            } else {
                localData.musicSynced
            }
        }

        /**
         * Passes the lists in local, remote order; the MusicSyncResult constructor decides which
         * entries count as outdated and merged.
         */
        private val MUSIC_SYNC_RESULT_CREATOR =
            BiFunction<List<MusicEntity>, List<MusicEntity>, MusicSyncResult> { local, remote ->
                MusicSyncResult(local, remote)
            }
    }
}
