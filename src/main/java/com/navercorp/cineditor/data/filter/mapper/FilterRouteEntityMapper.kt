/*
 * Converts between the remote route descriptor and FilterRouteEntity, but the two directions are
 * not symmetric: map drops categoryId, and reverse drops schemeVersion and filtersSynced.
 */
package com.navercorp.cineditor.data.filter.mapper

import com.navercorp.cineditor.data.filter.model.RemoteFilterRouteModel
import com.navercorp.cineditor.domain.base.Mapper
import com.navercorp.cineditor.domain.filter.entity.FilterRouteEntity

/**
 * RemoteFilterRouteModel을 FilterRouteEntity로 변환하고 그 역방향으로도 변환하는 매퍼
 */
object FilterRouteEntityMapper : Mapper<RemoteFilterRouteModel, FilterRouteEntity> {
    override fun map(from: RemoteFilterRouteModel): FilterRouteEntity {
        // Every mapped route gets schemeVersion 0 and filtersSynced false; categoryUniqueKey is
        // kept as version.
        return FilterRouteEntity(
            schemeVersion = 0,
            version = from.categoryUniqueKey,
            url = from.resourceUrl,
            fallbackUrl = from.fallbackUrl,
            filtersSynced = false
        )
    }

    /**
     * categoryId is always set to "color" because the entity has no category field. A route mapped
     * from categoryId "color" comes back unchanged, while one mapped from any other category comes
     * back as "color".
     */
    override fun reverse(from: FilterRouteEntity): RemoteFilterRouteModel {
        return RemoteFilterRouteModel(
            categoryId = "color",
            categoryUniqueKey = from.version,
            resourceUrl = from.url,
            fallbackUrl = from.fallbackUrl
        )
    }
}
