/*
 * Base class for image-editor filter models, each of which holds one filter for the preview and
 * one for off-screen rendering. Subclasses supply both filters and the logic that applies them to
 * a VfxGLTextureView or a VfxGLOffscreenWindow. The base class keeps a hasCache flag, which the
 * cache methods toggle, and a shouldBeDeletedBeforeCommit flag, which clearState resets. The
 * nested FilterType enum links each type to a factory that builds a fresh model and to the
 * MainMenu where that type is used.
 */
package com.navercorp.android.smarteditorextends.imageeditor.model.vfx

import com.navercorp.android.smarteditorextends.imageeditor.view.menu.MainMenu
import com.navercorp.android.vfx.lib.VfxGLOffscreenWindow
import com.navercorp.android.vfx.lib.VfxGLTextureView
import com.navercorp.android.vfx.lib.filter.VfxBaseFilter

abstract class VfxFilterModel {

    abstract var onScreenFilter: VfxBaseFilter
    abstract var offScreenFilter: VfxBaseFilter

    /**
     * In the base versions, cacheAppliedValue sets this flag and clearCache and resetToCachedValue
     * clear it; an override that skips super leaves it unchanged.
     */
    var hasCache: Boolean = false
    /**
     * In this class only clearState writes this flag, and it always writes false.
     */
    var shouldBeDeletedBeforeCommit: Boolean = false

    abstract val filterType: FilterType
    abstract fun applyFilter(glTextureView: VfxGLTextureView, isOnScreen: Boolean)
    abstract fun applyFilterToOffScreen(glOffScreenWindow: VfxGLOffscreenWindow, isRequestRender: Boolean)
    /**
     * The isOnScreen argument takes ON_SCREEN or OFF_SCREEN, and the result may be null.
     */
    abstract fun getFilterBasedOnModel(isOnScreen: Boolean): VfxBaseFilter?


    open fun clearCache() { this.hasCache = false }
    /**
     * The base version does nothing and, unlike clearCache, leaves hasCache as it is.
     */
    open fun clearRecentCache() { }
    open fun resetToCachedValue() { this.hasCache = false }
    open fun cacheAppliedValue() { this.hasCache = true }

    fun clearState() {
        shouldBeDeletedBeforeCommit = false
    }

    /**
     * The render request comes after the removal, so the next frame is drawn without the filter.
     */
    open fun clearFilter(glTextureView: VfxGLTextureView, filter: VfxBaseFilter) {
        glTextureView.removeFilter(filter)
        glTextureView.requestRender()
    }

    abstract fun onGlInvalid()

    // Each type pairs a factory for its model with the menu it belongs to.
    enum class FilterType(
        var filterModel: () -> VfxFilterModel,
        val usageLocation: MainMenu
    ) {
        // Each call to a factory builds a new model; for example, FILM_FILTER.filterModel()
        // returns a fresh VfxFilmFilterModel.
        NOT_DEFINED({ DefaultVfxFilterModel() }, MainMenu.CLOSED),
        FIND_FACE({ VfxFindFaceFilterModel() }, MainMenu.CLOSED),

        LOOK_UP_FILTER({ VfxLutFilterModel() }, MainMenu.FILTER),
        BOKEH_FILTER({ VfxBokehFilterModel() }, MainMenu.FILTER),
        FILM_FILTER({ VfxFilmFilterModel() }, MainMenu.FILTER),

        TRANSFORM_FILTER({ VfxTransformFilterModel() }, MainMenu.CROP), // Crop 편집
        CORRECTION_AUTO_FILTER({ VfxCorrectionAutoFilterModel() }, MainMenu.CORRECTION),

        CORRECTION_AUTO_WHITE_BALANCE_FILTER({ VfxCorrectionAWBFilterModel() }, MainMenu.CORRECTION),
        BRIGHTNESS_FILTER({ VfxBrightnessFilterModel() }, MainMenu.CORRECTION),
        CONTRAST_FILTER({ VfxContrastFilterModel() }, MainMenu.CORRECTION),
        SATURATION_FILTER({ VfxSaturationFilterModel() }, MainMenu.CORRECTION),
        EXPOSURE_FILTER({ VfxExposureFilterModel() }, MainMenu.CORRECTION),
        SHARPNESS_FILTER({ VfxSharpnessFilterModel() }, MainMenu.CORRECTION),
        COLOR_TEMPERATURE_FILTER({ VfxColorTemperatureFilterModel() }, MainMenu.CORRECTION),

        TILT_SHIFT_BLUR_FILTER({ VfxTiltShiftBlurFilterModel() }, MainMenu.CORRECTION),
        VIGNETTING_BLUR_FILTER({ VfxVignetteBlurFilterModel() }, MainMenu.CORRECTION),
        VIGNETTING_COLOR_FILTER({ VfxVignetteColorFilterModel() }, MainMenu.CORRECTION),

        PARTIAL_MOSAIC_FILTER({VfxPartialMosaicFilterModel()}, MainMenu.MOSAIC),
        MULTIPLE_STICKER_FILTER({ VfxMultipleStickerFilterModel() }, MainMenu.MOSAIC),
        FACE_DETECTION_STICKER_FILTER({ VfxFaceDetectionStickerFilterModel() }, MainMenu.MOSAIC),
        PARTIAL_BLUR_FILTER({ VfxPartialBlurFilterModel() }, MainMenu.MOSAIC),

        PARTIAL_SIGN({ VfxPartialSignFilterModel() }, MainMenu.SIGN),
        CROP_FILTER({ VfxCropFilterModel() }, MainMenu.CROP),
        ;

        // BRIGHTNESS_FILTER.isAvailableWith(MainMenu.CORRECTION) is true, but with MainMenu.FILTER
        // it is false. CROP serves both TRANSFORM_FILTER and CROP_FILTER, while NOT_DEFINED and
        // FIND_FACE match only CLOSED.
        fun isAvailableWith(menu: MainMenu): Boolean {
            return usageLocation == menu
        }
    }

    companion object {
        /** Values of the isOnScreen flags: the preview's filter or the off-screen (saving) one. */
        const val ON_SCREEN = true
        const val OFF_SCREEN = false
    }
}
