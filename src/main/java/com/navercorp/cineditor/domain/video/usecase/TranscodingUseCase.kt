/*
 * Wraps VideoRepository.transcoding as a single-result use case mapping analyzed video info to the
 * repository's transcoded info.
 */
package com.navercorp.cineditor.domain.video.usecase

import com.navercorp.cineditor.domain.base.SingleUseCase
import com.navercorp.cineditor.domain.video.entity.VideoInfoEntity
import com.navercorp.cineditor.domain.video.repository.VideoRepository

import io.reactivex.Single

class TranscodingUseCase(
  private val repository: VideoRepository
) : SingleUseCase<VideoInfoEntity, VideoInfoEntity> {

  override fun execute(param: VideoInfoEntity?): Single<VideoInfoEntity> {
    // A null param throws here before the repository is called.
    return repository.transcoding(param!!)
  }
}
