/*
 * Reads and writes filters through FilterRoomDao, wrapping each DAO call in a deferred RxJava
 * Single or Completable. FilterLocalModelToEntityMapper converts between stored models and
 * FilterEntity in both directions. Nothing touches the database until something subscribes, and no
 * scheduler is set here, so the caller decides which thread runs each query. Exceptions from the
 * DAO or the mapper reach subscribers as onError.
 */
package com.navercorp.cineditor.data.filter.datasource

import com.navercorp.cineditor.data.filter.mapper.FilterLocalModelToEntityMapper
import com.navercorp.cineditor.domain.filter.entity.FilterEntity

import io.reactivex.Completable
import io.reactivex.Single

class LocalFilterDataSource(private val filterDao: FilterRoomDao) : FilterDataSource {
    override fun loadFilters(): Single<List<FilterEntity>> {
        // fromCallable holds the query until subscription and runs it again on every subscription;
        // mapAll then turns the rows into entities.
        return Single.fromCallable { filterDao.getAll() }
            .map { filterDataModels ->
                FilterLocalModelToEntityMapper.mapAll(filterDataModels)
            }
    }

    /**
     * The DAO queries decide which rows count as synced or unsynced, not this class.
     */
    override fun loadSyncedFilters(): Single<List<FilterEntity>> {
        return Single.fromCallable { filterDao.getSynced() }
            .map { filterDataModels ->
                FilterLocalModelToEntityMapper.mapAll(filterDataModels)
            }
    }

    override fun loadUnsyncedFilters(): Single<List<FilterEntity>> {
        return Single.fromCallable { filterDao.getUnsynced() }
            .map { filterDataModels ->
                FilterLocalModelToEntityMapper.mapAll(filterDataModels)
            }
    }

    override fun storeFilters(filters: List<FilterEntity>): Completable {
        return Completable.fromAction {
            // Entities are mapped back to stored models before the DAO sees them; update and
            // delete use the same reverse mapping.
            filterDao.insertAll(FilterLocalModelToEntityMapper.reverseAll(filters))
        }
    }

    override fun updateFilters(filters: List<FilterEntity>): Completable {
        return Completable.fromAction {
            filterDao.updateAll(FilterLocalModelToEntityMapper.reverseAll(filters))
        }
    }

    override fun updateStoredPath(id: String, path: String): Completable {
        return Completable.fromAction {
            filterDao.updateStoredPath(id, path)
        }
    }

    override fun updateThumbStoredPath(id: String, path: String): Completable {
        return Completable.fromAction {
            filterDao.updateThumbStoredPath(id, path)
        }
    }

    override fun deleteFilters(filters: List<FilterEntity>): Completable {
        return Completable.fromAction {
            filterDao.deleteAll(FilterLocalModelToEntityMapper.reverseAll(filters))
        }
    }

    override fun clearFilters(): Completable {
        return Completable.fromAction {
            filterDao.clear()
        }
    }

    override fun getCount(): Single<Int> {
        return Single.fromCallable { filterDao.getCount() }
    }
}
