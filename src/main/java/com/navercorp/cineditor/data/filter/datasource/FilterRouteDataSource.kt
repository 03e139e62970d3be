/*
 * Contract for storing filter route data. Every method defaults to an
 * UnsupportedOperationException error, so implementations override only what they support.
 */
package com.navercorp.cineditor.data.filter.datasource

import com.navercorp.cineditor.domain.filter.entity.FilterRouteEntity

import io.reactivex.Completable
import io.reactivex.Single

interface FilterRouteDataSource {
    fun loadFilterRoute(): Single<FilterRouteEntity> {
        return Single.error(UnsupportedOperationException())
    }

    fun storeFilterRoute(filterRouteEntity: FilterRouteEntity): Completable {
        return Completable.error(UnsupportedOperationException())
    }

    /**
     * The version here is a String, unlike the Int scheme version in FilterDataSource.
     */
    fun setFiltersSynced(version: String): Completable {
        return Completable.error(UnsupportedOperationException())
    }
}
