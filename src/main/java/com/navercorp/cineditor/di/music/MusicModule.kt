/*
 * Koin module that wires the music feature's data sources, repository and use cases. Two
 * MusicRetrofitApi instances are built from the authorized and unauthorized Retrofit beans and
 * kept apart by the qualifiers declared here. Data sources and the repository are singletons, so
 * every use case shares one instance of each.
 */
package com.navercorp.cineditor.di.music

import com.navercorp.cineditor.data.ResourceDatabase
import com.navercorp.cineditor.data.music.datasource.LocalMusicDataSource
import com.navercorp.cineditor.data.music.datasource.LocalMusicRouteDataSource
import com.navercorp.cineditor.data.music.datasource.MusicRetrofitApi
import com.navercorp.cineditor.data.music.datasource.MusicRoutePrefDao
import com.navercorp.cineditor.data.music.datasource.RemoteMusicDataSource
import com.navercorp.cineditor.data.music.datasource.RemoteMusicRouteDataSource
import com.navercorp.cineditor.data.music.datasource.WaveformDataSource
import com.navercorp.cineditor.data.music.repositoty.MusicRepositoryImpl
import com.navercorp.cineditor.di.QUALIFIER_AUTHORIZED_RETROFIT
import com.navercorp.cineditor.di.QUALIFIER_UNAUTHORIZED_RETROFIT
import com.navercorp.cineditor.domain.music.repositoty.MusicRepository
import com.navercorp.cineditor.domain.music.usecase.LoadMusicListUseCase
import com.navercorp.cineditor.domain.music.usecase.LoadMusicWaveformUseCase
import com.navercorp.cineditor.domain.music.usecase.SyncMusicListUseCase
import com.navercorp.cineditor.domain.music.usecase.SyncMusicUseCase
import org.koin.core.qualifier.StringQualifier
import org.koin.dsl.module
import retrofit2.Retrofit

/**
 * Koin keys definitions by type plus qualifier, so these two must differ or the two
 * MusicRetrofitApi singles below would clash.
 */
val MUSIC_QUALIFIER_AUTHORIZED_RETROFIT = StringQualifier("music_authorized_retrofit")
val MUSIC_QUALIFIER_UNAUTHORIZED_RETROFIT = StringQualifier("music_unauthorized_retrofit")

val musicModule = module {
    // Only the route remote source receives the authorized API; RemoteMusicDataSource gets the
    // unauthorized one.
    single(MUSIC_QUALIFIER_AUTHORIZED_RETROFIT) {
        get<Retrofit>(QUALIFIER_AUTHORIZED_RETROFIT).create(MusicRetrofitApi::class.java)
    }
    single(MUSIC_QUALIFIER_UNAUTHORIZED_RETROFIT) {
        get<Retrofit>(QUALIFIER_UNAUTHORIZED_RETROFIT).create(MusicRetrofitApi::class.java)
    }
    // The prefs DAO is built inline rather than registered, so nothing else can inject it.
    single { LocalMusicRouteDataSource(MusicRoutePrefDao(get())) }
    single { RemoteMusicRouteDataSource(get(MUSIC_QUALIFIER_AUTHORIZED_RETROFIT)) }
    // The middle argument must be qualified; both MusicRetrofitApi definitions carry qualifiers,
    // so a plain get() would not find either.
    single { RemoteMusicDataSource(get(), get(MUSIC_QUALIFIER_UNAUTHORIZED_RETROFIT), get()) }

    // Registering the DAO lets LocalMusicDataSource's get() resolve it by type.
    single { get<ResourceDatabase>().musicDao() }
    single { LocalMusicDataSource(get()) }
    single { WaveformDataSource() }

    // Bound to the interface type only, so consumers must request MusicRepository, not
    // MusicRepositoryImpl.
    single<MusicRepository> {
        MusicRepositoryImpl(
            localMusicRouteDataSource = get(),
            remoteMusicRouteDataSource = get(),
            localMusicDataSource = get(),
            remoteMusicDataSource = get(),
            waveformDataSource = get(),
            localFileDataSource = get()
        )
    }

    // Factories create a new use case on each injection.
    factory { SyncMusicListUseCase(get()) }
    factory { LoadMusicListUseCase(get()) }
    factory { SyncMusicUseCase(get(), get(), get()) }
    factory { LoadMusicWaveformUseCase(get(), get(), get()) }
}
