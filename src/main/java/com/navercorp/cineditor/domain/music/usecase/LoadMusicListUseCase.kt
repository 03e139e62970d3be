/*
 * Exposes the repository's stored music list as a single-result use case, with no mapping added.
 */
package com.navercorp.cineditor.domain.music.usecase

import com.navercorp.cineditor.domain.base.SingleUseCase
import com.navercorp.cineditor.domain.music.entity.MusicEntity
import com.navercorp.cineditor.domain.music.repositoty.MusicRepository
import io.reactivex.Single

class LoadMusicListUseCase(
    private val repository: MusicRepository
) : SingleUseCase<Unit, List<MusicEntity>> {

    /**
     * The parameter is ignored, so null and Unit behave the same.
     */
    override fun execute(param: Unit?): Single<List<MusicEntity>> {
        return repository.loadMusicList()
    }
}
