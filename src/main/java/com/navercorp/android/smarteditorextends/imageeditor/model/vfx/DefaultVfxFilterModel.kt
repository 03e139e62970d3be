/*
 * Implements a filter model of type NOT_DEFINED whose apply methods do nothing, so handing it to
 * the filter pipeline changes neither the texture view nor the off-screen window.
 */
package com.navercorp.android.smarteditorextends.imageeditor.model.vfx

import com.navercorp.android.vfx.lib.VfxGLOffscreenWindow
import com.navercorp.android.vfx.lib.VfxGLTextureView
import com.navercorp.android.vfx.lib.filter.VfxBaseFilter
import com.navercorp.android.vfx.lib.filter.VfxFilter

class DefaultVfxFilterModel() : VfxFilterModel() {
    override val filterType: FilterType
        get() = FilterType.NOT_DEFINED

    override var onScreenFilter: VfxBaseFilter = VfxFilter()

    override var offScreenFilter: VfxBaseFilter = VfxFilter()

    /**
     * Returns a new plain VfxBaseFilter on each call instead of either stored filter.
     */
    override fun getFilterBasedOnModel(isOnScreen: Boolean): VfxBaseFilter {
        return VfxBaseFilter()
    }

    /**
     * Replaces both stored filters with new VfxFilter instances, which matches the initial state.
     */
    override fun onGlInvalid() {
        onScreenFilter = VfxFilter()
        offScreenFilter = VfxFilter()
    }

    override fun applyFilter(glTextureView: VfxGLTextureView, isOnScreen: Boolean) {}

    override fun applyFilterToOffScreen(
        glOffScreenWindow: VfxGLOffscreenWindow,
        isRequestRender: Boolean
    ) {
    }
}
