/*
 * Holds at most one VfxFilterModel per FilterType and announces changes through two
 * PublishSubjects, one for applied models and one for cleared ones. Removal is deferred: a model
 * is only flagged shouldBeDeletedBeforeCommit and stays stored until commitVfxFilters drops
 * flagged entries. That commit also clears the cache and state of every survivor and re-applies
 * it. Rollback either restores a model's cached value or drops the model entirely.
 */
package com.navercorp.android.smarteditorextends.imageeditor.model

import com.navercorp.android.smarteditorextends.imageeditor.model.vfx.VfxCorrectionFilterModel
import com.navercorp.android.smarteditorextends.imageeditor.model.vfx.VfxFilterModel
import com.navercorp.android.smarteditorextends.imageeditor.model.vfx.VfxFilterModel.FilterType

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

class VfxFilterModelHolder {
    private val appliedFilters = hashMapOf<FilterType, VfxFilterModel>()

    private val applyFilterSubject = PublishSubject.create<VfxFilterModel>()
    private val removeFilterSubject = PublishSubject.create<VfxFilterModel>()

    fun of(filterType: FilterType): VfxFilterModel {
        // A missing model is built by invoking filterType.filterModel with no arguments and is
        // stored, so later calls return the same instance.
        return appliedFilters[filterType] ?: let {
            val clazz = filterType.filterModel
            appliedFilters.getOrPut(filterType) { clazz() }
        }
    }

    fun applyVfxFilter(
        filterModel: VfxFilterModel,
        deleteBeforeCommit: Boolean = false,
        refresh: Boolean = false
    ) {
        // Because the default is false, re-applying a model also cancels a pending removal.
        filterModel.shouldBeDeletedBeforeCommit = deleteBeforeCommit
        appliedFilters[filterModel.filterType] = filterModel

        // With refresh, subscribers see a clear event for the model before its apply event.
        if (refresh) removeFilterSubject.onNext(filterModel)

        applyFilterSubject.onNext(filterModel)
    }

    fun rollbackFilter(filterType: FilterType) {
        val appliedFilter = appliedFilters[filterType] ?: return

        // With a cache, the model is unflagged, restored and re-emitted as applied; without one,
        // it is removed, its state is cleared and a clear event is emitted.
        if (appliedFilter.hasCache) {
            appliedFilter.shouldBeDeletedBeforeCommit = false
            appliedFilter.resetToCachedValue()
            applyVfxFilter(appliedFilter)
        } else {
            appliedFilters.remove(filterType)?.clearState()
            removeFilterSubject.onNext(appliedFilter)
        }

        if (appliedFilter is VfxCorrectionFilterModel) {
            appliedFilter.clearRecentIntensity()
        }
    }

    fun removeVfxFilter(filterType: FilterType) {
        appliedFilters[filterType]?.let {
            // The entry stays in the map, so applyVfxFilter can undo this until commitVfxFilters
            // removes it.
            it.shouldBeDeletedBeforeCommit = true
            removeFilterSubject.onNext(it)
        }
    }

    fun commitVfxFilters() {
        // The removal runs only when fromIterable pulls the iterator during subscribe, and then
        // each survivor is emitted as applied.
        Iterable { removeIf { it.shouldBeDeletedBeforeCommit } }
            .let { Observable.fromIterable(it) }
            .subscribe {
                it.value.clearCache()
                it.value.clearState()
                // Re-putting an existing key does not change the HashMap's structure, so the
                // iteration continues.
                applyVfxFilter(it.value)
            }
    }

    fun applyAllFilters() {
        // Re-emits every stored model, including ones flagged for deletion.
        appliedFilters
            .values
            .let { Observable.fromIterable(it) }
            .subscribe(applyFilterSubject::onNext)
    }

    fun isFilterApplied(filterType: FilterType): Boolean {
        val vfxFilterModel = appliedFilters[filterType] ?: return false
        if (vfxFilterModel.shouldBeDeletedBeforeCommit) return false

        // A correction model counts as applied only if bit 1 of its flags is set or its viewing
        // intensity is nonzero; for example, flags 0 with intensity 0 gives false.
        return if (vfxFilterModel is VfxCorrectionFilterModel) {
            if (vfxFilterModel.flags.hasFlag(1)) {
                true
            } else {
                vfxFilterModel.viewingIntensity != 0
            }
        } else {
            true
        }
    }

    fun getAppliedFiltersAsList(): List<VfxFilterModel> = appliedFilters.values.toList()

    fun cacheAppliedValue(filterType: FilterType) {
        // Only models that isFilterApplied accepts get their value cached.
        appliedFilters[filterType]
            ?.takeIf { isFilterApplied(filterType) }
            ?.cacheAppliedValue()
    }

    fun hasCache(filterType: FilterType): Boolean {
        return appliedFilters[filterType]?.hasCache == true
    }

    fun clearRecentCache(filterType: FilterType) {
        appliedFilters[filterType]?.clearRecentCache()
    }

    fun clearCache(filterType: FilterType) {
        appliedFilters[filterType]?.clearCache()
    }

    val vfxFilterApplySubject: PublishSubject<VfxFilterModel>
        get() = applyFilterSubject

    val vfxFilterClearSubject: PublishSubject<VfxFilterModel>
        get() = removeFilterSubject

    // Removes matching entries after clearing their state; returns a new iterator over the remaining entries.
    private fun removeIf(
        predicate: (VfxFilterModel) -> Boolean
    ): Iterator<Map.Entry<FilterType, VfxFilterModel>> {
        val iterator = appliedFilters.entries.iterator()
        while (iterator.hasNext()) {
            val entry = iterator.next()
            if (predicate(entry.value)) {
                entry.value.clearState()
                iterator.remove()
            }
        }
        return appliedFilters.entries.iterator()
    }

    /**
     * The infix and binds tighter than !=, so 3.hasFlag(1) is true and 2.hasFlag(1) is false.
     */
    private fun Int.hasFlag(flag: Int): Boolean = this and flag != 0
}
