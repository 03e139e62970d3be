/*
 * Serves the bundled presets through loadFilters only, so every other FilterDataSource call fails
 * with UnsupportedOperationException.
 */
package com.navercorp.cineditor.data.filter.datasource

import com.navercorp.cineditor.domain.filter.entity.FilterEntity

import io.reactivex.Single

class FilterPresetDataSource : FilterDataSource {
    override fun loadFilters(): Single<List<FilterEntity>> {
        return Single.fromCallable {
            FILTER_PRESET
        }
    }
}
