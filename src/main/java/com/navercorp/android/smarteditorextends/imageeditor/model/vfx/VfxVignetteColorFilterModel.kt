/*
 * Applies a color vignette to either the on-screen view or the off-screen window. It is centered
 * on the shared focus point and weighted by intensity. Both paths configure the filter the same
 * way: distances 0.37 and 0.56, a center from offsetPoint with x negated, and RGB weights of
 * intensity times 0.7. Each target has its own filter instance, chosen by getFilterBasedOnModel,
 * and onGlInvalid replaces both instances.
 */
package com.navercorp.android.smarteditorextends.imageeditor.model.vfx

import com.navercorp.android.vfx.lib.VfxGLOffscreenWindow
import com.navercorp.android.vfx.lib.VfxGLTextureView
import com.navercorp.android.vfx.lib.filter.VfxBaseFilter
import com.navercorp.android.vfx.lib.filter.VfxVignetteFilter

class VfxVignetteColorFilterModel : VfxVignetteFilterModel {

    override val filterType: FilterType = FilterType.VIGNETTING_COLOR_FILTER
    override var onScreenFilter: VfxBaseFilter = VfxVignetteFilter()
    override var offScreenFilter: VfxBaseFilter = VfxVignetteFilter()

    constructor()

    /**
     * Copies only the intensity.
     */
    constructor(sourceFilterModel: VfxVignetteColorFilterModel) : this() {
        intensity = sourceFilterModel.intensity
    }

    override fun applyFilter(glTextureView: VfxGLTextureView, isOnScreen: Boolean) {
        // A negative intensity applies nothing and requests no render.
        if (intensity >= 0f) {
            (getFilterBasedOnModel(isOnScreen)
                    as VfxVignetteFilter)
                .apply {
                    glTextureView.removeFilter(this)
                    setDistances(0.37f, 0.56f)
                    setCenterOffset(-offsetPoint[0], offsetPoint[1])
                    // Weights are computed in Double and then narrowed to Float: intensity 0.5
                    // gives 0.35 on each color channel, while alpha stays at 0.5.
                    setChannelWeights(
                        intensity.times(0.7).toFloat(),
                        intensity.times(0.7).toFloat(),
                        intensity.times(0.7).toFloat(),
                        0.5f
                    )
                    glTextureView.addFilter(this)
                    glTextureView.requestRender()
                }
        }

    }

    override fun applyFilterToOffScreen(
        glOffScreenWindow: VfxGLOffscreenWindow,
        isRequestRender: Boolean
    ) {
        // Unlike the on-screen path, the filter is added without being removed first.
        if (intensity >= 0f) {
            (getFilterBasedOnModel(false)
                    as VfxVignetteFilter).apply {
                setDistances(0.37f, 0.56f)
                setCenterOffset(-offsetPoint[0], offsetPoint[1])
                setChannelWeights(
                    intensity.times(0.7).toFloat(),
                    intensity.times(0.7).toFloat(),
                    intensity.times(0.7).toFloat(),
                    0.5f
                )
                glOffScreenWindow.addFilter(this)
                if (isRequestRender) {
                    glOffScreenWindow.requestRender()
                }
            }

        }
    }

    override fun getFilterBasedOnModel(isOnScreen: Boolean): VfxVignetteFilter {
        // Only casts the stored filter; unlike the blur model, it configures nothing here.
        return (if (isOnScreen) onScreenFilter else offScreenFilter) as VfxVignetteFilter
    }

    /**
     * After this, intensity is 0 and offsetPoint falls back to the image's moving offset, because
     * the focus coordinates are zeroed.
     */
    override fun clearFilter(glTextureView: VfxGLTextureView, filter: VfxBaseFilter) {
        super.clearFilter(glTextureView, filter)
        resetFocusedPoint()
        intensity = 0f
    }

    override fun onGlInvalid() {
        onScreenFilter = VfxVignetteFilter()
        offScreenFilter = VfxVignetteFilter()
    }
}
