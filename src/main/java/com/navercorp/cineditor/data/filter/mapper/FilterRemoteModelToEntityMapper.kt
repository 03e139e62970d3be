/*
 * Builds a FilterEntity from a remote filter item, filling gaps with defaults. It works in one
 * direction only.
 */
package com.navercorp.cineditor.data.filter.mapper

import com.navercorp.cineditor.data.filter.model.RemoteFilterModel
import com.navercorp.cineditor.domain.base.Mapper
import com.navercorp.cineditor.domain.filter.entity.FilterEntity

/**
 * RemoteFilterModel을 FilterEntity로 변환하는 매퍼
 * 역방향은 구현하지 않습니다.
 */
object FilterRemoteModelToEntityMapper : Mapper<RemoteFilterModel, FilterEntity> {
    /**
     * Widens the Int version to Long, turns a null title or shortTitle into an empty string, sets
     * both stored paths to null and drops serviceList.
     */
    override fun map(from: RemoteFilterModel): FilterEntity {
        return FilterEntity(
            id = from.itemId,
            version = from.version.toLong(),
            title = from.title ?: "",
            nick = from.shortTitle ?: "",
            url = from.resourceUrl,
            thumbUrl = from.thumbnailUrl,
            thumbStoredPath = null,
            storedPath = null
        )
    }

    /**
     * Always throws, so callers may use only map.
     */
    override fun reverse(from: FilterEntity): Nothing {
        throw UnsupportedOperationException()
    }
}
