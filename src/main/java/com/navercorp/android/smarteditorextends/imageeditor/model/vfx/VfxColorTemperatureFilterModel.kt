/*
 * Maps a percentage slider linearly to a color-temperature value and applies it through a
 * temperature filter on a texture view or an off-screen window. The two conversion members share
 * one scale. getFilterBasedOnModel writes intensity into the stored filter for the target before
 * either apply method adds it.
 */
package com.navercorp.android.smarteditorextends.imageeditor.model.vfx

import com.navercorp.android.vfx.lib.VfxGLOffscreenWindow
import com.navercorp.android.vfx.lib.VfxGLTextureView
import com.navercorp.android.vfx.lib.filter.VfxBaseFilter
import com.navercorp.android.vfx.lib.filter.VfxColorTemperatureFilter

class VfxColorTemperatureFilterModel() : VfxCorrectionFilterModel() {
    /**
     * One scale serves both directions: 100% corresponds to an intensity of 0.12.
     */
    private val defaultIntensity = 0.12f
    override val filterType: FilterType
        get() = FilterType.COLOR_TEMPERATURE_FILTER
    override var onScreenFilter: VfxBaseFilter = VfxColorTemperatureFilter()
    override var offScreenFilter: VfxBaseFilter = VfxColorTemperatureFilter()

    constructor(sourceFilterModel: VfxColorTemperatureFilterModel) : this() {
        intensity = sourceFilterModel.intensity
    }

    override val viewingIntensity: Int get() {
        // Example: 0.03 * 100 / 0.12 = 25; toInt truncates toward zero rather than rounding.
        return (intensity * 100 / defaultIntensity).toInt()
    }

    override fun setIntensityFromPercentage(percentageValue: Int) {
        // Example: 25 gives 25 * 0.12 / 100 = 0.03; negative percentages give negative
        // intensities.
        intensity = percentageValue * defaultIntensity / 100
    }

    override fun applyFilter(glTextureView: VfxGLTextureView, isOnScreen: Boolean) {
        val vfxFilter = when (isOnScreen) {
            true -> onScreenFilter
            false -> offScreenFilter
        }
        // The instance added next is this same stored filter, so it is removed first and then
        // re-added with the new temperature.
        glTextureView.removeFilter(vfxFilter)
        glTextureView.addFilter(getFilterBasedOnModel(isOnScreen))
        glTextureView.requestRender()
    }

    override fun applyFilterToOffScreen(
        glOffScreenWindow: VfxGLOffscreenWindow,
        isRequestRender: Boolean
    ) {
        // Adds the off-screen filter without removing it first; when isRequestRender is false, the
        // caller triggers the render.
        glOffScreenWindow.addFilter(getFilterBasedOnModel(false))
        if (isRequestRender) {
            glOffScreenWindow.requestRender()
        }
    }

    override fun getFilterBasedOnModel(isOnScreen: Boolean): VfxColorTemperatureFilter {
        val vfxFilter = when (isOnScreen) {
            true -> onScreenFilter as VfxColorTemperatureFilter
            false -> offScreenFilter as VfxColorTemperatureFilter
        }
        vfxFilter.setTemperature(intensity)
        return vfxFilter
    }

    /**
     * Swaps both filters for new instances; the next apply call configures them from intensity.
     */
    override fun onGlInvalid() {
        onScreenFilter = VfxColorTemperatureFilter()
        offScreenFilter = VfxColorTemperatureFilter()
    }
}
