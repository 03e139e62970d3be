/*
 * Configures a bokeh filter from a lookup-table selection and an intensity, then adds it to an
 * on-screen texture view or an off-screen GL window. getFilterBasedOnModel writes the current
 * model values into the stored filter for the chosen target. Both apply methods use that filter
 * only when the LUT type has both a LUT file and a bokeh path. cacheAppliedValue and
 * resetToCachedValue save and restore the four editable values, and onGlInvalid swaps in fresh
 * filter objects.
 */
package com.navercorp.android.smarteditorextends.imageeditor.model.vfx

import com.navercorp.android.smarteditorextends.imageeditor.view.menu.submenu.lookup.LutType
import com.navercorp.android.vfx.lib.VfxGLOffscreenWindow
import com.navercorp.android.vfx.lib.VfxGLTextureView
import com.navercorp.android.vfx.lib.VfxLutType
import com.navercorp.android.vfx.lib.filter.VfxBaseFilter
import com.navercorp.android.vfx.lib.filter.VfxSE3BokehFilter

class VfxBokehFilterModel() : VfxLutFilterBaseModel(LutType.nothing) {
    override val filterType: FilterType
        get() = FilterType.BOKEH_FILTER
    override var onScreenFilter: VfxBaseFilter = VfxSE3BokehFilter()
    override var offScreenFilter: VfxBaseFilter = VfxSE3BokehFilter()

    /**
     * Copies the four editable values from another model; the copy gets its own new filter
     * instances from the property initializers.
     */
    constructor(sourceFilterModel: VfxBokehFilterModel) : this() {
        lutType = sourceFilterModel.lutType
        intensity = sourceFilterModel.intensity
        favoriteIntensity = sourceFilterModel.favoriteIntensity
        isAppliedFromFavorite = sourceFilterModel.isAppliedFromFavorite
    }

    /**
     * Mutates and returns the stored filter for the target rather than a new one, so callers that
     * later remove it by reference find the same object.
     */
    override fun getFilterBasedOnModel(isOnScreen: Boolean): VfxSE3BokehFilter {
        val vfxFilter = when (isOnScreen) {
            true -> onScreenFilter as VfxSE3BokehFilter
            false -> offScreenFilter as VfxSE3BokehFilter
        }
        vfxFilter.setLutAsset(lutType.filepath, VfxLutType.LUT_16_256)
        // One chosen intensity drives both the LUT strength and, below, the blend strength:
        // favoriteIntensity when the model was applied from a favorite, otherwise intensity.
        vfxFilter.setLutIntensity(if (isAppliedFromFavorite) favoriteIntensity else intensity)
        val blendImagePath = lutType.getBlendImagePath()
        // When the LUT type has no blend image, the blend asset and blend intensity keep whatever
        // values this filter instance already had.
        if (blendImagePath != null) {
            vfxFilter.setBlendAsset(
                blendImagePath.get16_9(),
                blendImagePath.get4_3(),
                blendImagePath.get3_2(),
                blendImagePath.get1_1(),
                blendImagePath.get2_3(),
                blendImagePath.get3_4(),
                blendImagePath.get9_16()
            )
            vfxFilter.setBlendIntensity(if (isAppliedFromFavorite) favoriteIntensity else intensity)
        }
        return vfxFilter
    }

    override fun onGlInvalid() {
        onScreenFilter = VfxSE3BokehFilter()
        offScreenFilter = VfxSE3BokehFilter()
    }

    /**
     * Snapshot written by cacheAppliedValue; a null cachedLutType means no snapshot is pending.
     */
    private var cachedLutType: LutType? = null
    private var cachedIntensity = 0f
    private var cachedFavoriteIntensity = 0f
    private var cachedAppliedFromFavorite = false

    override fun cacheAppliedValue() {
        super.cacheAppliedValue()
        cachedLutType = lutType
        cachedIntensity = intensity
        cachedFavoriteIntensity = favoriteIntensity
        cachedAppliedFromFavorite = isAppliedFromFavorite
    }


    override fun resetToCachedValue() {
        super.resetToCachedValue()
        // Without a prior cacheAppliedValue, the cache fields still hold their cleared defaults,
        // so the model falls back to LutType.nothing and zero intensities.
        lutType = cachedLutType ?: LutType.nothing
        intensity = cachedIntensity
        favoriteIntensity = cachedFavoriteIntensity
        isAppliedFromFavorite = cachedAppliedFromFavorite

        // Clearing the snapshot means a second reset without a new cache produces those defaults
        // instead of repeating the previous restore.
        cachedLutType = null
        cachedIntensity = 0f
        cachedFavoriteIntensity = 0f
        cachedAppliedFromFavorite = false
    }

    override fun applyFilter(glTextureView: VfxGLTextureView, isOnScreen: Boolean) {
        // Without both a LUT file and a bokeh path, nothing is added and no render is requested.
        if (lutType.hasLutFile() && lutType.hasBokehPath()) {
            val vfxFilter = when (isOnScreen) {
                true -> onScreenFilter
                false -> offScreenFilter
            }
            // The filter returned next is this same instance, so it is removed before being added
            // back with updated settings.
            glTextureView.removeFilter(vfxFilter)
            glTextureView.addFilter(getFilterBasedOnModel(isOnScreen))
            glTextureView.requestRender()
        }
    }

    override fun applyFilterToOffScreen(
        glOffScreenWindow: VfxGLOffscreenWindow,
        isRequestRender: Boolean
    ) {
        // The off-screen path always uses the off-screen filter and adds it without a prior
        // remove; when isRequestRender is false, the caller triggers the render.
        if (lutType.hasLutFile() && lutType.hasBokehPath()) {
            glOffScreenWindow.addFilter(getFilterBasedOnModel(false))
            if (isRequestRender) {
                glOffScreenWindow.requestRender()
            }
        }
    }
}
