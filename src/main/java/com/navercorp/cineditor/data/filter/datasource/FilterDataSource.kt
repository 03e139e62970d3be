/*
 * Declares the filter store contract with default bodies that return UnsupportedOperationException
 * as an error. Each implementation overrides only the operations it supports and inherits the
 * failures for the rest.
 */
package com.navercorp.cineditor.data.filter.datasource

import com.navercorp.cineditor.domain.filter.entity.FilterEntity

import io.reactivex.Completable
import io.reactivex.Single

interface FilterDataSource {
    companion object {
        const val SCHEME_VERSION = 1
    }

    /**
     * The defaults return an error-emitting Single or Completable instead of throwing, so a caller
     * sees the failure only when it subscribes.
     */
    fun loadFilters(): Single<List<FilterEntity>> {
        return Single.error(UnsupportedOperationException())
    }

    /**
     * In the Room DAO of this package, a filter is unsynced when either storedPath or
     * thumbStoredPath is null. The synced and unsynced sets therefore split every row with no
     * overlap.
     */
    fun loadUnsyncedFilters(): Single<List<FilterEntity>> {
        return Single.error(UnsupportedOperationException())
    }

    fun loadSyncedFilters(): Single<List<FilterEntity>> {
        return Single.error(UnsupportedOperationException())
    }

    fun getCount(): Single<Int> {
        return Single.error(UnsupportedOperationException())
    }

    fun storeFilters(filters: List<FilterEntity>): Completable {
        return Completable.error(UnsupportedOperationException())
    }

    fun updateFilters(filters: List<FilterEntity>): Completable {
        return Completable.error(UnsupportedOperationException())
    }

    fun updateStoredPath(id: String, path: String): Completable {
        return Completable.error(UnsupportedOperationException())
    }

    fun updateThumbStoredPath(id: String, path: String): Completable {
        return Completable.error(UnsupportedOperationException())
    }

    fun deleteFilters(filters: List<FilterEntity>): Completable {
        return Completable.error(UnsupportedOperationException())
    }

    fun clearFilters(): Completable {
        return Completable.error(UnsupportedOperationException())
    }
}
