/*
 * Keeps an in-memory intensity for each LutType, with separate slots for the normal and the
 * favorite variant of a filter. Writes create the slot pair on demand, and reads fall back to 100
 * when a type or slot was never written.
 */
package com.navercorp.android.smarteditorextends.imageeditor.model

import com.navercorp.android.smarteditorextends.imageeditor.view.menu.submenu.lookup.LutType

/**
 * LUT 필터 캐시 관리 클래스.
 *
 * LUT 필터별 농도를 저장하고
 * 즐겨찾기 여부에 따라 다른 농도를 유지합니다.
 */
class LutFilterCacheManager {

    private val mIntensityCache: HashMap<LutType, LutFilterIntensityPair> =
        HashMap<LutType, LutFilterIntensityPair>()

    private data class LutFilterIntensityPair(
        var normalIntensity: Int? = null,
        var favoriteIntensity: Int? = null
    )

    @JvmOverloads
    fun getCachedLutFilterIntensity(lutType: LutType, isFavorite: Boolean = false): Int {
        // A missing type and a missing slot both yield 100, so caching 40 as favorite still leaves
        // the normal read at 100.
        val pair: LutFilterIntensityPair = mIntensityCache.get(lutType) ?: return 100
        return if (isFavorite) pair.favoriteIntensity ?: 100
        else pair.normalIntensity ?: 100
    }

    @JvmOverloads
    fun cacheLutFilterIntensity(lutType: LutType, value: Int, isFavorite: Boolean = false) {
        // Reusing the stored pair keeps the other slot intact, and put only matters when the pair
        // was just created.
        val pair: LutFilterIntensityPair = mIntensityCache.get(lutType) ?: LutFilterIntensityPair()
        if (isFavorite) pair.favoriteIntensity = value
        else pair.normalIntensity = value
        mIntensityCache.put(lutType, pair)
    }
}
