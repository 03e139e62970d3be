/*
 * Turns a stored filter entity into a lookup-type ColorFilter for the filter menu. It copies the
 * nick, id and thumbnail path, and sets intensity to the maximum constant.
 */
package com.navercorp.cineditor.presentation.menu.filter

import com.navercorp.cineditor.common.Constants
import com.navercorp.cineditor.domain.base.Mapper
import com.navercorp.cineditor.domain.filter.entity.FilterEntity
import com.navercorp.cineditor.model.filter.ColorFilter
import com.navercorp.cineditor.model.filter.ColorFilterType

object ColorFilterMapper: Mapper<FilterEntity, ColorFilter> {
    override fun map(from: FilterEntity): ColorFilter {
        // A null stored path becomes an empty string, and the third constructor argument is always
        // false.
        return ColorFilter(ColorFilterType.LOOKUP, from.storedPath.orEmpty(), false).apply {
            filterName = from.nick
            filterId = from.id
            thumbPath = from.thumbStoredPath
            intensity = Constants.FILTER_INTENSITY_MAX
        }
    }

    override fun reverse(from: ColorFilter): FilterEntity {
        throw UnsupportedOperationException()
    }
}
