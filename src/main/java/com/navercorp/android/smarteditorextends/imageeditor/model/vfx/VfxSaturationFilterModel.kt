/*
 * Saturation correction: intensity is a multiplier where 1.0 leaves colours unchanged, converted
 * to and from a signed percentage for display. The value is pushed into one of two saturation
 * filters, one for the on-screen texture view and one for the offscreen window. onGlInvalid
 * replaces both with new instances.
 */
package com.navercorp.android.smarteditorextends.imageeditor.model.vfx

import com.navercorp.android.vfx.lib.VfxGLOffscreenWindow
import com.navercorp.android.vfx.lib.VfxGLTextureView
import com.navercorp.android.vfx.lib.filter.VfxBaseFilter
import com.navercorp.android.vfx.lib.filter.VfxSaturationFilter

/**
 * 채도를 조정하는 filter model
 */
class VfxSaturationFilterModel() : VfxCorrectionFilterModel() {

    private val defaultIntensity = 1.0f
    /**
     * Offset between the stored multiplier times 100 and the shown percentage, so the neutral 1.0
     * shows as 0.
     */
    private val correctIntensity = 100.0f

    override val filterType: FilterType = FilterType.SATURATION_FILTER
    override var onScreenFilter: VfxBaseFilter = VfxSaturationFilter()
    override var offScreenFilter: VfxBaseFilter = VfxSaturationFilter()

    init {
        // This runs before the copy constructor body, which then overwrites the default with the
        // source value.
        intensity = defaultIntensity
    }


    /**
     * Only intensity is copied; this copy gets its own new filter instances.
     */
    constructor(sourceFilterModel: VfxSaturationFilterModel): this() {
        intensity = sourceFilterModel.intensity
    }

    /**
     * Example: intensity 1.5 shows 50, 0.7 shows -30, truncated toward zero.
     */
    override val viewingIntensity: Int get() = (this.intensity * 100 - correctIntensity).toInt()

    override fun setIntensityFromPercentage(percentageValue: Int) {
        // Inverse of viewingIntensity: -30 gives (-30 + 100) / 100 = 0.7.
        this.intensity = (percentageValue.toFloat() + correctIntensity) / 100.toFloat()
    }

    override fun onGlInvalid() {
        onScreenFilter = VfxSaturationFilter()
        offScreenFilter = VfxSaturationFilter()
    }

    override fun applyFilter(glTextureView: VfxGLTextureView, isOnScreen: Boolean) {

        val beforeFilter = if (isOnScreen) onScreenFilter else offScreenFilter
        // getFilterBasedOnModel returns this same instance with the new saturation, so it is
        // removed, added back and rerendered.
        glTextureView.removeFilter(beforeFilter)

        val afterFilter = getFilterBasedOnModel(isOnScreen)
        glTextureView.addFilter(afterFilter)

        glTextureView.requestRender()
    }

    override fun applyFilterToOffScreen(glOffScreenWindow: VfxGLOffscreenWindow, isRequestRender: Boolean) {
        // Adds without removing first; rendering waits unless isRequestRender is true.
        val afterFilter = getFilterBasedOnModel(false)
        glOffScreenWindow.addFilter(afterFilter)

        if (isRequestRender) {
            glOffScreenWindow.requestRender()
        }
    }

    override fun getFilterBasedOnModel(isOnScreen: Boolean): VfxSaturationFilter {
        // The casts hold because every assignment in this class stores a VfxSaturationFilter.
        val filter = if(isOnScreen) onScreenFilter as VfxSaturationFilter else offScreenFilter as VfxSaturationFilter
        filter.setSaturation(this.intensity)
        return filter
    }

}
