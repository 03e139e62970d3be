/*
 * Exposes the repository's filter list as a use case that takes no input.
 */
package com.navercorp.cineditor.domain.filter.usecase

import com.navercorp.cineditor.domain.base.SingleUseCase
import com.navercorp.cineditor.domain.filter.entity.FilterEntity
import com.navercorp.cineditor.domain.filter.repositoty.FilterRepository

import io.reactivex.Single

class LoadFilterUseCase(
    private val filterRepository: FilterRepository,
) : SingleUseCase<Unit, List<FilterEntity>> {
    /**
     * param is ignored. Repository errors, including the default UnsupportedOperationException,
     * reach the subscriber unchanged.
     */
    override fun execute(param: Unit?): Single<List<FilterEntity>> {
        return filterRepository.loadFilters()
    }
}
