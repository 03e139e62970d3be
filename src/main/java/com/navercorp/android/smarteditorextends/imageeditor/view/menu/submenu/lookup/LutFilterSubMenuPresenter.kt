/*
 * Drives the LUT filter strip of the image editor, keeping three things in step: the row list
 * shown by the view (mSubMenuItems), the favorites map, and the one LUT-kind filter model applied
 * to the focused image. A row tap flows through onFilterSelected, which re-marks rows, picks a
 * film, bokeh or lookup model, applies it and removes the other two kinds. Favorites are persisted
 * as JSON through ImageEditorPreference after every change, and the filter order is read from
 * there too. createNewLutFilterSubMenuItems must build the list before initializeView can mark the
 * applied row.
 */
package com.navercorp.android.smarteditorextends.imageeditor.view.menu.submenu.lookup

import android.graphics.Bitmap

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.navercorp.android.smarteditorextends.imageeditor.common.ImageEditorPreference
import com.navercorp.android.smarteditorextends.imageeditor.configs.Logger
import com.navercorp.android.smarteditorextends.imageeditor.model.vfx.VfxFilterModel.FilterType
import com.navercorp.android.smarteditorextends.imageeditor.model.vfx.VfxLutFilterBaseModel
import com.navercorp.android.smarteditorextends.imageeditor.presenter.MainPresenter
import com.navercorp.android.smarteditorextends.imageeditor.utils.firstIndexOf
import com.navercorp.android.smarteditorextends.imageeditor.utils.lastIndexOf
import com.navercorp.android.smarteditorextends.imageeditor.utils.removeMatch
import com.navercorp.android.smarteditorextends.imageeditor.utils.GsonUtils.fromJson

import io.reactivex.Observable
import kotlin.math.max

/**
 * Registers itself with the view and snapshots the applied filters on construction, so
 * rollbackFilter can later restore them.
 */
class LutFilterSubMenuPresenter(
    private val view: LutFilterSubMenuContract.View,
    private val mainPresenter: MainPresenter
) : LutFilterSubMenuContract.Presenter {

    /**
     * Live row list shared with the view through createNewLutFilterSubMenuItems and
     * getAllLutFilterSubMenuItems. Its layout is original at index 0, then favorites, then a
     * divider only when favorites exist, then the ordered filters, then the setting row.
     */
    private val mSubMenuItems = mutableListOf<LutFilterSubMenuItem>()

    /**
     * Insertion-ordered map of favorites, whose order is the persisted and displayed order. Its
     * values are the same instances as the favorite rows in mSubMenuItems, so changing an
     * intensity here also changes the row.
     */
    private var mFavorites = linkedMapOf<LutType, LutFilterSubMenuItem>()
    /**
     * Model of whichever lookup, bokeh or film filter is in effect; null means original or
     * nothing.
     */
    private var mCurrentFilterModel: VfxLutFilterBaseModel? = null

    /**
     * Rows are matched by lutType plus isFavorite, since one LUT can appear both as a favorite row
     * and as a plain row.
     */
    override var currentSelectedItem: LutFilterSubMenuItem = LutFilterSubMenuItem.createOriginalFilterItem()
        private set

    init {
        view.setSubMenuPresenter(this)
        cacheCurrentFilterValue()
    }

    /**
     * ensureCurrentFilter must run first because updateFilterValueToView reads the model and
     * selection it sets.
     */
    override fun initializeView() {
        mainPresenter.focusedImage ?: return

        ensureCurrentFilter()
        updateFilterValueToView()

        mCurrentFilterModel?.let {
            scrollToFilter(it)

        } ?: run {
            // With no LUT-kind filter applied, marks the plain original row. The Observable runs
            // synchronously over the list.
            Observable.fromIterable(mSubMenuItems)
                .filter { !it.isFavorite && it.lutType == LutType.original }
                .subscribe { selectedItem ->
                    selectedItem.isSelected = true
                    view.notifyMenuSetChanged()
                }
        }
    }

    private fun scrollToFilter(filterModel: VfxLutFilterBaseModel) {
        view.scrollToFilter(filterModel.lutType, filterModel.isAppliedFromFavorite)
    }

    /**
     * Checks lookup first, then bokeh, then film, so if several are applied the lookup model wins.
     */
    private fun ensureCurrentFilter() {
        val focusedImage = mainPresenter.focusedImage ?: return

        mCurrentFilterModel =
            if (focusedImage.isFilterApplied(FilterType.LOOK_UP_FILTER)) {
                focusedImage.valueOf(FilterType.LOOK_UP_FILTER) as VfxLutFilterBaseModel
            } else if (focusedImage.isFilterApplied(FilterType.BOKEH_FILTER)) {
                focusedImage.valueOf(FilterType.BOKEH_FILTER) as VfxLutFilterBaseModel
            } else if (focusedImage.isFilterApplied(FilterType.FILM_FILTER)) {
                focusedImage.valueOf(FilterType.FILM_FILTER) as VfxLutFilterBaseModel
            } else {
                null
            }

        val lutType = mCurrentFilterModel?.lutType ?: LutType.original
        val isFavorite = mCurrentFilterModel?.isAppliedFromFavorite ?: false

        // The selection is rebuilt only when a filter is applied; otherwise the original-item
        // default is kept.
        mCurrentFilterModel?.let {
            currentSelectedItem = LutFilterSubMenuItem(
                0,
                isFavorite = isFavorite,
                intensity = getCurrentLutFilterIntensity(isFavorite),
                lutType = lutType
            )
        }

        // For a favorite, the stored favorite intensity overrides what the model carried.
        applyCachedFavoriteIntensity()
    }

    /**
     * Does nothing unless a model exists, the selection is a favorite row and its LUT is in
     * mFavorites. It then copies the stored intensity into the model, caches it on the image as
     * favorite and persists the favorites.
     */
    private fun applyCachedFavoriteIntensity() {
        @Suppress("LocalVariableName")
        val _lutType = currentSelectedItem.lutType
        mCurrentFilterModel ?: return

        if (!currentSelectedItem.isFavorite) {
            return
        }

        if (!mFavorites.containsKey(_lutType)) {
            return
        }

        @Suppress("LocalVariableName")
        val _item = mFavorites[_lutType]!!

        mCurrentFilterModel!!.setFavoriteIntensityPercentage(_item.intensity)

        cacheIntensityBy(_lutType, _item.intensity, true)
        commitCurrentFavoriteLuts()
    }

    private fun cacheIntensityBy(lutType: LutType, intensityPercentage: Int, isFavorite: Boolean = false) {
        val focusedImage = mainPresenter.focusedImage ?: return
        focusedImage.cacheIntensityBy(lutType, intensityPercentage, isFavorite)
    }

    /**
     * Shows the intensity that matches the row kind, ticks the favorite check and marks the
     * applied row.
     */
    private fun updateFilterValueToView() {
        mCurrentFilterModel?.let { model ->
            val isFavorite = model.isAppliedFromFavorite
            view.showIntensityBar(model.getIntensityPercentage(isFavorite))
            view.setFavoriteCheck(isFavorite)
            selectAppliedFilter(isFavorite)

            // Caches the plain, non-favorite intensity per LUT so a later plain selection can
            // restore it.
            cacheIntensityBy(model.lutType, model.getIntensityPercentage())
        }
    }

    /**
     * Marks every row matching the current selection's LUT and the given favorite flag, and
     * notifies once per match.
     */
    private fun selectAppliedFilter(isFavorite: Boolean) {
        Observable.fromIterable(mSubMenuItems)
            .filter { currentSelectedItem.lutType == it.lutType && isFavorite == it.isFavorite }
            .subscribe { selectedItem ->
                selectedItem.isSelected = true
                // Replaces the selection with the list's own row instance, so later changes act on
                // the displayed row.
                currentSelectedItem = selectedItem
                view.notifyMenuSetChanged()
            }
    }

    /**
     * Leaves exactly the rows equal to item in lutType and isFavorite selected, notifying only the
     * rows whose state flips.
     */
    override fun onFilterSelected(item: LutFilterSubMenuItem, smoothScroll: Boolean) {
        @Suppress("LocalVariableName")
        mSubMenuItems.forEachIndexed { i, _item ->
            // selection 해제
            if (_item.isSelected && (_item.lutType != item.lutType || _item.isFavorite != item.isFavorite)) {
                _item.isSelected = false
                view.notifyMenuItemChanged(i)

            } else if (!_item.isSelected && (_item.lutType == item.lutType && _item.isFavorite == item.isFavorite)) {
                _item.isSelected = true
                view.notifyMenuItemChanged(i)
            }
        }

        view.showFilterNameOnPreview(item.lutType)

        // Must be set before onFilterSelectedInternal, because getFilterModel and
        // applyCachedFavoriteIntensity read currentSelectedItem.
        currentSelectedItem = item
        val lutType = item.lutType
        // Both original and nothing mean no LUT, so all three filter kinds are removed and the
        // intensity bar is hidden.
        if (lutType == LutType.nothing || lutType == LutType.original) {
            mCurrentFilterModel = null

            view.hideIntensityBar()
            clearFilterIfApplied(FilterType.LOOK_UP_FILTER)
            clearFilterIfApplied(FilterType.BOKEH_FILTER)
            clearFilterIfApplied(FilterType.FILM_FILTER)

        } else {
            onFilterSelectedInternal(item)
        }

        if (smoothScroll) {
            view.smoothScrollToFilter(lutType, item.isFavorite)
        } else {
            view.scrollToFilter(lutType, item.isFavorite)
        }
    }

    /**
     * Intensity comes from the stored favorite value for a favorite row, or from the per-LUT cache
     * on the image for a plain row.
     */
    private fun onFilterSelectedInternal(item: LutFilterSubMenuItem) {
        val focusedImage = mainPresenter.focusedImage ?: return

        @Suppress("LocalVariableName")
        val _lutType = item.lutType
        // A null result here only happens when there is no focused image.
        mCurrentFilterModel = getFilterModel(item.lutType)
        if (mCurrentFilterModel == null) {
            Logger.e(">>", "onFilterSelectedInternal: mCurrentFilterModel is null")
            return
        }

        if (item.isFavorite) {
            applyCachedFavoriteIntensity()
            view.showIntensityBar(mCurrentFilterModel!!.getFavoriteIntensityPercentage())

        } else {
            val cachedIntensity = focusedImage.getCachedIntensityBy(_lutType)

            mCurrentFilterModel!!.setIntensityPercentage(cachedIntensity)
            view.showIntensityBar(cachedIntensity)
        }

        // The check reflects whether the LUT is a favorite at all, even when a plain row was
        // tapped.
        val isFavorite = isFavoriteLut(_lutType)
        view.setFavoriteCheck(isFavorite)

        // Only one of the three filter kinds stays applied. The new model's kind is kept and the
        // other two are removed.
        when (mCurrentFilterModel!!.filterType) {
            FilterType.FILM_FILTER -> {
                clearFilterIfApplied(FilterType.LOOK_UP_FILTER)
                clearFilterIfApplied(FilterType.BOKEH_FILTER)
            }
            FilterType.LOOK_UP_FILTER -> {
                clearFilterIfApplied(FilterType.FILM_FILTER)
                clearFilterIfApplied(FilterType.BOKEH_FILTER)
            }
            FilterType.BOKEH_FILTER -> {
                clearFilterIfApplied(FilterType.FILM_FILTER)
                clearFilterIfApplied(FilterType.LOOK_UP_FILTER)
            }
            else -> Logger.e(">>", "onFilterSelectedInternal: FilterType is weird -> ${mCurrentFilterModel!!.filterType}")
        }

        focusedImage.applyVfxFilter(mCurrentFilterModel!!, false, true)
    }

    private fun clearFilterIfApplied(filterType: FilterType) {
        val focusedImage = mainPresenter.focusedImage ?: return
        if (focusedImage.isFilterApplied(filterType)) {
            focusedImage.removeVfxFilter(filterType)
        }
    }

    private fun isFavoriteLut(lutType: LutType): Boolean {
        return mFavorites.containsKey(lutType)
    }

    /**
     * Ignored when no LUT filter is active, e.g. after original was chosen.
     */
    override fun onFilterUpdated(intensity: Int) {
        mCurrentFilterModel ?: return
        updateProgressOnFilter(intensity)
        view.showIntensityBar(intensity)
    }

    /**
     * A favorite row changes only the model's favorite intensity; it reaches mFavorites and
     * storage later through maybeCommitFavoriteLutIntensity. A plain row also caches the value per
     * LUT on the image.
     */
    private fun updateProgressOnFilter(intensity: Int) {
        val focusedImage = mainPresenter.focusedImage ?: return

        mCurrentFilterModel!!.isAppliedFromFavorite = currentSelectedItem.isFavorite

        if (currentSelectedItem.isFavorite) {
            mCurrentFilterModel!!.setFavoriteIntensityPercentage(intensity)

        } else {
            mCurrentFilterModel!!.setIntensityPercentage(intensity)

            cacheIntensityBy(mCurrentFilterModel!!.lutType, intensity)
        }

        focusedImage.applyVfxFilter(mCurrentFilterModel!!)
    }

    /**
     * original and nothing share the unfiltered thumbnail; other types read the filtered cache
     * keyed by LUT.
     */
    override fun getCachedThumbnail(lutType: LutType, filterOrder: Int): Bitmap? {
        return when (lutType) {
            LutType.original,
            LutType.nothing -> {
                // unfiltered thumbnail
                LutFilteredThumbCache.getThumb()
            }
            else -> {
                LutFilteredThumbCache.getFilteredThumb(lutType)
            }
        }

    }

    /**
     * Builds a filtered thumbnail only for an order inside the row list, wrapped by the view's
     * bindLifecycle. Out of range or with no focused image, it emits nothing.
     */
    override fun loadThumbnailsOnLutList(lutType: LutType, filterOrder: Int): Observable<Pair<LutType, Bitmap>> {
        if (filterOrder in 0 until mSubMenuItems.size) {
            val focusedImage = mainPresenter.focusedImage ?: return Observable.empty()

            return view.bindLifecycle(
                LutFilteredThumbCache.createLutFilteredThumb(focusedImage.path, view.getContext(), lutType)
            )
        } else {
            return Observable.empty()
        }
    }

    /**
     * Film path wins over bokeh path; any other LUT uses the lookup filter. Reuses the image's
     * model of that kind and retargets it to the new LUT and the selection's favorite flag.
     */
    private fun getFilterModel(lutType: LutType): VfxLutFilterBaseModel? {
        val focusedImage = mainPresenter.focusedImage ?: return null
        var filterType = FilterType.LOOK_UP_FILTER

        if (lutType.hasFilmPath()) {
            filterType = FilterType.FILM_FILTER
        } else if (lutType.hasBokehPath()) {
            filterType = FilterType.BOKEH_FILTER
        }

        val filterModel = focusedImage.valueOf(filterType) as VfxLutFilterBaseModel
        filterModel.isAppliedFromFavorite = currentSelectedItem.isFavorite
        filterModel.lutType = lutType

        return filterModel
    }

    /**
     * Snapshots all three kinds so rollbackFilter can restore them; skipped when no image is
     * focused.
     */
    override fun cacheCurrentFilterValue() {
        mainPresenter.focusedImage ?: return

        mainPresenter.cacheCurrentAppliedVfxValue(FilterType.LOOK_UP_FILTER)
        mainPresenter.cacheCurrentAppliedVfxValue(FilterType.BOKEH_FILTER)
        mainPresenter.cacheCurrentAppliedVfxValue(FilterType.FILM_FILTER)
    }

    override fun rollbackFilter() {
        mainPresenter.rollbackVfxFilter(FilterType.LOOK_UP_FILTER)
        mainPresenter.rollbackVfxFilter(FilterType.BOKEH_FILTER)
        mainPresenter.rollbackVfxFilter(FilterType.FILM_FILTER)
    }

    override fun onFilterSettingSelected() {
        view.startSettingActivity()
    }

    /**
     * Adds the currently selected filter to the favorites, after the last favorite item, and selects it.
     * Returns false if it is already a favorite.
     */
    override fun addCurrentFilterAsFavorite(): Boolean {
        @Suppress("RedundantIf")
        if (currentSelectedItem.isFavorite) {
            return false

        } else if (mFavorites.containsKey(currentSelectedItem.lutType)) {
            return false
        }

        val hasNoFavorite = mFavorites.isEmpty()

        // The favorite starts from the model's plain intensity, 0 without a model. For example, a
        // plain LUT at 70 becomes a favorite at 70.
        val currentFilter = LutFilterSubMenuItem(
            0,
            isFavorite = true,
            intensity = getCurrentLutFilterIntensity(false),
            lutType = currentSelectedItem.lutType
        )

        mFavorites[currentSelectedItem.lutType] = currentFilter

        commitCurrentFavoriteLuts()

        // Add after last index of favorites
        val lastIndex = mSubMenuItems.lastIndexOf { it.isFavorite }
        // With no favorite row yet, the new one goes to index 1, just after the original row.
        val insertIndex = if (lastIndex != -1) lastIndex + 1 else 1
        mSubMenuItems.add(insertIndex, currentFilter)

        // Add Divider
        if (hasNoFavorite) {
            // A leftover divider is reused rather than duplicated. Otherwise the divider goes to
            // index 2, right after the first favorite.
            if (mSubMenuItems.any { it.isDivider }) {
                onFilterSelected(currentFilter, true)
                return true
            }

            mSubMenuItems.add(2, LutFilterSubMenuItem.createDividerItem())
        }

        // Selecting the new row also makes applyCachedFavoriteIntensity copy the new intensity
        // into the model.
        onFilterSelected(currentFilter, true)

        return true
    }

    override fun removeCurrentFilterFavorite(): Boolean {
        @Suppress("LocalVariableName")
        val _lutType = currentSelectedItem.lutType

        // If the filter is not a favorite, then do nothing.
        val hasDeletedItem = mFavorites.containsKey(_lutType)
        if (!hasDeletedItem) {
            return false
        }

        // When the plain row is selected, only the favorite copy row is removed and the selection
        // stays.
        val isSelectedFilterInAll = !currentSelectedItem.isFavorite
        if (isSelectedFilterInAll) {
            // Remove the favorite copy from SubMenuItems.
            mSubMenuItems.removeMatch { it.isFavorite && it.lutType == _lutType }

        } else {
            removeFavoriteOnSubMenuItems(_lutType)

            // If no other favorite remains, scroll to 'original',
            // else, scroll to the previous favorite item.
            val selectAfterDeletion = if (mFavorites.size <= 1) {
                LutType.original
            } else {
                // Picks the key just before the deleted one in insertion order, or the one after it
                // when the first is deleted. For example, with favorites A, B, C, deleting C gives B.
                val deletedKeyIndex = mFavorites.keys.indexOf(_lutType)
                // Deleting the first key picks the second; with A, B, C, deleting A gives B.
                mFavorites.keys.elementAt(if (deletedKeyIndex > 0) max(deletedKeyIndex - 1, 0) else 1)
            }

            // Scroll after deletion
            val hasFavoriteAtLeast = mFavorites.size >= 2
            // mFavorites still holds the deleted key here, so a size of 2 or more means a favorite
            // remains to scroll to.
            view.smoothScrollToFilter(selectAfterDeletion, hasFavoriteAtLeast)
        }

        // Removed from the map only after the index lookups above, which need the deleted key
        // present.
        mFavorites.remove(_lutType)

        shouldRemoveDividerItem()

        commitCurrentFavoriteLuts()

        return true
    }

    private fun removeFavoriteOnSubMenuItems(lutType: LutType) {
        // After removal, deletionIndex points at the row that followed the deleted one.
        val deletionIndex = removeIfIndexed(mSubMenuItems) {
            it.isFavorite && it.lutType == lutType

        }.also {
            if (it < 0) {
                return
            }
        }

        // 1. If next item marked FAVORITE, select the next item which same position with deleted just before.
        // 2. If previous item marked FAVORITE, select the previous item.
        // 3. Otherwise, select 'original'
        val previousItem = mSubMenuItems.getOrNull(deletionIndex - 1)
        // The row that followed the deleted one, now sitting at deletionIndex.
        val nextItem = mSubMenuItems.getOrNull(deletionIndex)

        if (nextItem != null && nextItem.isFavorite) {
            selectFavoriteFilter(deletionIndex)
        } else if (previousItem != null && previousItem.isFavorite) {
            selectFavoriteFilter(deletionIndex - 1)
        } else {
            selectOriginalFilter()
        }
    }

    /**
     * Skips silently when the index is out of range or the row is not a favorite.
     */
    private fun selectFavoriteFilter(filterIndex: Int) {
        @Suppress("LocalVariableName")
        val _item = mSubMenuItems.getOrNull(filterIndex)
            ?.takeIf { it.isFavorite }
            ?: return

        onFilterSelected(_item, true)
    }

    /**
     * Index 0 is always the original row built by createNewLutFilterSubMenuItems.
     */
    private fun selectOriginalFilter() {
        val filterIndex = 0
        mSubMenuItems.getOrNull(filterIndex)?.let {
            onFilterSelected(it, true)
        }
    }

    /**
     * Remove FAVORITE Divider item on SubMenuItems
     * When favorites list is empty.
     */
    private fun shouldRemoveDividerItem() {
        // Keeps the divider while any favorite remains.
        if (mFavorites.isNotEmpty()) return

        val index = mSubMenuItems.firstIndexOf { it.isDivider }
        if (index >= 0) {
            mSubMenuItems.removeAt(index)
        }
    }

    /**
     * Clears and refills the shared list in place, so references the view already holds see the
     * new rows.
     */
    override fun createNewLutFilterSubMenuItems(): List<LutFilterSubMenuItem> {
        mSubMenuItems.clear()
        mSubMenuItems.add(LutFilterSubMenuItem.createOriginalFilterItem())

        // load favorites
        mFavorites = getFavoriteLutsFromJson()
        if (mFavorites.isNotEmpty()) {
            mSubMenuItems.addAll(mFavorites.values)
            mSubMenuItems.add(LutFilterSubMenuItem.createDividerItem())
        }

        // load the rest
        mSubMenuItems.addAll(getFilterOrder())

        mSubMenuItems.add(LutFilterSubMenuItem.createSettingItem())

        return mSubMenuItems
    }

    /**
     * fetches favorite LUTs from ImageEditorPreference
     */
    private fun getFavoriteLutsFromJson(): LinkedHashMap<LutType, LutFilterSubMenuItem> {
        var list: List<LutValuePair>? = null
        try {
            // A missing preference, a null context or bad JSON all end as an empty map.
            list = fromJson<List<LutValuePair>>(Gson(), ImageEditorPreference.getFavoriteLuts(requireNotNull(view.getContext())))
        } catch (ignored: Exception) {
        }

        if (list == null) {
            return linkedMapOf()
        }

        val favoriteMap = linkedMapOf<LutType, LutFilterSubMenuItem>()

        list.forEach {
            val lutType = LutType.getLutTypeFrom(it.lutName)
            // If two entries resolve to the same LutType, the later value wins but the key keeps
            // its first position.
            favoriteMap[lutType] = LutFilterSubMenuItem(0, isFavorite = true, intensity = it.intensity, lutType = lutType)

            Logger.d("fromJson", "lutType: $lutType")
        }

        for (key in favoriteMap.keys) {
            Logger.d("fromJson_afterLoad", "lutType: $key")
        }

        return favoriteMap
    }

    /**
     * Only for a favorite row. It writes the model's favorite intensity into the stored item (also
     * the displayed row), persists it and tells the main presenter which LUT changed.
     */
    override fun maybeCommitFavoriteLutIntensity() {
        if (!currentSelectedItem.isFavorite) {
            return
        }

        @Suppress("LocalVariableName")
        val _lutType = currentSelectedItem.lutType
        val currentLutFzilterIntensity = getCurrentLutFilterIntensity(true)

        mFavorites.forEach {
            if (it.key == _lutType) {
                it.value.intensity = currentLutFzilterIntensity
                commitCurrentFavoriteLuts()
                mainPresenter.notifyFavoriteLutIntensityChanges(_lutType)
                return
            }
        }
    }

    /**
     * Commit the current favorite luts.
     */
    override fun commitCurrentFavoriteLuts() {
        val list = mutableListOf<LutValuePair>()

        // Serialized in map order, so the favorite order survives reloads. Entries keyed original
        // or nothing are never stored.
        mFavorites.forEach {
            if (it.key != LutType.nothing && it.key != LutType.original) {
                list.add(
                    LutValuePair(it.value.intensity, it.key.filepath)
                )
            }
        }

        // Storage failures, including a null context, are swallowed, and the in-memory favorites
        // stay as they are.
        kotlin.runCatching {
            ImageEditorPreference.setFavoriteLuts(requireNotNull(view.getContext()), Gson().toJson(list))
        }
    }

    private fun getFilterOrder(): List<LutFilterSubMenuItem> {
        val gson = GsonBuilder().setPrettyPrinting().create()
        var menuItemList: List<LutFilterSubMenuItem>? = null
        var needsToLoadDefaultList = true

        try {
            menuItemList = fromJson<List<LutFilterSubMenuItem>>(gson, 
                ImageEditorPreference.getFilterOrder(requireNotNull(view.getContext())) ?: ""
            )

            // A saved order is used only if it parsed, is non-empty and every entry has a LUT
            // name.
            if (menuItemList != null && !menuItemList.isEmpty() && menuItemList.all { it.lutType.name.isNotEmpty() }) {
                needsToLoadDefaultList = false
            }
        } catch (ignored: Exception) {
        }

        // The default order follows LutType declaration order without original and nothing, starts
        // at intensity 0, and is saved for next time.
        if (needsToLoadDefaultList) {
            menuItemList = mutableListOf()
            LutType.values().forEach {
                // except
                if (it != LutType.nothing && it != LutType.original) {
                    val item = LutFilterSubMenuItem(0, lutType = it, intensity = 0, isFavorite = false)
                    (menuItemList as MutableList).add(item)
                }
            }

            kotlin.runCatching {
                ImageEditorPreference.setFilterOrder(requireNotNull(view.getContext()), gson.toJson(menuItemList))
            }
        }

        return menuItemList ?: mutableListOf()
    }

    /**
     * Returns 0 when no LUT filter is active.
     */
    private fun getCurrentLutFilterIntensity(isFavorite: Boolean): Int {
        return mCurrentFilterModel?.getIntensityPercentage(isFavorite) ?: 0
    }

    /**
     * Removes only the first match and returns its position. The counter starts at -1, so an empty
     * collection returns -1.
     */
    private fun <T> removeIfIndexed(items: MutableIterable<T>, predicate: (T) -> Boolean): Int {
        val iterator = items.iterator()
        var index = -1

        while (iterator.hasNext()) {
            index++
            if (predicate(iterator.next())) {
                iterator.remove()
                break
            }
        }

        return index
    }

    /**
     * Returns the live list rather than a copy.
     */
    override fun getAllLutFilterSubMenuItems(): List<LutFilterSubMenuItem> {
        return mSubMenuItems
    }
}
