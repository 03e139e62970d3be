/*
 * Declares the filter storage contract that the filter use cases call. Only fillUpPresetIfNeed
 * must be implemented. Every other operation defaults to a Single or Completable that signals
 * UnsupportedOperationException, so an implementation overrides only what it supports.
 */
package com.navercorp.cineditor.domain.filter.repositoty

import com.navercorp.cineditor.domain.filter.entity.FilterEntity
import com.navercorp.cineditor.domain.filter.entity.FilterRouteEntity

import io.reactivex.Completable
import io.reactivex.Single

interface FilterRepository {
    fun fillUpPresetIfNeed(): Single<List<FilterEntity>>
    /**
     * An un-overridden default does not throw at call time; the failure arrives as an error event
     * when the stream is subscribed.
     */
    fun loadFilters(): Single<List<FilterEntity>> = Single.error(UnsupportedOperationException())
    fun loadSyncedFilters(): Single<List<FilterEntity>> = Single.error(UnsupportedOperationException())

    fun syncFilterRoute(): Single<FilterRouteEntity> = Single.error(UnsupportedOperationException())
    fun syncFilters(version: String): Single<List<FilterEntity>> = Single.error(UnsupportedOperationException())

    fun setFiltersSynced(version: String): Completable = Completable.error(UnsupportedOperationException())

    fun updateStoredPath(id: String, path: String): Completable = Completable.error(UnsupportedOperationException())
    fun updateThumbStoredPath(id: String, path: String): Completable = Completable.error(UnsupportedOperationException())
}
