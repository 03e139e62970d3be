/*
 * Declares the model-view-presenter contract for the lookup-table filter submenu, built on the
 * base submenu contract. The View covers display: the intensity bar, the filter name on the
 * preview, scrolling to a filter, list change notifications and the favorite check state. The
 * Presenter covers behavior: filter selection, intensity updates, favorite add, remove and commit,
 * list item creation and thumbnail caching and loading. The Adapter maps a filter to its list
 * position. bindLifecycle takes and returns an Observable of the same element type, the same shape
 * that loadThumbnailsOnLutList produces.
 */
package com.navercorp.android.smarteditorextends.imageeditor.view.menu.submenu.lookup

import android.content.Context
import android.graphics.Bitmap

import com.navercorp.android.smarteditorextends.imageeditor.view.menu.submenu.SubMenuBaseContract

import io.reactivex.Observable

interface LutFilterSubMenuContract {
    interface View: SubMenuBaseContract.View {
        fun showIntensityBar(intensity: Int)
        fun showFilterNameOnPreview(filterType: LutType)
        fun hideIntensityBar()
        /**
         * The smooth and immediate scroll calls take the same arguments; isFavorite tells which
         * copy of a filter to target, since items carry their own favorite flag.
         */
        fun smoothScrollToFilter(lutType: LutType, isFavorite: Boolean)
        fun scrollToFilter(lutType: LutType, isFavorite: Boolean)
        fun notifyMenuSetChanged()
        fun notifyMenuItemChanged(position: Int)
        /**
         * This overload notifies a range of positions rather than one.
         */
        fun notifyMenuItemChanged(fromIndex: Int, toIndex: Int)
        fun startSettingActivity()
        fun getContext(): Context
        fun setFavoriteCheck(isCheck: Boolean)
        fun <T: Any> bindLifecycle(observable: Observable<T>): Observable<T>
    }

    interface Presenter: SubMenuBaseContract.Presenter {
        fun removeCurrentFilterFavorite(): Boolean
        fun addCurrentFilterAsFavorite(): Boolean
        fun onFilterSelected(item: LutFilterSubMenuItem, smoothScroll: Boolean)
        fun onFilterUpdated(intensity: Int)
        fun onFilterSettingSelected()
        val currentSelectedItem: LutFilterSubMenuItem
        fun commitCurrentFavoriteLuts()
        fun initializeView()
        fun getAllLutFilterSubMenuItems(): List<LutFilterSubMenuItem>
        fun createNewLutFilterSubMenuItems(): List<LutFilterSubMenuItem>
        fun maybeCommitFavoriteLutIntensity()
        /**
         * A null return means no thumbnail is cached for this filter and order.
         */
        fun getCachedThumbnail(lutType: LutType, filterOrder: Int): Bitmap?
        fun loadThumbnailsOnLutList(lutType: LutType, filterOrder: Int): Observable<Pair<LutType, Bitmap>>
    }

    interface Adapter {
        fun getPositionByFilterType(lutType: LutType, isFavorite: Boolean): Int
        fun renewFilterList()
    }
}
