/*
 * Exposes the preference-backed filter route through the Rx FilterRouteDataSource interface,
 * deferring every read and write to FilterRoutePrefDao until subscription.
 */
package com.navercorp.cineditor.data.filter.datasource

import com.navercorp.cineditor.domain.filter.entity.FilterRouteEntity

import io.reactivex.Completable
import io.reactivex.Single

/**
 * 로컬에 있는 필터 패키지 버전 등의 정보를 가져오는 데이터 객체
 */
class LocalFilterRouteDataSource(private val filterRoutePrefDao: FilterRoutePrefDao) : FilterRouteDataSource {
    override fun loadFilterRoute(): Single<FilterRouteEntity> =
        Single.fromCallable(filterRoutePrefDao::getFilterRoute)

    override fun storeFilterRoute(filterRouteEntity: FilterRouteEntity): Completable =
        Completable.fromAction { filterRoutePrefDao.putFilterRoute(filterRouteEntity) }

    /**
     * Completes normally even when a version mismatch makes the DAO skip the write.
     */
    override fun setFiltersSynced(version: String): Completable =
        Completable.fromAction { filterRoutePrefDao.setFiltersSynced(version) }
}
