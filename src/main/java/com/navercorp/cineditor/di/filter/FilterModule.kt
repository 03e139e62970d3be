/*
 * Registers the filter feature with Koin. It builds two FilterRetrofitApi singletons, one from the
 * authorized Retrofit instance and one from the unauthorized one. Local and remote data sources
 * built on them feed one FilterRepository, and use cases sit on top. Data sources and the
 * repository are singletons shared across injections, while use cases are factories. Koin resolves
 * each get lazily on first request, so the Retrofit qualifiers, Context, ResourceDatabase and
 * other injected types must be declared in some loaded module.
 */
package com.navercorp.cineditor.di.filter

import android.content.Context
import com.navercorp.cineditor.data.ResourceDatabase
import com.navercorp.cineditor.data.filter.datasource.FilterPresetDataSource
import com.navercorp.cineditor.data.filter.datasource.FilterRetrofitApi
import com.navercorp.cineditor.data.filter.datasource.FilterRoomDao
import com.navercorp.cineditor.data.filter.datasource.FilterRoutePrefDao
import com.navercorp.cineditor.data.filter.datasource.LocalFilterDataSource
import com.navercorp.cineditor.data.filter.datasource.LocalFilterRouteDataSource
import com.navercorp.cineditor.data.filter.datasource.RemoteFilterDataSource
import com.navercorp.cineditor.data.filter.datasource.RemoteFilterRouteDataSource
import com.navercorp.cineditor.data.filter.repositoty.FilterRepositoryImpl
import com.navercorp.cineditor.di.QUALIFIER_AUTHORIZED_RETROFIT
import com.navercorp.cineditor.di.QUALIFIER_UNAUTHORIZED_RETROFIT
import com.navercorp.cineditor.domain.filter.repositoty.FilterRepository
import com.navercorp.cineditor.domain.filter.usecase.LoadFilterUseCase
import com.navercorp.cineditor.domain.filter.usecase.SyncFiltersUseCase
import org.koin.core.qualifier.StringQualifier
import org.koin.dsl.module
import retrofit2.Retrofit

/**
 * These qualifiers tell apart the two definitions of the same FilterRetrofitApi type, so each get
 * names which client it receives.
 */
val FILTER_QUALIFIER_AUTHORIZED_RETROFIT = StringQualifier("filter_authorized_retrofit")
val FILTER_QUALIFIER_UNAUTHORIZED_RETROFIT = StringQualifier("filter_unauthorized_retrofit")

val filterModule = module {
    // FilterApi
    single<FilterRetrofitApi>(FILTER_QUALIFIER_AUTHORIZED_RETROFIT) {
        val retrofit = get<Retrofit>(qualifier = QUALIFIER_AUTHORIZED_RETROFIT)
        retrofit.create(FilterRetrofitApi::class.java)
    }
    single<FilterRetrofitApi>(FILTER_QUALIFIER_UNAUTHORIZED_RETROFIT) {
        val retrofit = get<Retrofit>(qualifier = QUALIFIER_UNAUTHORIZED_RETROFIT)
        retrofit.create(FilterRetrofitApi::class.java)
    }

    // FilterDatasource
    single {
        val context = get<Context>() // Koin 컨텍스트 주입
        LocalFilterRouteDataSource(
            filterRoutePrefDao = FilterRoutePrefDao(context)
        )
    }
    // Route data is fetched through the authorized API client.
    single { RemoteFilterRouteDataSource(filterRetrofitApi = get(qualifier = FILTER_QUALIFIER_AUTHORIZED_RETROFIT)) }
    // Filter data goes through the unauthorized client and also receives the local route source
    // and resAuthProvider. Swapping the qualifiers would change which Retrofit instance sends
    // these calls.
    single { RemoteFilterDataSource(localFilterRouteDataSource = get(), filterRetrofitApi = get(qualifier = FILTER_QUALIFIER_UNAUTHORIZED_RETROFIT), resAuthProvider = get()) }

    // The DAO comes from the shared ResourceDatabase singleton, not from a separately opened
    // database.
    single<FilterRoomDao> {
        val db = get<ResourceDatabase>()
        db.filterDao() }
    single { LocalFilterDataSource(filterDao = get()) }
    single { FilterPresetDataSource() }

    // FilterRepository
    single<FilterRepository> {
        // Every argument is resolved by type, including localFileDataSource, which this module
        // does not declare.
        FilterRepositoryImpl(
            localFilterRouteDataSource = get(),
            remoteFilterRouteDataSource = get(),
            remoteFilterDataSource = get(),
            localFilterDataSource = get(),
            filterPresetDataSource = get(),
            localFileDataSource = get(),
        )
    }

    // UseCase
    factory {
        // As a factory, each injection creates a new use case over the shared singleton
        // repositories.
        SyncFiltersUseCase(
            filterRepository = get(),
            fileRepository = get(),
            resourcePathProvider = get(),
        )
    }

    factory { LoadFilterUseCase(filterRepository = get()) }
}
