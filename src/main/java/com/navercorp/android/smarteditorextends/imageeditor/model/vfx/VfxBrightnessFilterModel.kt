/*
 * Maps a signed percentage slider to a brightness value and applies it through a brightness filter
 * on a texture view or an off-screen window. setIntensityFromPercentage and viewingIntensity
 * convert in opposite directions, using a separate scale for each sign. getFilterBasedOnModel
 * copies intensity into the stored filter that both apply methods install.
 */
package com.navercorp.android.smarteditorextends.imageeditor.model.vfx

import com.navercorp.android.vfx.lib.VfxGLOffscreenWindow
import com.navercorp.android.vfx.lib.VfxGLTextureView
import com.navercorp.android.vfx.lib.filter.VfxBaseFilter
import com.navercorp.android.vfx.lib.filter.VfxBrightnessFilter

class VfxBrightnessFilterModel() : VfxCorrectionFilterModel() {
    // Brightening and darkening use different scales
    private val positiveIntensity = 0.1f
    /**
     * Scale for the negative side: -100% maps to -0.17, while +100% maps to 0.1.
     */
    private val negativeIntensity = 0.17f
    override val filterType: FilterType
        get() = FilterType.BRIGHTNESS_FILTER
    override var onScreenFilter: VfxBaseFilter = VfxBrightnessFilter()
    override var offScreenFilter: VfxBaseFilter = VfxBrightnessFilter()

    constructor(sourceFilterModel: VfxBrightnessFilterModel) : this() {
        intensity = sourceFilterModel.intensity
    }

    override val viewingIntensity: Int get() {
        // Divides by the scale that matches the sign of intensity, e.g. 0.05 gives 50 and -0.085
        // gives -50; toInt truncates toward zero, and 0 gives 0.
        return (intensity * 100 / if (intensity > 0.0f) positiveIntensity else negativeIntensity).toInt()
    }

    override fun setIntensityFromPercentage(percentageValue: Int) {
        // Example: 50 gives 50 * 0.1 / 100 = 0.05, and -50 gives -50 * 0.17 / 100 = -0.085; zero
        // takes the negative branch but still yields 0.
        intensity =
            percentageValue * (if (percentageValue > 0.0f) positiveIntensity else negativeIntensity) / 100
    }

    override fun applyFilter(glTextureView: VfxGLTextureView, isOnScreen: Boolean) {
        val vfxFilter = when (isOnScreen) {
            true -> onScreenFilter
            false -> offScreenFilter
        }
        // getFilterBasedOnModel returns this same instance, so it is removed before being added
        // back with the new brightness.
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

    override fun getFilterBasedOnModel(isOnScreen: Boolean): VfxBrightnessFilter {
        val vfxFilter = when (isOnScreen) {
            true -> onScreenFilter as VfxBrightnessFilter
            false -> offScreenFilter as VfxBrightnessFilter
        }
        vfxFilter.setBrightness(intensity)
        return vfxFilter
    }

    override fun onGlInvalid() {
        onScreenFilter = VfxBrightnessFilter()
        offScreenFilter = VfxBrightnessFilter()
    }
}
