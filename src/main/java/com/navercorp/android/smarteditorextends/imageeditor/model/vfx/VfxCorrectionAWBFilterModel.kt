/*
 * Supplies the auto white balance correction as a pair of filter instances, one for the live
 * texture view and one for the offscreen window. Both apply paths take their instance from
 * getFilterBasedOnModel. The filter takes no strength parameter, so the intensity members are
 * inert. onGlInvalid swaps in fresh instances that the next apply call will use.
 */
package com.navercorp.android.smarteditorextends.imageeditor.model.vfx

import com.navercorp.android.vfx.lib.VfxGLOffscreenWindow
import com.navercorp.android.vfx.lib.VfxGLTextureView
import com.navercorp.android.vfx.lib.filter.VfxBaseFilter
import com.navercorp.android.vfx.lib.filter.VfxSE3AutoWhiteBalanceFilter

class VfxCorrectionAWBFilterModel : VfxCorrectionFilterModel() {
    override val flags = FILTER_FLAG_AUTO_CORRECTION
    override var onScreenFilter: VfxBaseFilter = VfxSE3AutoWhiteBalanceFilter()
    override var offScreenFilter: VfxBaseFilter = VfxSE3AutoWhiteBalanceFilter()
    override val filterType: FilterType = FilterType.CORRECTION_AUTO_WHITE_BALANCE_FILTER
    /**
     * Removes the instance before adding it again, so repeated taps re-attach one filter and
     * render once.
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

    override fun getFilterBasedOnModel(isOnScreen: Boolean): VfxSE3AutoWhiteBalanceFilter {
        return if (isOnScreen) {
            (onScreenFilter as VfxSE3AutoWhiteBalanceFilter)
        } else {
            (offScreenFilter as VfxSE3AutoWhiteBalanceFilter)
        }
    }

    /**
     * Both fields get new objects, so no instance from before the reset is reused.
     */
    override fun onGlInvalid() {
        onScreenFilter = VfxSE3AutoWhiteBalanceFilter()
        offScreenFilter = VfxSE3AutoWhiteBalanceFilter()
    }

    /**
     * Always 0, so recentViewingIntensity falls back to 0 once it is cleared to -1.
     */
    override val viewingIntensity: Int
        get() = 0

    override fun setIntensityFromPercentage(percentageValue: Int) {
    }
}
