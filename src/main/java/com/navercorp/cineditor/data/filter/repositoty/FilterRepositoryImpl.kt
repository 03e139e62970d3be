/*
 * Keeps the locally stored filter list and filter route in step with remote sources, using RxJava
 * Single and Completable chains. syncFilterRoute zips the local and remote routes into one merged
 * route, stores it, and returns a fresh local read. syncFilters zips the local and remote lists
 * into a FilterSyncResult. It then applies the removals (rows and files), the updates and the
 * additions, marks the version synced, and returns the reloaded list. fillUpPresetIfNeed seeds an
 * empty local store from presets, and the remaining methods delegate straight to the local filter
 * sources.
 */
package com.navercorp.cineditor.data.filter.repositoty

import com.navercorp.cineditor.data.file.datasource.LocalFileDataSource
import com.navercorp.cineditor.data.filter.datasource.FilterPresetDataSource
import com.navercorp.cineditor.data.filter.datasource.LocalFilterDataSource
import com.navercorp.cineditor.data.filter.datasource.LocalFilterRouteDataSource
import com.navercorp.cineditor.data.filter.datasource.RemoteFilterDataSource
import com.navercorp.cineditor.data.filter.datasource.RemoteFilterRouteDataSource
import com.navercorp.cineditor.data.filter.model.FilterSyncResult
import com.navercorp.cineditor.domain.filter.entity.FilterEntity
import com.navercorp.cineditor.domain.filter.entity.FilterRouteEntity
import com.navercorp.cineditor.domain.filter.repositoty.FilterRepository
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.functions.BiFunction

class FilterRepositoryImpl constructor(
    private val localFilterRouteDataSource: LocalFilterRouteDataSource,
    private val remoteFilterRouteDataSource: RemoteFilterRouteDataSource,
    private val remoteFilterDataSource: RemoteFilterDataSource,
    private val localFilterDataSource: LocalFilterDataSource,
    private val filterPresetDataSource: FilterPresetDataSource,
    private val localFileDataSource: LocalFileDataSource
) : FilterRepository {

    companion object {
        // Filters count as synced only for the same version and scheme version 1
        internal fun checkFiltersSynced(
            local: FilterRouteEntity,
            remote: FilterRouteEntity
        ): Boolean {
            // A version mismatch returns false even if the local flag is true, so a new remote
            // version makes the merged route report filters as unsynced.
            return if (local.version == remote.version &&
                local.schemeVersion == 1
            ) {
                local.filtersSynced
            } else {
                false
            }
        }

        /**
         * The merged route always takes the version, URL and fallback URL from the remote route
         * and fixes the scheme version at 1. Only the synced flag depends on the local route.
         */
        private val FILTER_ROUTE_ZIPPER =
            BiFunction<FilterRouteEntity, FilterRouteEntity, FilterRouteEntity> { local, remote ->
                FilterRouteEntity(
                    1,
                    remote.version,
                    remote.url,
                    remote.fallbackUrl,
                    checkFiltersSynced(local, remote)
                )
            }

        private val FILTER_SYNC_RESULT_CREATOR =
            BiFunction<List<FilterEntity>, List<FilterEntity>, FilterSyncResult> { local, remote ->
                FilterSyncResult(local, remote)
            }
    }

    /**
     * When the local count is non-zero, the result is an empty list rather than the stored
     * filters. Presets are written only when the count is exactly 0.
     */
    override fun fillUpPresetIfNeed(): Single<List<FilterEntity>> = this
        .localFilterDataSource
        .getCount()
        .flatMap { count ->
            if (count == 0) {
                filterPresetDataSource
                    .loadFilters()
                    .flatMap { filters ->
                        localFilterDataSource
                            .storeFilters(filters)
                            .andThen(localFilterDataSource.loadFilters())
                    }
            } else {
                Single.just(emptyList())
            }
        }

    /**
     * If either the local or the remote load fails, zip fails the whole Single and nothing is
     * stored.
     */
    override fun syncFilterRoute(): Single<FilterRouteEntity> = Single.zip(
        localFilterRouteDataSource.loadFilterRoute(),
        remoteFilterRouteDataSource.loadFilterRoute(),
        FILTER_ROUTE_ZIPPER
    )
        .flatMap { filterRoute ->
            localFilterRouteDataSource
                .storeFilterRoute(filterRoute)
                .andThen(localFilterRouteDataSource.loadFilterRoute())
        }

    /**
     * syncFilters calls the same local method as the last write of its chain.
     */
    override fun setFiltersSynced(version: String): Completable =
        localFilterRouteDataSource.setFiltersSynced(version)

    override fun loadFilters(): Single<List<FilterEntity>> =
        localFilterDataSource.loadFilters()

    override fun loadSyncedFilters(): Single<List<FilterEntity>> =
        localFilterDataSource.loadSyncedFilters()

    /**
     * The andThen chain stops at the first error. A failed delete, update or store therefore never
     * reaches setFiltersSynced, and the version stays unmarked.
     */
    override fun syncFilters(version: String): Single<List<FilterEntity>> = Single.zip(
        localFilterDataSource.loadFilters(),
        remoteFilterDataSource.loadFilters(),
        FILTER_SYNC_RESULT_CREATOR
    ).flatMap { filterSyncResult ->
        localFilterDataSource
            .deleteFilters(filterSyncResult.removed)
            .andThen(createContentsDeletionRequest(filterSyncResult.removed))
            .andThen(localFilterDataSource.updateFilters(filterSyncResult.outdated))
            .andThen(localFilterDataSource.storeFilters(filterSyncResult.newlyAdded))
            .andThen(localFilterRouteDataSource.setFiltersSynced(version))
            .andThen(localFilterDataSource.loadFilters())
    }

    override fun updateStoredPath(id: String, path: String): Completable =
        localFilterDataSource.updateStoredPath(id, path)

    override fun updateThumbStoredPath(id: String, path: String): Completable =
        localFilterDataSource.updateThumbStoredPath(id, path)

    private fun createContentsDeletionRequest(deletedList: List<FilterEntity>): Completable {
        // Each removed filter contributes its content path and its thumbnail path when present.
        // For example, two filters, one with both paths and one with only a thumbnail, yield 3
        // paths.
        val paths = deletedList.fold(arrayListOf<String>()) { resultList, filter ->
            filter.storedPath?.let { path -> resultList.add(path) }
            filter.thumbStoredPath?.let { path -> resultList.add(path) }
            resultList
        }
        // When nothing was removed, an empty list is passed to deleteAll.
        return localFileDataSource.deleteAll(paths)
    }
}
