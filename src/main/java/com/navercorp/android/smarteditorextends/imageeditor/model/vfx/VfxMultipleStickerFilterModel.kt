/*
 * Draws a set of stickers from one sprite-sheet asset through VfxMultipleStickerFilter. Particles
 * come from the VfxPartialFilterModel base through addSticker. Each call to getFilterBasedOnModel
 * rebuilds the chosen filter's region list from those particles, so the view shows the current
 * stickers the next time a filter is applied. There is one filter instance for on-screen drawing
 * and one for off-screen drawing.
 */
package com.navercorp.android.smarteditorextends.imageeditor.model.vfx

import android.graphics.Rect
import android.graphics.RectF
import com.navercorp.android.smarteditorextends.imageeditor.model.particle.mosaic.MultipleStickerParticle
import com.navercorp.android.smarteditorextends.imageeditor.utils.ScreenUtils
import com.navercorp.android.vfx.lib.VfxGLOffscreenWindow
import com.navercorp.android.vfx.lib.VfxGLTextureView
import com.navercorp.android.vfx.lib.filter.VfxBaseFilter
import com.navercorp.android.vfx.lib.filter.VfxMultipleStickerFilter

class VfxMultipleStickerFilterModel : VfxPartialFilterModel<MultipleStickerParticle>() {
    private val assetPath = "sticker/sticker_sprite_sheet.png"

    override val filterType : FilterType by lazy { FilterType.MULTIPLE_STICKER_FILTER }

    override var onScreenFilter: VfxBaseFilter = VfxMultipleStickerFilter()
    override var offScreenFilter: VfxBaseFilter = VfxMultipleStickerFilter()

    /**
     * The default sticker side in pixels, computed once at construction from 100dp.
     */
    private val defaultWidth = ScreenUtils.dpToPixel(100f)

    override fun applyFilter(glTextureView: VfxGLTextureView, isOnScreen: Boolean) {
        getFilterBasedOnModel(isOnScreen)
            .apply {
                // The asset is set and the filter added only when the view does not already hold
                // it, but the region list has already been rebuilt by getFilterBasedOnModel.
                if (!glTextureView.isAppliedFilter(this)) {
                    setStickerSpriteSheetAsset(assetPath, 9, 2)
                    glTextureView.addFilter(this)
                }
            }
        glTextureView.requestRender()
    }

    override fun applyFilterToOffScreen(
        glOffScreenWindow: VfxGLOffscreenWindow,
        isRequestRender: Boolean,
    ) {
        // Off-screen, the asset is always set and the filter always added, with no check for an
        // earlier add.
        getFilterBasedOnModel(OFF_SCREEN)
            .apply {
                setStickerSpriteSheetAsset(assetPath, 9, 2)
                glOffScreenWindow.addFilter(this)
            }

        if (isRequestRender) {
            glOffScreenWindow.requestRender()
        }
    }

    override fun onGlInvalid() {
        onScreenFilter = VfxMultipleStickerFilter()
        offScreenFilter = VfxMultipleStickerFilter()
    }

    /**
     * Copies the region into a new RectF and passes the rotation negated, so the filter turns the
     * sticker opposite to viewRotateDegree's sign. The row and column values are converted to Int.
     */
    private fun makeStickerParticle(particle: MultipleStickerParticle): VfxMultipleStickerFilter.StickerRegion {
        return VfxMultipleStickerFilter.StickerRegion(
            RectF(particle.region),
            -particle.viewRotateDegree,
            particle.rowAndCols.first.toInt(),
            particle.rowAndCols.second.toInt(),
            1f
        )
    }

    override fun getFilterBasedOnModel(isOnScreen: Boolean): VfxMultipleStickerFilter {
        return (if (isOnScreen == ON_SCREEN)
            onScreenFilter as VfxMultipleStickerFilter
        else
            offScreenFilter as VfxMultipleStickerFilter
            ).apply {
            // Clearing first means removed particles drop out and repeated calls do not duplicate
            // regions.
            stickerRegionList.clear()

            for (particle in particles) {
                stickerRegionList.add(makeStickerParticle(particle))
            }
        }
    }

    fun addSticker(particle: MultipleStickerParticle) {
        super.addParticle(particle)
    }

    /**
     * Builds a square of side defaultWidth centred on the canvas using integer division. For
     * example, with width 275 and centre (500, 400), the result is 363..637, which is 274 pixels
     * wide.
     */
    fun getDefaultRegion(canvasBound: Rect): Rect = Rect(
        canvasBound.centerX() - defaultWidth / 2,
        canvasBound.centerY() - defaultWidth / 2,
        canvasBound.centerX() + defaultWidth / 2,
        canvasBound.centerY() + defaultWidth / 2
    )
}
