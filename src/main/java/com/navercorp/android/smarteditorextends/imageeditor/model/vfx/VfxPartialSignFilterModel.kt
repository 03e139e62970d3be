/*
 * Draws a single sign particle onto the image as a sticker filter. getFilterBasedOnModel picks the
 * on-screen or off-screen sticker filter and loads the first particle's bitmap, its region on the
 * image and a rotation into it. applyFilter detaches the current filter before re-adding the
 * refreshed one. addParticle refuses a second particle, so the model holds at most one.
 */
package com.navercorp.android.smarteditorextends.imageeditor.model.vfx

import com.navercorp.android.smarteditorextends.imageeditor.model.particle.sign.SignParticle
import com.navercorp.android.vfx.lib.VfxGLOffscreenWindow
import com.navercorp.android.vfx.lib.VfxGLTextureView
import com.navercorp.android.vfx.lib.filter.VfxBaseFilter
import com.navercorp.android.vfx.lib.filter.VfxStickerFilter

class VfxPartialSignFilterModel : VfxRelativePartialFilterModel<SignParticle>() {
    override val filterType by lazy { FilterType.PARTIAL_SIGN }

    override var onScreenFilter: VfxBaseFilter = VfxStickerFilter()
    override var offScreenFilter: VfxBaseFilter = VfxStickerFilter()

    override fun applyFilter(glTextureView: VfxGLTextureView, isOnScreen: Boolean) {
        // Removing first keeps the view from holding the same sticker filter twice across repeated
        // calls.
        val currentFilterToBeRemoved = if (isOnScreen) onScreenFilter else offScreenFilter
        glTextureView.removeFilter(currentFilterToBeRemoved)
        glTextureView.addFilter(getFilterBasedOnModel(isOnScreen))
        glTextureView.requestRender()
    }

    override fun applyFilterToOffScreen(
        glOffScreenWindow: VfxGLOffscreenWindow,
        isRequestRender: Boolean
    ) {
        glOffScreenWindow.addFilter(getFilterBasedOnModel( false))
        if (isRequestRender) {
            glOffScreenWindow.requestRender()
        }
    }

    override fun getFilterBasedOnModel(isOnScreen: Boolean): VfxStickerFilter {
        val stickerFilter: VfxStickerFilter =
            if (isOnScreen) onScreenFilter as VfxStickerFilter
            else offScreenFilter as VfxStickerFilter
        // With no particle the filter is returned untouched and keeps whatever it was last given.
        particles.firstOrNull()?.let {
            // Subtracts 90° for each right turn counted, for example an image rotation of 270 with
            // a count of 3 gives 0.
            stickerFilter.setRotationDegree(imageRotateDegree - rightDegreeRotateCount * 90)
            stickerFilter.setStickerBitmap(it.toBitmap(), false, false)
            stickerFilter.setAttachRegion(getParticleRegionOnImage(it))
        }
        return stickerFilter
    }

    override fun addParticle(particle: SignParticle) {
        // A second sign is rejected with an exception instead of replacing the first.
        if (particles.size > 0) {
            throw IllegalStateException("PartialSignFilterModel can host only one direct child")
        }
        super.addParticle(particle)
    }

    /**
     * Fresh sticker filters after the GL context is lost; the sign particle is kept for the next
     * rebuild.
     */
    override fun onGlInvalid() {
        onScreenFilter = VfxStickerFilter()
        offScreenFilter = VfxStickerFilter()
    }
}
