/*
 * Wraps VideoRepository.analyzeVideo as a single-result use case that turns a file path into video
 * info.
 */
package com.navercorp.cineditor.domain.video.usecase

import com.navercorp.cineditor.domain.base.SingleUseCase
import com.navercorp.cineditor.domain.video.entity.VideoInfoEntity
import com.navercorp.cineditor.domain.video.repository.VideoRepository

import io.reactivex.Single

class AnalyzeVideoUseCase(
  private val repository: VideoRepository
) : SingleUseCase<String, VideoInfoEntity> {

  override fun execute(param: String?): Single<VideoInfoEntity> {
    // A null path throws here instead of reaching the repository.
    return repository.analyzeVideo(param!!)
  }
}
