/*
 * Maps a signed slider percentage to an exposure value and pushes it into the on-screen or
 * offscreen exposure filter. intensity, inherited from the correction base, is the single source
 * of truth: setIntensityFromPercentage writes it, viewingIntensity reads it back for the UI, and
 * getFilterBasedOnModel copies it into the filter on every apply. Positive and negative sides
 * scale differently.
 */
package com.navercorp.android.smarteditorextends.imageeditor.model.vfx

import com.navercorp.android.vfx.lib.VfxGLOffscreenWindow
import com.navercorp.android.vfx.lib.VfxGLTextureView
import com.navercorp.android.vfx.lib.filter.VfxBaseFilter
import com.navercorp.android.vfx.lib.filter.VfxExposureFilter
import kotlin.math.roundToInt

class VfxExposureFilterModel : VfxCorrectionFilterModel() {
    /**
     * Scale for brightening: 100% maps to 0.3, and darkening uses 0.5 at -100%.
     */
    private val positiveIntensity = 0.3f
    private val negativeIntensity = 0.5f

    override var onScreenFilter: VfxBaseFilter = VfxExposureFilter()
    override var offScreenFilter: VfxBaseFilter = VfxExposureFilter()
    override val filterType: FilterType = FilterType.EXPOSURE_FILTER

    /**
     * Inverse of the setter: 0.15 gives 0.15 / 0.3 * 100 = 50, and -0.2 gives -0.2 / 0.5 * 100 =
     * -40.
     */
    override val viewingIntensity: Int
        get() = (intensity / (if (intensity > 0f) positiveIntensity else negativeIntensity) * 100).roundToInt()

    /**
     * The math is in floats, so 50 gives 0.15 and -40 gives -0.2; 0 uses the negative scale and
     * still yields 0.
     */
    override fun setIntensityFromPercentage(percentageValue: Int) {
        intensity = (if (percentageValue > 0) positiveIntensity else negativeIntensity) * percentageValue / 100
    }

    override fun applyFilter(glTextureView: VfxGLTextureView, isOnScreen: Boolean) {
        if (isOnScreen) {
            glTextureView.removeFilter(onScreenFilter)
        } else {
            glTextureView.removeFilter(offScreenFilter)
        }
        glTextureView.addFilter(getFilterBasedOnModel(isOnScreen))
        glTextureView.requestRender()
    }

    override fun applyFilterToOffScreen(glOffScreenWindow: VfxGLOffscreenWindow, isRequestRender: Boolean) {
        glOffScreenWindow.addFilter(getFilterBasedOnModel(false))
        if (isRequestRender) {
            glOffScreenWindow.requestRender()
        }
    }

    /**
     * The exposure is set before returning, so either apply path sends the current intensity
     * without a separate update call.
     */
    override fun getFilterBasedOnModel(isOnScreen: Boolean): VfxExposureFilter {
        return if (isOnScreen) {
            (onScreenFilter as VfxExposureFilter).also {
                it.setExposure(intensity)
            }
        } else {
            (offScreenFilter as VfxExposureFilter).also {
                it.setExposure(intensity)
            }
        }
    }

    override fun onGlInvalid() {
        onScreenFilter = VfxExposureFilter()
        offScreenFilter = VfxExposureFilter()
    }
}
