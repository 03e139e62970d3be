/*
 * Loads color filters from a remote API, using the route that the local route data source
 * provides. The request goes to the route's URL first and to its fallback URL if that request
 * fails. Items whose service list the auth provider does not accept are dropped, and the remaining
 * items are mapped to entities.
 */
package com.navercorp.cineditor.data.filter.datasource

import com.navercorp.cineditor.data.filter.mapper.FilterRemoteModelToEntityMapper
import com.navercorp.cineditor.domain.ResourceAuthProvider
import com.navercorp.cineditor.domain.filter.entity.FilterEntity
import io.reactivex.Single

class RemoteFilterDataSource(
    private val localFilterRouteDataSource: LocalFilterRouteDataSource,
    private val filterRetrofitApi: FilterRetrofitApi,
    private val resAuthProvider: ResourceAuthProvider
) : FilterDataSource {

    override fun loadFilters(): Single<List<FilterEntity>> {
        return localFilterRouteDataSource.loadFilterRoute()
            .flatMap { route ->
                filterRetrofitApi.getColorFilters(route.url)
                    // on failure, retry with the route's fallback URL
                    .onErrorResumeNext { filterRetrofitApi.getColorFilters(route.fallbackUrl) }
                    .map { it.items.orEmpty() }
                    .map { models ->
                        models.filter {
                            // A null item list becomes empty, so the result still holds the preset
                            // when nothing passes this filter.
                            resAuthProvider.hasAuth(it.serviceList)
                        }
                    }
                    .map {
                        FilterRemoteModelToEntityMapper.mapAll(it)
                    }
                    .map { filterEntities ->
                        // the built-in preset always comes first
                        listOf(FILTER_PRESET_N1, *filterEntities.toTypedArray())
                    }
            }
    }

    /**
     * Returns exactly what loadFilters returns, with no separate sync step.
     */
    override fun loadSyncedFilters(): Single<List<FilterEntity>> {
        return loadFilters()
    }
}
