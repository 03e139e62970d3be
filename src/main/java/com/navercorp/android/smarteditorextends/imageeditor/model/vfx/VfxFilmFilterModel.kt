/*
 * Holds the settings of a film-look filter (a LUT type, a normal intensity and a favourite
 * intensity) and turns them into a configured VfxSE3FilmFilter for on-screen or off-screen
 * rendering. getFilterBasedOnModel picks the intensity to use and sets the LUT plus the
 * light-leak, grain, dust and vignette layers from the film assets of the current LUT type. The
 * cache fields save the applied state so that resetToCachedValue can roll back edits, and the copy
 * constructor duplicates the live settings without the cache.
 */
package com.navercorp.android.smarteditorextends.imageeditor.model.vfx

import com.navercorp.android.smarteditorextends.imageeditor.view.menu.submenu.lookup.LutType
import com.navercorp.android.vfx.lib.VfxGLOffscreenWindow
import com.navercorp.android.vfx.lib.VfxGLTextureView
import com.navercorp.android.vfx.lib.VfxLutType
import com.navercorp.android.vfx.lib.filter.VfxBaseFilter
import com.navercorp.android.vfx.lib.filter.VfxSE3FilmFilter

class VfxFilmFilterModel : VfxLutFilterBaseModel {
    override val filterType: FilterType = FilterType.FILM_FILTER
    override var onScreenFilter: VfxBaseFilter = VfxSE3FilmFilter()
    override var offScreenFilter: VfxBaseFilter = VfxSE3FilmFilter()

    private var cachedLutType: LutType? = null

    private var cachedIntensity = 0f

    private var cachedFavoriteIntensity = 0f

    private var cachedAppliedFromFavorite: Boolean = false

    constructor() : super(LutType.nothing)

    /**
     * Copies only the live settings; the cached values in the new instance keep their defaults.
     */
    constructor(sourceFilterModel: VfxFilmFilterModel) : this() {
        this.lutType = sourceFilterModel.lutType
        this.intensity = sourceFilterModel.intensity
        this.favoriteIntensity = sourceFilterModel.favoriteIntensity
        this.isAppliedFromFavorite = sourceFilterModel.isAppliedFromFavorite
    }

    fun setIntensityFromPercentage(percentageValue: Int) {
        // Maps a percentage to a fraction, e.g. 75 becomes 0.75.
        this.intensity = percentageValue.toFloat() / 100
    }

    fun getPercentageIntensityValue() : Int {
        // toInt truncates toward zero, so a fraction just below a whole percent reports one
        // percent less.
        return (this.intensity * 100).toInt()
    }

    fun setFavoriteIntensityFromPercentage(percentageValue: Int) {
        this.favoriteIntensity = percentageValue.toFloat() / 100
    }

    fun getPercentageFavoriteIntensityValue() : Int {
        return (this.favoriteIntensity * 100).toInt()
    }

    override fun cacheAppliedValue() {
        super.cacheAppliedValue()
        cachedLutType = this.lutType
        cachedIntensity = this.intensity
        cachedFavoriteIntensity = this.favoriteIntensity
        cachedAppliedFromFavorite = this.isAppliedFromFavorite
    }

    /**
     * Restores the saved values and then resets the cache to its defaults, so a second reset with
     * no cacheAppliedValue in between leaves LutType.nothing and zero intensities.
     */
    override fun resetToCachedValue() {
        super.resetToCachedValue()
        this.lutType = cachedLutType ?: LutType.nothing
        cachedLutType = null
        this.intensity = cachedIntensity
        cachedIntensity = 0f
        this.favoriteIntensity = cachedFavoriteIntensity
        cachedFavoriteIntensity = 0f
        this.isAppliedFromFavorite = cachedAppliedFromFavorite
        cachedAppliedFromFavorite = false
    }

    override fun applyFilter(glTextureView: VfxGLTextureView, isOnScreen: Boolean) {
        // Returns early when the LUT type lacks a LUT file or a film path, so whatever filter is
        // already on the view stays as it was.
        if (!this.lutType.hasLutFile() || !this.lutType.hasFilmPath()) return

        val filmFilter = if (isOnScreen) onScreenFilter else offScreenFilter
        glTextureView.removeFilter(filmFilter)
        glTextureView.addFilter(getFilterBasedOnModel(isOnScreen))
        glTextureView.requestRender()
    }

    override fun applyFilterToOffScreen(
        glOffScreenWindow: VfxGLOffscreenWindow,
        isRequestRender: Boolean
    ) {
        if (!this.lutType.hasLutFile() || !this.lutType.hasFilmPath()) return
        glOffScreenWindow.addFilter(getFilterBasedOnModel(false))
        if (isRequestRender) glOffScreenWindow.requestRender()
    }

    override fun getFilterBasedOnModel(isOnScreen: Boolean): VfxSE3FilmFilter {
        val filmFilter =
            (if (isOnScreen) onScreenFilter else offScreenFilter) as VfxSE3FilmFilter

        // If no film asset paths are available the filter comes back unchanged and keeps any
        // earlier settings.
        lutType.getFilmFilterImagePath()?.run {
            filmFilter.setLutAsset(this.filmLutAsset, VfxLutType.LUT_16_256)

            // Only one of the two intensities drives every layer, chosen by whether the look was
            // applied from favourites.
            val appliedIntensity = if (isAppliedFromFavorite) favoriteIntensity else intensity
            filmFilter.setLutIntensity(appliedIntensity)

            filmFilter.setLightLeakBlendAsset(this.lightLeakBlendAsset)
            filmFilter.setLightLeakBlendIntensity(appliedIntensity)

            filmFilter.setGrainBlendImageAsset(this.grainBlendAsset)
            // Grain and dust use 30% and the vignette 50% of the chosen intensity, e.g. 0.8 gives
            // 0.24 for grain and dust and 0.4 for the vignette.
            filmFilter.setGrainIntensity(appliedIntensity * 0.3f)
            filmFilter.setDustBlendAsset(this.dustBlendAsset)
            filmFilter.setDustBlendIntensity(appliedIntensity * 0.3f)
            filmFilter.setVignettBlendAsset(this.vignetteBlendAsset)
            filmFilter.setVignettBlendIntensity(appliedIntensity * 0.5f)
        }

        return filmFilter
    }

    /**
     * Replaces both filters with new instances, which the next apply call configures from the
     * current settings.
     */
    override fun onGlInvalid() {
        onScreenFilter = VfxSE3FilmFilter()
        offScreenFilter = VfxSE3FilmFilter()
    }
}
