/*
 * Drives a vignette blur on the GL view, switching between the blur filter and a white color
 * vignette overlay according to the base model's shouldUseVignetteFilter and
 * shouldFadeoutVignetteFilter flags. applyFilter first takes the blur filter off the view and then
 * picks one of three paths: show the white vignette, fade from the white vignette back to blur, or
 * apply plain blur. getFilterBasedOnModel refreshes the blur filter's distances, center and sigma
 * from the current intensity, focus point and vignette scale, so every path that adds the blur
 * goes through it. onGlInvalid replaces all three filter objects with new instances.
 */
package com.navercorp.android.smarteditorextends.imageeditor.model.vfx

import com.navercorp.android.vfx.lib.VfxGLOffscreenWindow
import com.navercorp.android.vfx.lib.VfxGLTextureView
import com.navercorp.android.vfx.lib.filter.VfxBaseFilter
import com.navercorp.android.vfx.lib.filter.VfxVignetteBlurFilter
import com.navercorp.android.vfx.lib.filter.VfxVignetteFilter

class VfxVignetteBlurFilterModel() : VfxVignetteBlurBaseFilterModel() {

    override val filterType: FilterType = FilterType.VIGNETTING_BLUR_FILTER
    override var onScreenFilter: VfxBaseFilter = VfxVignetteBlurFilter()
    override var offScreenFilter: VfxBaseFilter = VfxVignetteBlurFilter()

    /**
     * Upper bound for the white overlay's RGB channel weights; applyWhiteVignette scales it by
     * intensity, so intensity 0.5 gives 0.35.
     */
    private val maxWhiteVignetteWeight = 0.7f


    /**
     * A separate white overlay that is shown only while shouldUseVignetteFilter is set, and its
     * alpha weight stays at 0.5.
     */
    private var vignetteColorFilter: VfxVignetteFilter = VfxVignetteFilter().apply {
        setColor(1f, 1f, 1f, 1f)
        setChannelWeights(
            maxWhiteVignetteWeight,
            maxWhiteVignetteWeight,
            maxWhiteVignetteWeight,
            0.5f
        )
    }

    /**
     * Copies only the intensity, so the focus point and vignette scale start from their defaults.
     */
    constructor(sourceFilterModel: VfxVignetteBlurFilterModel) : this() {
        intensity = sourceFilterModel.intensity
    }

    override fun applyFilter(glTextureView: VfxGLTextureView, isOnScreen: Boolean) {
        // Taken off first so each branch starts from a view without the blur; only the plain blur
        // path adds it back, reconfigured.
        glTextureView.removeFilter(getFilterBasedOnModel(isOnScreen))
        if (shouldUseVignetteFilter) {
            if (shouldFadeoutVignetteFilter) {
                fadeoutWhiteVignette(glTextureView)
            } else {
                applyWhiteVignette(glTextureView)
            }
        } else {
            applyBlur(isOnScreen, glTextureView)
        }
    }

    //White vignette filter상태
    private fun applyWhiteVignette(glTextureView: VfxGLTextureView) {
        glTextureView.removeFilter(vignetteColorFilter)
        // With a negative intensity the overlay stays removed, but the render request below still
        // runs, so the view redraws without it.
        if (intensity >= 0f) {
            vignetteColorFilter.setDistances(maxNear, maxFar)
            vignetteColorFilter.setCenterOffset(-offsetPoint[0], offsetPoint[1])
            vignetteColorFilter.setChannelWeights(
                maxWhiteVignetteWeight * intensity,
                maxWhiteVignetteWeight * intensity,
                maxWhiteVignetteWeight * intensity,
                0.5f
            )
            glTextureView.addFilter(vignetteColorFilter)
        }
        glTextureView.requestRender()
    }

    //화이트 vignette상태에서 blur상태로 바꿈
    private fun fadeoutWhiteVignette(glTextureView: VfxGLTextureView) {
        glTextureView.removeFilter(vignetteColorFilter)
        // Always uses the on-screen instance, whatever isOnScreen value the caller passed to
        // applyFilter.
        glTextureView.removeFilter(getFilterBasedOnModel(true))
        applyBlur(true, glTextureView)
    }

    //일반 vignette blur filter 적용 상태
    private fun applyBlur(isOnScreen: Boolean, glTextureView: VfxGLTextureView) {
        if (intensity >= 0f) {
            glTextureView.addFilter(getFilterBasedOnModel(isOnScreen))
            glTextureView.requestRender()
        }
    }

    override fun applyFilterToOffScreen(
        glOffScreenWindow: VfxGLOffscreenWindow,
        isRequestRender: Boolean
    ) {
        // Unlike the on-screen path, the filter is added without being removed first and without
        // an intensity check.
        glOffScreenWindow.addFilter(getFilterBasedOnModel(false))
        if (isRequestRender) {
            glOffScreenWindow.requestRender()
        }
    }

    /**
     * Clears both the blur and the white overlay before resetting intensity to 0 and the focus to
     * the image's moving offset.
     */
    override fun clearFilter(glTextureView: VfxGLTextureView, filter: VfxBaseFilter) {
        super.clearFilter(glTextureView, filter)
        super.clearFilter(glTextureView, vignetteColorFilter)
        intensity = 0f
        resetFocusedPoint()
    }

    override fun getFilterBasedOnModel(isOnScreen: Boolean): VfxVignetteBlurFilter {
        return (if (isOnScreen) {
            onScreenFilter
        } else {
            offScreenFilter
        } as VfxVignetteBlurFilter).apply {
            setDistances(maxNear, maxFar)
            setCenterOffset(-offsetPoint[0], offsetPoint[1])
            // Sigma grows linearly from 1 at intensity 0 to 11 at intensity 1; intensity 0.5 gives
            // 6.
            setSigma(intensity.times(10) + 1)
        }
    }

    /**
     * A scale factor of 0 counts as unscaled, giving far 0.34 and near 0.17; a factor of 2 gives
     * far 0.68 and near 0.34.
     */
    private val maxFar get() = if ( vignetteScaleFactor == 0f ) 0.34f else 0.34f * vignetteScaleFactor
    private val maxNear  get() = if ( vignetteScaleFactor == 0f ) 0.17f else 0.17f * vignetteScaleFactor

    override fun interruptFadeoutThread() {}

    override fun resetToCachedValue() {
        super.resetToCachedValue()
        // Cleared after the restore, so the next applyFilter takes the plain blur path instead of
        // the white overlay.
        shouldUseVignetteFilter = false
    }

    override fun onGlInvalid() {
        // The new blur instances are configured on their next getFilterBasedOnModel call, but the
        // overlay's white color is set only here and at construction.
        onScreenFilter = VfxVignetteBlurFilter()
        offScreenFilter = VfxVignetteBlurFilter()
        vignetteColorFilter = VfxVignetteFilter().apply {
            setColor(1f, 1f, 1f, 1f)
            setChannelWeights(
                maxWhiteVignetteWeight,
                maxWhiteVignetteWeight,
                maxWhiteVignetteWeight,
                0.5f
            )
        }
    }
}
