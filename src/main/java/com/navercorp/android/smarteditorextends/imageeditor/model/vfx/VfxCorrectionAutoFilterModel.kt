/*
 * Supplies the auto level correction as two filter instances: onScreenFilter for the texture view
 * preview and offScreenFilter for the offscreen export window. It carries no tunable strength, so
 * intensity input is ignored and the view value stays 0. The flag marks it as a one-tap auto
 * correction.
 */
package com.navercorp.android.smarteditorextends.imageeditor.model.vfx

import com.navercorp.android.vfx.lib.VfxGLOffscreenWindow
import com.navercorp.android.vfx.lib.VfxGLTextureView
import com.navercorp.android.vfx.lib.filter.VfxBaseFilter
import com.navercorp.android.vfx.lib.filter.VfxSE3AutoLevelFilter

class VfxCorrectionAutoFilterModel : VfxCorrectionFilterModel() {
    override val flags = FILTER_FLAG_AUTO_CORRECTION
    override var onScreenFilter: VfxBaseFilter = VfxSE3AutoLevelFilter()
    override var offScreenFilter: VfxBaseFilter = VfxSE3AutoLevelFilter()
    override val filterType: FilterType = FilterType.CORRECTION_AUTO_FILTER
    /**
     * Removes before adding, so reapplying this one instance repeatedly re-attaches it and then
     * requests a frame.
     */
    override fun applyFilter(glTextureView: VfxGLTextureView, isOnScreen: Boolean) {
        getFilterBasedOnModel(isOnScreen).also {
            glTextureView.removeFilter(it)
            glTextureView.addFilter(it)
            glTextureView.requestRender()
        }
    }

    override fun applyFilterToOffScreen(glOffScreenWindow: VfxGLOffscreenWindow, isRequestRender: Boolean) {
        glOffScreenWindow.addFilter(getFilterBasedOnModel(false))
        if (isRequestRender) {
            glOffScreenWindow.requestRender()
        }
    }

    /**
     * The casts throw ClassCastException if either field was reassigned to a different filter
     * type.
     */
    override fun getFilterBasedOnModel(isOnScreen: Boolean): VfxSE3AutoLevelFilter {
        return if (isOnScreen) {
            (onScreenFilter as VfxSE3AutoLevelFilter)
        } else {
            (offScreenFilter as VfxSE3AutoLevelFilter)
        }
    }

    override fun onGlInvalid() {
        onScreenFilter = VfxSE3AutoLevelFilter()
        offScreenFilter = VfxSE3AutoLevelFilter()
    }

    /**
     * Setting a percentage has no effect, so the value shown is always 0.
     */
    override val viewingIntensity: Int
        get() = 0

    override fun setIntensityFromPercentage(percentageValue: Int) {
    }
}
