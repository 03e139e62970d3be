/*
 * Builds the filter route entity from the remote list of resource routes.
 */
package com.navercorp.cineditor.data.filter.datasource

import com.navercorp.cineditor.data.filter.mapper.FilterRouteEntityMapper
import com.navercorp.cineditor.domain.filter.entity.FilterRouteEntity
import io.reactivex.Single

class RemoteFilterRouteDataSource(
    private val filterRetrofitApi: FilterRetrofitApi
) : FilterRouteDataSource {

    override fun loadFilterRoute(): Single<FilterRouteEntity> {
        // The first route with category id "color" is used. If none matches, first throws inside
        // map and the Single ends with that error.
        return filterRetrofitApi.getResourceRoutes()
            .map { it.first { route -> route.categoryId == "color" } }
            .map { FilterRouteEntityMapper.map(it) }
    }
}
