/*
 * Holds one row of the filter submenu list: a real filter, the original image, a setting entry or
 * a divider, distinguished by viewType. The factories build the fixed rows, and Gson annotations
 * decide which fields take part in serialization.
 */
package com.navercorp.android.smarteditorextends.imageeditor.view.menu.submenu.lookup

import com.google.gson.annotations.Expose

class LutFilterSubMenuItem @JvmOverloads constructor(
    @field:Expose
    val viewType: Int,
    @field:Expose
    val isFavorite: Boolean,
    @field:Expose
    var intensity: Int,
    @field:Expose
    val lutType: LutType,
    @Transient
    var isSelected: Boolean = false
) {
    val isDivider: Boolean
        get() = viewType == VIEW_TYPE_DIVIDER

    val isSetting: Boolean
        get() = viewType == VIEW_TYPE_SETTING

    companion object {
        const val VIEW_TYPE_ORIGINAL = 0
        private const val VIEW_TYPE_SETTING = 1
        private const val VIEW_TYPE_DIVIDER = 2

        /**
         * Divider and setting rows are placeholders with intensity 0 and LutType.nothing, so code
         * must check isDivider or isSetting rather than lutType.
         */
        @JvmStatic
        fun createDividerItem() : LutFilterSubMenuItem = LutFilterSubMenuItem(VIEW_TYPE_DIVIDER, false, 0, LutType.nothing)

        @JvmStatic
        fun createSettingItem() : LutFilterSubMenuItem = LutFilterSubMenuItem(VIEW_TYPE_SETTING, false, 0, LutType.nothing)

        @JvmStatic
        fun createOriginalFilterItem() : LutFilterSubMenuItem = LutFilterSubMenuItem(VIEW_TYPE_ORIGINAL, false,0, LutType.original)
    }
}
