/*
 * Wraps VideoRepository.insertTranscodeInfo as a use case that passes a transcode record through
 * and returns the repository's Completable.
 */
package com.navercorp.cineditor.domain.video.usecase

import com.navercorp.cineditor.domain.base.UseCase
import com.navercorp.cineditor.domain.video.entity.TranscodingEntity
import com.navercorp.cineditor.domain.video.repository.VideoRepository

import io.reactivex.Completable

class InsertTranscodeInfoUseCase(
  private val repository: VideoRepository
) : UseCase<TranscodingEntity, Completable> {

  override fun execute(param: TranscodingEntity?): Completable {
    // A null record throws here before any Completable is built.
    return repository.insertTranscodeInfo(param!!)
  }
}
