/*
 * Maps a percentage slider to a contrast factor centered on 1.0 and applies it through a contrast
 * filter on a texture view or an off-screen window. The init block starts the model at the neutral
 * factor, and the conversions shift it by 0.4 per 100%. getFilterBasedOnModel writes the factor
 * into the stored filter that both apply methods use.
 */
package com.navercorp.android.smarteditorextends.imageeditor.model.vfx

import com.navercorp.android.vfx.lib.VfxGLOffscreenWindow
import com.navercorp.android.vfx.lib.VfxGLTextureView
import com.navercorp.android.vfx.lib.filter.VfxBaseFilter
import com.navercorp.android.vfx.lib.filter.VfxContrastFilter

class VfxContrastFilterModel() : VfxCorrectionFilterModel() {
    private val defaultIntensity = 1.0f
    /**
     * Factor change per 100%: -100% gives 0.6 and +100% gives 1.4.
     */
    private val correctIntensity = 0.4f
    override val filterType: FilterType
        get() = FilterType.CONTRAST_FILTER
    override var onScreenFilter: VfxBaseFilter = VfxContrastFilter()
    override var offScreenFilter: VfxBaseFilter = VfxContrastFilter()

    /**
     * Runs after defaultIntensity is initialized because it is declared below it; moved above that
     * property, it would read 0 instead of 1.0.
     */
    init {
        this.intensity = defaultIntensity
    }

    /**
     * Overwrites the 1.0 set by init with the source model's factor.
     */
    constructor(sourceFilterModel: VfxContrastFilterModel) : this() {
        intensity = sourceFilterModel.intensity
    }

    override val viewingIntensity: Int get() {
        // Example: a factor of 1.2 gives (1.2 - 1.0) * 100 / 0.4 = 50; Math.round rounds to the
        // nearest whole percent instead of truncating.
        return Math.round((intensity - defaultIntensity) * 100 / correctIntensity)
    }

    override fun setIntensityFromPercentage(percentageValue: Int) {
        // Example: 50 gives 1.0 + 0.4 * 50 / 100 = 1.2; 0% restores the neutral 1.0.
        intensity = defaultIntensity + correctIntensity * percentageValue / 100
    }

    override fun applyFilter(glTextureView: VfxGLTextureView, isOnScreen: Boolean) {
        val vfxFilter = when (isOnScreen) {
            true -> onScreenFilter
            false -> offScreenFilter
        }
        // This is the same instance getFilterBasedOnModel returns, so it is removed before being
        // re-added with the new contrast.
        glTextureView.removeFilter(vfxFilter)
        glTextureView.addFilter(getFilterBasedOnModel(isOnScreen))
        glTextureView.requestRender()
    }

    override fun applyFilterToOffScreen(
        glOffScreenWindow: VfxGLOffscreenWindow,
        isRequestRender: Boolean
    ) {
        glOffScreenWindow.addFilter(getFilterBasedOnModel(false))
        if (isRequestRender) {
            glOffScreenWindow.requestRender()
        }
    }

    override fun getFilterBasedOnModel(isOnScreen: Boolean): VfxContrastFilter {
        val vfxFilter = when (isOnScreen) {
            true -> onScreenFilter as VfxContrastFilter
            false -> offScreenFilter as VfxContrastFilter
        }
        vfxFilter.setContrast(intensity)
        return vfxFilter
    }

    /**
     * Swaps both filters for new instances; the next apply call sets their contrast from
     * intensity.
     */
    override fun onGlInvalid() {
        onScreenFilter = VfxContrastFilter()
        offScreenFilter = VfxContrastFilter()
    }
}
