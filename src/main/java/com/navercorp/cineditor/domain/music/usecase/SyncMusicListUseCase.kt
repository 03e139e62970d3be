/*
 * Returns the music list after checking the sync route. If the route reports the list as already
 * synced, the stored list is loaded. Otherwise the list is synced for the route's version.
 */
package com.navercorp.cineditor.domain.music.usecase

import com.navercorp.cineditor.domain.base.SingleUseCase
import com.navercorp.cineditor.domain.music.entity.MusicEntity
import com.navercorp.cineditor.domain.music.repositoty.MusicRepository
import io.reactivex.Single

class SyncMusicListUseCase(
    private val musicRepository: MusicRepository
) : SingleUseCase<Unit, List<MusicEntity>> {

    override fun execute(param: Unit?): Single<List<MusicEntity>> {
        return musicRepository.syncMusicRoute().flatMap { musicRoute ->
            if (musicRoute.musicSynced) {
                musicRepository.loadMusicList()
            } else {
                musicRepository.syncMusicList(musicRoute.version)
            }
        }
    }
}
