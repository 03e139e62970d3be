/*
 * Sharpness correction: intensity maps directly to a percentage for display and is pushed into one
 * of two sharpening filters. One filter is for the on-screen texture view and the other for the
 * offscreen window. onGlInvalid replaces both with new instances. This class sets no default
 * intensity of its own.
 */
package com.navercorp.android.smarteditorextends.imageeditor.model.vfx

import com.navercorp.android.vfx.lib.VfxGLOffscreenWindow
import com.navercorp.android.vfx.lib.VfxGLTextureView
import com.navercorp.android.vfx.lib.filter.VfxBaseFilter
import com.navercorp.android.vfx.lib.filter.VfxSharpeningFilter

/**
 * 선명함을 조정하는 filter model
 */
class VfxSharpnessFilterModel(): VfxCorrectionFilterModel() {

    override val filterType: FilterType = FilterType.SHARPNESS_FILTER
    override var onScreenFilter: VfxBaseFilter = VfxSharpeningFilter()
    override var offScreenFilter: VfxBaseFilter = VfxSharpeningFilter()

    constructor(sourceFilterModel: VfxSharpnessFilterModel): this() {
        // Only intensity is copied; the new model keeps its own filter instances.
        intensity = sourceFilterModel.intensity
    }

    /**
     * Example: intensity 0.25 shows 25; 0.255 shows 25, truncated by toInt.
     */
    override val viewingIntensity: Int get() = (this.intensity * 100).toInt()

    override fun setIntensityFromPercentage(percentageValue: Int) {
        // Inverse mapping: 40 gives 0.4.
        this.intensity = percentageValue.toFloat() / 100.toFloat()
    }

    override fun onGlInvalid() {
        onScreenFilter = VfxSharpeningFilter()
        offScreenFilter = VfxSharpeningFilter()
    }

    override fun applyFilter(glTextureView: VfxGLTextureView, isOnScreen: Boolean) {

        val beforeFilter = if (isOnScreen) onScreenFilter else offScreenFilter
        // The same instance comes back from getFilterBasedOnModel with updated sharpness, so it is
        // removed, re-added and rerendered.
        glTextureView.removeFilter(beforeFilter)

        val afterFilter = getFilterBasedOnModel(isOnScreen)
        glTextureView.addFilter(afterFilter)

        glTextureView.requestRender()
    }

    override fun applyFilterToOffScreen(glOffScreenWindow: VfxGLOffscreenWindow, isRequestRender: Boolean) {
        val afterFilter = getFilterBasedOnModel(false)
        // Adds without removing first; rendering waits unless isRequestRender is true.
        glOffScreenWindow.addFilter(afterFilter)

        if (isRequestRender) {
            glOffScreenWindow.requestRender()
        }
    }

    override fun getFilterBasedOnModel(isOnScreen: Boolean): VfxSharpeningFilter {
        // The casts hold because every assignment in this class stores a VfxSharpeningFilter.
        val filter = if(isOnScreen) onScreenFilter as VfxSharpeningFilter else offScreenFilter as VfxSharpeningFilter
        filter.setSharpness(this.intensity)
        return filter
    }

}
