/*
 * Blurs parts of the image: it collects BlurParticle items and passes their blurPatch values to a
 * VfxPartialBlurFilter. There is one instance for on-screen drawing and one for off-screen
 * drawing. Both are refilled from the current particles every time getFilterBasedOnModel runs.
 */
package com.navercorp.android.smarteditorextends.imageeditor.model.vfx

import com.navercorp.android.smarteditorextends.imageeditor.model.particle.mosaic.BlurParticle
import com.navercorp.android.vfx.lib.VfxGLOffscreenWindow
import com.navercorp.android.vfx.lib.VfxGLTextureView
import com.navercorp.android.vfx.lib.filter.VfxBaseFilter
import com.navercorp.android.vfx.lib.filter.VfxPartialBlurFilter

class VfxPartialBlurFilterModel : VfxPartialFilterModel<BlurParticle>() {

    override val filterType: FilterType by lazy { FilterType.PARTIAL_BLUR_FILTER }

    override var onScreenFilter: VfxBaseFilter = VfxPartialBlurFilter()

    override var offScreenFilter: VfxBaseFilter = VfxPartialBlurFilter()

    override fun applyFilter(
        glTextureView: VfxGLTextureView,
        isOnScreen: Boolean
    ) {
        val effect = when(isOnScreen) {
            ON_SCREEN -> onScreenFilter
            else -> offScreenFilter
        }

        // Removes the instance before re-adding it, so repeated applies do not stack the same blur
        // filter.
        glTextureView.removeFilter(effect)
        glTextureView.addFilter(getFilterBasedOnModel(isOnScreen))
        glTextureView.requestRender()
    }

    override fun applyFilterToOffScreen(glOffScreenWindow: VfxGLOffscreenWindow,
                                        isRequestRender: Boolean) {
        // Adds without removing first; rendering happens only when the caller asks for it.
        glOffScreenWindow.addFilter(getFilterBasedOnModel(OFF_SCREEN))

        if (isRequestRender) {
            glOffScreenWindow.requestRender()
        }
    }

    override fun getFilterBasedOnModel(isOnScreen: Boolean): VfxPartialBlurFilter {
        return (if (isOnScreen == ON_SCREEN)
            onScreenFilter as VfxPartialBlurFilter
        else
            offScreenFilter as VfxPartialBlurFilter
        ).apply {
            // Rebuilt in particle order on every call. With no particles, an empty list is set and
            // the filter is still added.
            val blurRegionList = particles.map {
                it.blurPatch
            }

            setBlurDataList(blurRegionList)
        }
    }

    /**
     * New instances replace the old ones, so the next apply works with filters that have not been
     * configured yet.
     */
    override fun onGlInvalid() {
        onScreenFilter = VfxPartialBlurFilter()
        offScreenFilter = VfxPartialBlurFilter()
    }
}
