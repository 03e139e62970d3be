/*
 * Copies the same eight fields one-to-one between the Room-stored LocalFilterModel and the domain
 * FilterEntity, in both directions, with no defaults or conversions. Because nothing is dropped or
 * renamed, either side can be rebuilt from the other.
 */
package com.navercorp.cineditor.data.filter.mapper

import com.navercorp.cineditor.data.filter.model.LocalFilterModel
import com.navercorp.cineditor.domain.base.Mapper
import com.navercorp.cineditor.domain.filter.entity.FilterEntity

/**
 * LocalFilterModel을 FilterEntity로 변환하고 그 역방향으로도 변환하는 매퍼
 */
object FilterLocalModelToEntityMapper : Mapper<LocalFilterModel, FilterEntity> {
    /**
     * Nullable thumbStoredPath and storedPath pass through unchanged, so a null path on the stored
     * row stays null on the entity.
     */
    override fun map(from: LocalFilterModel): FilterEntity {
        return FilterEntity(
            id = from.id,
            version = from.version,
            title = from.title,
            nick = from.nick,
            url = from.url,
            thumbUrl = from.thumbUrl,
            thumbStoredPath = from.thumbStoredPath,
            storedPath = from.storedPath
        )
    }

    /**
     * Mirrors map field by field and produces a row ready for the filter table.
     */
    override fun reverse(from: FilterEntity): LocalFilterModel {
        return LocalFilterModel(
            id = from.id,
            version = from.version,
            title = from.title,
            nick = from.nick,
            url = from.url,
            thumbUrl = from.thumbUrl,
            thumbStoredPath = from.thumbStoredPath,
            storedPath = from.storedPath,
        )
    }
}
