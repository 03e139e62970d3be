/*
 * Renders a tilt-shift blur and, while the user adjusts it, a white tilt-shift overlay on top of
 * it. applyFilter chooses one of three paths from the two base-class flags: show the overlay, fade
 * it out and restore the on-screen blur, or add only the blur. Every path removes its filter
 * before adding it back, so filters are not stacked in the view. getFilterBasedOnModel pushes
 * sigma, distances, rotation and centre offset into the blur filter. onGlInvalid rebuilds all
 * three GL filter objects.
 */
package com.navercorp.android.smarteditorextends.imageeditor.model.vfx

import com.navercorp.android.vfx.lib.VfxGLOffscreenWindow
import com.navercorp.android.vfx.lib.VfxGLTextureView
import com.navercorp.android.vfx.lib.filter.VfxBaseFilter
import com.navercorp.android.vfx.lib.filter.VfxTiltShiftBlurFilter
import com.navercorp.android.vfx.lib.filter.VfxTiltShiftFilter

class VfxTiltShiftBlurFilterModel() : VfxVignetteBlurBaseFilterModel() {
    /**
     * Upper bound for the overlay's RGB channel weights; applyWhiteVignette scales it by
     * intensity, e.g. intensity 0.5 gives 0.35.
     */
    private val maxWhiteVignetteWeight = 0.7f

    override val filterType = FilterType.TILT_SHIFT_BLUR_FILTER

    override var onScreenFilter: VfxBaseFilter = VfxTiltShiftBlurFilter()
    override var offScreenFilter: VfxBaseFilter = VfxTiltShiftBlurFilter()

    /**
     * A zero scale factor falls back to 1 so the distance never collapses to 0; factor 2 gives
     * 0.3825 here and 0.765 for maxFar, which is always twice maxNear.
     */
    private val maxNear get() = 0.19125f * if (vignetteScaleFactor != 0.0f) vignetteScaleFactor else 1.0f
    private val maxFar get() = 0.3825f * if (vignetteScaleFactor != 0.0f) vignetteScaleFactor else 1.0f
    private var tiltShiftFilter = VfxTiltShiftFilter().also {
        it.setColor(
            1.0f,
            1.0f,
            1.0f,
            1.0f
        )
        it.setChannelWeights(
            maxWhiteVignetteWeight,
            maxWhiteVignetteWeight,
            maxWhiteVignetteWeight,
            0.5f
        )
    }

    /**
     * Copies only intensity; every other field keeps its default.
     */
    constructor(sourceFilterModel: VfxTiltShiftBlurFilterModel) : this() {
        this.intensity = sourceFilterModel.intensity
    }

    /**
     * This model starts no fade-out thread, so there is nothing to interrupt.
     */
    override fun interruptFadeoutThread() {
        //  Do nothing
    }

    override fun applyFilter(glTextureView: VfxGLTextureView, isOnScreen: Boolean) {
        glTextureView.removeFilter(getFilterBasedOnModel(isOnScreen))
        // The blur filter was just removed, so the white-overlay path shows only the overlay,
        // without the blur.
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

    private fun applyWhiteVignette(glTextureView: VfxGLTextureView) {
        glTextureView.removeFilter(tiltShiftFilter)
        // A negative intensity leaves the overlay removed but still re-renders, so it disappears
        // from screen.
        if (intensity >= 0) {
            tiltShiftFilter.setDistances(maxNear, maxFar)
            // Subtracts 90 degrees for each right rotation, e.g. 10 degrees with count 1 gives
            // -80.
            tiltShiftFilter.setRotationDegree(imageRotateDegree - rightDegreeRotateCount * 90)
            offsetPoint.let {
                // X is negated and Y kept, the same mapping getFilterBasedOnModel uses, so the
                // overlay and the blur line up.
                tiltShiftFilter.setCenterOffset(-it[0], it[1])
            }

            val alpha = maxWhiteVignetteWeight * intensity
            tiltShiftFilter.setChannelWeights(alpha, alpha, alpha, 0.5f)
            glTextureView.addFilter(tiltShiftFilter)
        }
        glTextureView.requestRender()
    }

    private fun fadeoutWhiteVignette(glTextureView: VfxGLTextureView) {
        glTextureView.removeFilter(tiltShiftFilter)
        if (intensity >= 0) {
            tiltShiftFilter.setDistances(maxNear, maxFar)
            tiltShiftFilter.setRotationDegree(imageRotateDegree - rightDegreeRotateCount * 90)
            offsetPoint.let {
                tiltShiftFilter.setCenterOffset(-it[0], it[1])
            }

            // Keeps the overlay in the view but with zero RGB weights, the end state of the
            // intensity-scaled weights.
            tiltShiftFilter.setChannelWeights(0.0f, 0.0f, 0.0f, 0.5f)
            glTextureView.addFilter(tiltShiftFilter)
            glTextureView.requestRender()
        }

        // Always restores the on-screen blur, whichever target the caller asked for; removing
        // first avoids a duplicate.
        val onScreen = true
        glTextureView.removeFilter(getFilterBasedOnModel(onScreen))
        applyBlur(onScreen, glTextureView)
    }

    private fun applyBlur(
        onScreen: Boolean,
        glTextureView: VfxGLTextureView
    ) {
        // Callers must remove this filter first; addFilter here does not.
        glTextureView.addFilter(getFilterBasedOnModel(onScreen))
        glTextureView.requestRender()
    }

    override fun applyFilterToOffScreen(
        glOffScreenWindow: VfxGLOffscreenWindow,
        isRequestRender: Boolean
    ) {
        // Adds without removing and never adds the white overlay, so off-screen output carries the
        // blur only.
        glOffScreenWindow.addFilter(getFilterBasedOnModel(isOnScreen = false))
        if (isRequestRender) glOffScreenWindow.requestRender()
    }

    override fun clearFilter(glTextureView: VfxGLTextureView, filter: VfxBaseFilter) {
        super.clearFilter(glTextureView, filter)
        super.clearFilter(glTextureView, tiltShiftFilter)
        // Zeroing intensity makes the next getFilterBasedOnModel set sigma to 1.
        intensity = 0.0f
    }

    override fun getFilterBasedOnModel(isOnScreen: Boolean): VfxTiltShiftBlurFilter {
        val filter = (if (isOnScreen) onScreenFilter else offScreenFilter) as VfxTiltShiftBlurFilter
        if (intensity >= 0) {
            // Sigma grows linearly: intensity 0 gives 1, 0.5 gives 6; a negative intensity leaves
            // the previous settings.
            filter.setSigma(this.intensity * 10 + 1)
            filter.setDistances(maxNear, maxFar)
            filter.setRotationDegree(imageRotateDegree - rightDegreeRotateCount * 90)
            offsetPoint.let {
                filter.setCenterOffset(-it[0], it[1])
            }
        }
        return filter
    }

    override fun onGlInvalid() {
        this.onScreenFilter = VfxTiltShiftBlurFilter()
        this.offScreenFilter = VfxTiltShiftBlurFilter()
        // Must match the field initializer: white colour and the maximum RGB weights.
        this.tiltShiftFilter = VfxTiltShiftFilter().also {
            it.setColor(
                1.0f,
                1.0f,
                1.0f,
                1.0f
            )
            it.setChannelWeights(
                maxWhiteVignetteWeight,
                maxWhiteVignetteWeight,
                maxWhiteVignetteWeight,
                0.5f
            )
        }
    }
}
