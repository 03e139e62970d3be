/*
 * Applies a lookup-table colour filter through VfxMultiLutFilter, keeping one instance for
 * on-screen and one for off-screen rendering. getFilterBasedOnModel writes the current LUT type
 * and intensity into the chosen instance, and both apply paths add it only when lutType has a LUT
 * file. cacheAppliedValue takes a snapshot of the settings and resetToCachedValue puts it back, so
 * changes made after caching can be undone.
 */
package com.navercorp.android.smarteditorextends.imageeditor.model.vfx

import com.navercorp.android.smarteditorextends.imageeditor.view.menu.submenu.lookup.LutType
import com.navercorp.android.vfx.lib.VfxGLOffscreenWindow
import com.navercorp.android.vfx.lib.VfxGLTextureView
import com.navercorp.android.vfx.lib.filter.VfxBaseFilter
import com.navercorp.android.vfx.lib.filter.VfxMultiLutFilter

class VfxLutFilterModel(): VfxLutFilterBaseModel(LutType.nothing) {
    /**
     * Copies the four settings but not the cached snapshot; the copy also gets its own new filter
     * instances from the property initializers.
     */
    constructor( sourceFilterModel: VfxLutFilterModel): this() {
        lutType = sourceFilterModel.lutType
        intensity = sourceFilterModel.intensity
        favoriteIntensity = sourceFilterModel.favoriteIntensity
        isAppliedFromFavorite = sourceFilterModel.isAppliedFromFavorite
    }
    override val filterType: FilterType
        get() = FilterType.LOOK_UP_FILTER

    override var onScreenFilter: VfxBaseFilter = VfxMultiLutFilter()
    override var offScreenFilter: VfxBaseFilter = VfxMultiLutFilter()

    /* value range is 0 to 100. */
    fun setIntensityFromPercentage(value: Int) {
        intensity = value / 100f
    }
    /**
     * Truncates like the base conversion, so 0.999f reports 99.
     */
    fun getPercentageIntensityValue() = (intensity * 100).toInt()

    fun setFavoriteIntensityFromPercentage(value: Int) {
        favoriteIntensity = value / 100f
    }
    fun getPercentageFavoriteIntensityValue() = (favoriteIntensity * 100).toInt()

    /**
     * A null cachedLutType means nothing has been cached since the last reset.
     */
    private var cachedLutType: LutType? = null
    private var cachedIntensity = 0f
    private var cachedFavoriteIntensity = 0f
    private var cachedAppliedFromFavorite: Boolean = false

    /**
     * super runs first, so the base class state is cached together with the LUT fields.
     */
    override fun cacheAppliedValue() {
        super.cacheAppliedValue()
        cachedLutType = lutType
        cachedIntensity = intensity
        cachedFavoriteIntensity = favoriteIntensity
        cachedAppliedFromFavorite = isAppliedFromFavorite
    }

    /**
     * Restores the snapshot and then clears it. A second reset without a new cacheAppliedValue
     * call sets lutType to nothing and both intensities to 0.
     */
    override fun resetToCachedValue() {
        super.resetToCachedValue()
        this.lutType = cachedLutType ?: LutType.nothing
        this.intensity = cachedIntensity
        this.favoriteIntensity = cachedFavoriteIntensity
        this.isAppliedFromFavorite = cachedAppliedFromFavorite

        this.cachedLutType = null
        this.cachedIntensity = 0f
        this.cachedFavoriteIntensity = 0f
        this.cachedAppliedFromFavorite = false
    }

    override fun applyFilter(glTextureView: VfxGLTextureView, isOnScreen: Boolean) {
        val effect = when (isOnScreen) {
            VfxFilterModel.ON_SCREEN -> onScreenFilter
            else -> offScreenFilter
        }

        // Removes the previous instance first, so the same filter is not added twice. If lutType
        // has no file, the view is left without a LUT filter.
        glTextureView.removeFilter(effect)

        if (lutType.hasLutFile()) {
            glTextureView.addFilter(getFilterBasedOnModel(isOnScreen))
        }

        // Renders even when nothing was re-added, so that removing the filter shows on screen.
        glTextureView.requestRender()
    }

    /**
     * Unlike applyFilter, nothing is removed before adding. Rendering is optional, so a caller can
     * add several filters and render once.
     */
    override fun applyFilterToOffScreen(glOffScreenWindow: VfxGLOffscreenWindow, isRequestRender: Boolean) {
        if (lutType.hasLutFile()) {
            glOffScreenWindow.addFilter(getFilterBasedOnModel(VfxFilterModel.OFF_SCREEN))
        }

        if (isRequestRender) {
            glOffScreenWindow.requestRender()
        }
    }

    /**
     * Returns the stored instance after changing it, not a new filter. The cast holds because
     * every assignment in this class uses VfxMultiLutFilter.
     */
    override fun getFilterBasedOnModel(isOnScreen: Boolean): VfxMultiLutFilter {
        val effect: VfxMultiLutFilter = when (isOnScreen) {
            VfxFilterModel.ON_SCREEN -> onScreenFilter as VfxMultiLutFilter
            else -> offScreenFilter as VfxMultiLutFilter
        }

        effect.apply {
            setLutAsset(lutType.filepath)
            // Makes the multi-LUT size equal to one single LUT, and index 0, 0 is selected below.
            multipleLutImageSize[0] = singleLutImageSize[0]
            multipleLutImageSize[1] = singleLutImageSize[1]
            setColorDepth(16)
            setLutIndex(0, 0)
            // When isAppliedFromFavorite is set, favoriteIntensity is used in place of intensity.
            setIntensity(
                if (isAppliedFromFavorite) favoriteIntensity else intensity
            )
        }

        return effect
    }

    /**
     * Replaces both filters with new objects; the next applyFilter removes and adds these new
     * instances.
     */
    override fun onGlInvalid() {
        onScreenFilter = VfxMultiLutFilter()
        offScreenFilter = VfxMultiLutFilter()
    }

    companion object {
        /**
         * A percentage; passed to setIntensityFromPercentage it gives an intensity of 1f.
         */
        const val DEFAULT_INTENSITY_VALUE = 100
    }
}
