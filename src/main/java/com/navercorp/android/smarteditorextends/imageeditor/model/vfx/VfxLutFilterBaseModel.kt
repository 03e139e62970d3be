/*
 * Holds the state that LUT filter models share: the LUT type, a normal intensity, a separate
 * favorite intensity and a flag that picks between them. Both intensities are stored as floats
 * from 0 to 1 and shown as whole percentages.
 */
package com.navercorp.android.smarteditorextends.imageeditor.model.vfx

import com.navercorp.android.smarteditorextends.imageeditor.view.menu.submenu.lookup.LutType

abstract class VfxLutFilterBaseModel(
    var lutType: LutType
): VfxFilterModel() {

    var intensity = 1f  // Range: 0~1

    var isAppliedFromFavorite: Boolean = false // 즐겨찾기에 의해서 적용됬니?
    var favoriteIntensity = 1f // 즐겨찾기의 강도 값. // Range: 0~1

    /**
     * @return 0 ~ 100 사이의 값으로 반환합니다.
     */
    fun getIntensityPercentage(applyFromFavorite: Boolean) = if (applyFromFavorite) getFavoriteIntensityPercentage() else getIntensityPercentage()

    /**
     * toInt truncates toward zero, so 0.555f becomes 55.5 and then 55.
     */
    fun getFavoriteIntensityPercentage() = (favoriteIntensity * 100).toInt()
    fun getIntensityPercentage() = (intensity * 100).toInt()

    fun setFavoriteIntensityPercentage(percent: Int) {
        // Divides by 100f, so 50 becomes 0.5f; nothing clamps the input, and values outside 0 to
        // 100 are stored as given.
        favoriteIntensity = percent / 100f
    }

    fun setIntensityPercentage(percent: Int) {
        intensity = percent / 100f
    }
}
