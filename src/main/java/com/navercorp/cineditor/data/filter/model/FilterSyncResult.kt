/*
 * Compares local and remote filter lists through FilterSyncResultBase, keying each filter by id
 * and using its Long version for comparison.
 */
package com.navercorp.cineditor.data.filter.model

import com.navercorp.cineditor.data.support.FilterSyncResultBase
import com.navercorp.cineditor.domain.filter.entity.FilterEntity

class FilterSyncResult(
    localItems: List<FilterEntity>,
    remoteItems: List<FilterEntity>
) : FilterSyncResultBase<FilterEntity, String, Long>(
    localItems = localItems,
    remoteItems = remoteItems,
    keyAccessor = { filter: FilterEntity ->
        filter.id
    },
    versionAccessor = { filter: FilterEntity ->
        filter.version
    }
) {

    // Reports only counts, for example "Removed : 1, Outdated: 0, Added: 2".
    override fun toString(): String {
        return "Removed : ${removed.size}, " +
            "Outdated: ${outdated.size}, Added: ${newlyAdded.size}"
    }
}
