/*
 * Registers Koin singletons for the file data layer: a storage API feeds the local source, a
 * Retrofit-created API feeds the remote source, and all three sources (local, remote, asset) go
 * into one repository. Koin resolves `get()` lazily, so declaration order within the module does
 * not matter.
 */
package com.navercorp.cineditor.di.file

import android.content.Context
import com.navercorp.cineditor.data.file.datasource.AssetFileDataSource
import com.navercorp.cineditor.data.file.datasource.FileRetrofitApi
import com.navercorp.cineditor.data.file.datasource.FileStorageApi
import com.navercorp.cineditor.data.file.datasource.LocalFileDataSource
import com.navercorp.cineditor.data.file.datasource.RemoteFileDataSource
import com.navercorp.cineditor.data.file.repository.FileRepositoryImpl
import com.navercorp.cineditor.di.QUALIFIER_UNAUTHORIZED_RETROFIT
import com.navercorp.cineditor.domain.file.repository.FileRepository
import org.koin.dsl.module
import retrofit2.Retrofit

val fileModule = module {
    single {
        FileStorageApi()
    }
    single {
        LocalFileDataSource(
            get<FileStorageApi>()
        )
    }
    // Resolution fails at first use unless some loaded module provides a Retrofit under this
    // qualifier.
    single {
        get<Retrofit>(QUALIFIER_UNAUTHORIZED_RETROFIT)
            .create(FileRetrofitApi::class.java)
    }
    single {
        RemoteFileDataSource(
            get<FileRetrofitApi>()
        )
    }
    single {
        AssetFileDataSource(
            get<Context>()
        )
    }
    // Bound to the FileRepository interface, so callers must request that type, not
    // FileRepositoryImpl.
    single<FileRepository> {
        FileRepositoryImpl(
            get<LocalFileDataSource>(),
            get<RemoteFileDataSource>(),
            get<AssetFileDataSource>()
        )
    }
}
