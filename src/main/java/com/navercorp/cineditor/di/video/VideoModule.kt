/*
 * Koin module for the video feature: the transcoding DAO feeds LocalTranscodingDataSource, which,
 * with the device support policy, builds one shared VideoRepository used by the use cases. Koin
 * resolves each get() by type on request, so declaration order here doesn't matter.
 */
package com.navercorp.cineditor.di.video

import com.navercorp.cineditor.common.config.Configuration
import com.navercorp.cineditor.data.ResourceDatabase
import com.navercorp.cineditor.data.video.datasource.LocalTranscodingDataSource
import com.navercorp.cineditor.data.video.repository.VideoRepositoryImpl
import com.navercorp.cineditor.domain.video.repository.VideoRepository
import com.navercorp.cineditor.domain.video.usecase.AnalyzeVideoUseCase
import com.navercorp.cineditor.domain.video.usecase.InsertTranscodeInfoUseCase
import com.navercorp.cineditor.domain.video.usecase.TranscodingUseCase

import org.koin.dsl.module

val videoModule = module {

    // Resolution fails at runtime unless a ResourceDatabase definition is loaded.
    single { get<ResourceDatabase>().transcodingDao() }

    // Because this is a single, every use case shares one repository instance.
    single<VideoRepository> {
        VideoRepositoryImpl(
            localDataSource = get(),
            checkType = get()
        )
    }

    factory { TranscodingUseCase(repository = get()) }
    factory { AnalyzeVideoUseCase(repository = get()) }
    factory { LocalTranscodingDataSource(transcodeDao = get()) }
    factory { InsertTranscodeInfoUseCase(repository = get()) }

    // The definition type is inferred from the return type, which is how checkType above finds it.
    factory { Configuration.getDeviceSupportCheckPolicy()  }
}
