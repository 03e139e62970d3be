/*
 * Backs the filter menu: it keeps the clip's color filter as it was on entry, tracks the filter
 * the user picks, and writes each change straight into the current clip through setFilter so the
 * preview updates. init must run first, since it copies the clip's filter and seeds the selection.
 * syncFilters then fetches the list, remaps the selection onto the list's matching instance and
 * publishes the list. Tile clicks, seekbar moves and restore all go through setFilter, and
 * isMenuMediaValueChanged compares the selection against the entry copy.
 */
package com.navercorp.cineditor.presentation.menu.filter

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.navercorp.apollo.uisupport.ProgressState
import com.navercorp.apollo.uisupport.Result
import com.navercorp.apollo.uisupport.extension.asResult
import com.navercorp.apollo.uisupport.extension.bind
import com.navercorp.apollo.uisupport.extension.syncProgressState
import com.navercorp.apollo.uisupport.livedata.LiveData2
import com.navercorp.apollo.uisupport.livedata.MutableLiveData2
import com.navercorp.cineditor.common.Constants
import com.navercorp.cineditor.common.nclicks.NEvent
import com.navercorp.cineditor.domain.base.SchedulerProvider
import com.navercorp.cineditor.domain.filter.usecase.LoadFilterUseCase
import com.navercorp.cineditor.domain.filter.usecase.SyncFiltersUseCase
import com.navercorp.cineditor.model.filter.ColorFilter
import com.navercorp.cineditor.presentation.CineditorViewModel
import com.navercorp.cineditor.presentation.menu.MenuBaseViewModel

class FilterMenuViewModel(
    private val schedulerProvider: SchedulerProvider,
    private val loadFiltersUseCase: LoadFilterUseCase,
    private val syncFiltersUseCase: SyncFiltersUseCase
) : MenuBaseViewModel() {

    /**
     * Copy of the clip's filter taken in init; null means the clip had no filter, which the menu
     * treats as the original tile.
     */
    private var originFilter: ColorFilter? = null
    private var selectedFilterIndex: Int = 0

    /**
     * Starts at the maximum, so the seekbar shows full strength before any filter is picked.
     */
    private val _seekbarIntensity = MutableLiveData2(Constants.FILTER_INTENSITY_MAX)
    val seekbarIntensity: LiveData2<Int> = _seekbarIntensity

    private val _filter = MutableLiveData<ColorFilter?>()
    val filter: LiveData<ColorFilter?> = _filter

    private val _filterResult = MutableLiveData<Result<List<ColorFilter>>>()
    val filterResult: LiveData<Result<List<ColorFilter>>> = _filterResult

    private val _isLoading = MutableLiveData<ProgressState>()
    val isLoading: LiveData<ProgressState> = _isLoading

    /**
     * A null or file-backed filter is applied at once, and choosing the original tile (null) sets
     * the seekbar to 0. A filter with a blank file path is not applied and starts a new sync
     * instead, but only while _isLoading holds IDLE, so a value that was never set also skips it.
     */
    val onClickFilter: (ColorFilter?, Int) -> Unit = { filter, index ->
        if (isValidFilter(filter)) {
            _filter.value = filter
            _seekbarIntensity.value = filter?.intensity ?: 0
            setFilter(filter)
        } else if (_isLoading.value == ProgressState.IDLE) {
            syncFilters()
        }
    }

    /**
     * Matches by name rather than identity, so a copy still counts as selected; with no filter
     * selected, null equals null and the original tile, which passes null, is the selected one.
     */
    val isSelectedFilter: (ColorFilter?) -> Boolean = { filter ->
        val selectedFilter = _filter.value

        filter?.filterName == selectedFilter?.filterName
    }

    fun getSelectedFilterIndex(): Int {
        val hasSelectedFilter = filter.value != null
        val hasFilters = filterResult.value?.result != null

        return if (hasSelectedFilter && hasFilters) {
            // indexOf relies on ColorFilter equality; if the selection is not in the list it
            // returns -1, which the +1 turns into 0, the original tile. Example: a selection at
            // list position 2 gives 3.
            val index = filterResult.value?.result?.indexOf(filter.value!!) ?: 0
            index + 1 // 0 : original, start from 1
        } else {
            0 // if there is no selected filter, index is 'ORIGINAL'
        }
    }

    override fun init(globalViewModel: CineditorViewModel) {
        super.init(globalViewModel)

        // Copied twice, once for originFilter and once for the selection, so intensity edits made
        // in place on the selection never reach the stored original.
        val originFilter = globalViewModel.currentClip?.filters?.colorFilter?.copy()

        this.originFilter = originFilter
        _filter.value = originFilter?.copy()
    }

    override fun isTimelineTrimEnable(): Boolean {
        return true
    }

    override fun isMenuMediaValueChanged(): Boolean {
        // Uses equality, so an intensity edit on the same filter also counts as a change.
        return originFilter != _filter.value
    }

    override fun restoreMenuMediaValue(): Boolean {
        // Pushes the entry copy back into the clip, null included.
        setFilter(originFilter)

        return true
    }

    /**
     * Sync filters at first, if error occurred, load filters instead.
     */
    fun syncFilters() {
        // If syncing fails, the stream switches to the local load. On the UI thread the selection
        // is remapped before the result is assigned here, so observers redraw with the list's own
        // filter instance already selected.
        syncFiltersUseCase.execute()
            .subscribeOn(schedulerProvider.io())
            .onErrorResumeNext { loadFiltersUseCase.execute() }
            .map(ColorFilterMapper::mapAll)
            .syncProgressState(_isLoading)
            .asResult(_filterResult)
            .observeOn(schedulerProvider.ui())
            .subscribe { result ->
                initCurrentFilter(result.result)
                _filterResult.value = result
            }
            .bind(this)
    }

    private fun isValidFilter(filter: ColorFilter?): Boolean {
        // Null stands for the original tile and is always valid; any other filter needs a
        // non-blank file path.
        return (filter == null) || filter.filePath.isNotBlank()
    }

    fun setIntensityFromSeekbar(progress: Int, fromUser: Boolean) {
        // Programmatic seekbar changes are ignored, so updating seekbarIntensity never writes back
        // into the filter.
        if (!fromUser) {
            return
        }

        _seekbarIntensity.value = progress
        val selectedFilter = _filter.value ?: return
        // Edited in place: the selection is the same object the clip holds after setFilter, and
        // isIntensityChanged makes its tile show the number.
        selectedFilter.intensity = progress
        selectedFilter.isIntensityChanged = true
        setFilter(selectedFilter)
    }

    fun onStartTrackingTouch() {
        NEvent.Movedit.ft_slider_scroll()

        _filter.value?.let {
            it.filterId?.let { id ->
                NEvent.Movedit.ft_params_scroll(id)
            }
        }
    }

    private fun setFilter(filter: ColorFilter?) {
        // With no current clip nothing is stored, but the media update is still signalled.
        globalViewModel.currentClip?.filters?.colorFilter = filter
        globalViewModel.notifyMediaUpdated()
    }

    /** 선언 된 originFilter와 filterResult 안에 data class가 다를 수 있으므로 업데이트된 filterResult 안의 filter 객체를 originFilter와 같도록 세팅 합니다.
     *  세팅 후, 선택된 filter는 업데이트 된 filterResult안에 있는 colorFilter가 됩니다.
     */
    private fun initCurrentFilter(filters: List<ColorFilter>?) {
        if (filters == null) return

        // Example: an entry filter named A with intensity 40 makes the list's A entry carry 40 and
        // become the selection. When no entry matches, the selection is left as it was, and the
        // clip itself is not updated here.
        val filter = filters
            .firstOrNull { it.filterName == originFilter?.filterName }

        if (filter != null) {
            filter.isIntensityChanged = true
            filter.intensity = originFilter?.intensity ?: Constants.FILTER_INTENSITY_MAX
            _filter.value = filter
        }
    }

    override fun cancel() {
        // The event is logged before the base class handles the cancel.
        NEvent.Movedit.ft_cancel()
        super.cancel()
    }

    override fun confirm() {
        NEvent.Movedit.ft_confirm()
        super.confirm()
    }
}
