/*
 * Builds and applies an animated sticker overlay for the face-detection sticker tool, keeping
 * separate sticker filter instances for the on-screen view and for off-screen rendering. Each
 * apply call rebuilds the chosen filter's sticker region list from the model's particles through
 * getFilterBasedOnModel, then attaches that filter to the view or window and may request a render.
 * addSticker adds particles, and getDefaultRegion supplies a centred starting rectangle for a new
 * one. onGlInvalid swaps in fresh filter instances, which the next apply call configures.
 */
package com.navercorp.android.smarteditorextends.imageeditor.model.vfx

import android.graphics.Rect
import android.graphics.RectF

import com.navercorp.android.smarteditorextends.imageeditor.model.particle.mosaic.FaceDetectionStickerParticle
import com.navercorp.android.smarteditorextends.imageeditor.utils.ScreenUtils
import com.navercorp.android.vfx.lib.VfxGLOffscreenWindow
import com.navercorp.android.vfx.lib.VfxGLTextureView
import com.navercorp.android.vfx.lib.filter.VfxBaseFilter
import com.navercorp.android.vfx.lib.filter.VfxMultipleStickerFilter

class VfxFaceDetectionStickerFilterModel : VfxPartialFilterModel<FaceDetectionStickerParticle>() {
    override val filterType: FilterType
            by lazy { FilterType.FACE_DETECTION_STICKER_FILTER }
    private val assetPath: String = "sticker/sticker_sprite_sheet.png"
    /**
     * Both filters are vars so that onGlInvalid can replace them; each apply method casts them
     * back to VfxMultipleStickerFilter.
     */
    override var onScreenFilter: VfxBaseFilter = VfxMultipleStickerFilter()
    override var offScreenFilter: VfxBaseFilter = VfxMultipleStickerFilter()
    /**
     * Side length in pixels of the default square sticker region, converted from 100dp.
     */
    private val defaultWidth = ScreenUtils.dpToPixel(100f) // dp for Now

    override fun applyFilter(glTextureView: VfxGLTextureView, isOnScreen: Boolean) {
        val stickerFilter =
            (if (isOnScreen) onScreenFilter else offScreenFilter) as VfxMultipleStickerFilter
        // getFilterBasedOnModel returns this same instance, so removing it first keeps the view
        // from holding it twice after the add below.
        glTextureView.removeFilter(stickerFilter)

        stickerFilter.setStickerSpriteSheetAsset(assetPath, 9, 2)
        glTextureView.addFilter(getFilterBasedOnModel(isOnScreen))
        glTextureView.requestRender()
    }

    override fun applyFilterToOffScreen(
        glOffScreenWindow: VfxGLOffscreenWindow,
        isRequestRender: Boolean
    ) {
        val stickerFilter = getFilterBasedOnModel(false)
        stickerFilter.setStickerSpriteSheetAsset(assetPath, 9, 2)
        glOffScreenWindow.addFilter(stickerFilter)
        if (isRequestRender) glOffScreenWindow.requestRender()
    }

    override fun getFilterBasedOnModel(isOnScreen: Boolean): VfxMultipleStickerFilter {
        val stickerFilter =
            (if (isOnScreen) onScreenFilter else offScreenFilter) as VfxMultipleStickerFilter

        // The filter's own list is cleared and refilled in place, so stickers removed from the
        // model also vanish from the filter; with no particles the filter draws no stickers.
        val stickerList = stickerFilter.stickerRegionList
        if (particles.isEmpty()) {
            stickerList.clear()
            return stickerFilter
        } else {
            stickerList.clear()
            for (particle in particles) {
                val rectF = RectF(particle.region)
                // Combines the view rotation with the particle's initial quarter turns and negates
                // the sum, e.g. viewRotateDegree 10 and initialRightRotation 1 give -10 - 90 =
                // -100.
                val degree = -particle.viewRotateDegree - (particle.initialRightRotation * 90)
                val rows = particle.rowAndCols.first
                val cols = particle.rowAndCols.second

                stickerList.add(
                    VfxMultipleStickerFilter.StickerRegion(
                        rectF,
                        degree,
                        rows,
                        cols,
                        2.1f  // 일단 flapSpeed 하드코드
                    )
                )
            }
        }

        return stickerFilter
    }

    fun addSticker(particle: FaceDetectionStickerParticle) {
        super.addParticle(particle)
    }

    /**
     * Returns a defaultWidth square centred on the canvas, e.g. centre (500, 400) with
     * defaultWidth 300 gives Rect(350, 250, 650, 550).
     */
    fun getDefaultRegion(canvasBound: Rect): Rect {
        return Rect(
            canvasBound.centerX() - (defaultWidth / 2),
            canvasBound.centerY() - (defaultWidth / 2),
            canvasBound.centerX() + (defaultWidth / 2),
            canvasBound.centerY() + (defaultWidth / 2)
        )
    }

    override fun onGlInvalid() {
        onScreenFilter = VfxMultipleStickerFilter()
        offScreenFilter = VfxMultipleStickerFilter()
    }
}
