/*
 * Holds the image's transform state (three scales, two offsets, rotation and crop settings) and
 * writes it into a VfxTransformFilter for on-screen or off-screen rendering. The effective scale
 * is the product of the three scales, the translation is the sum of the two offsets, and the
 * rotation is negated. cacheAppliedValue takes a snapshot, resetToCachedValue restores it and then
 * clearCache resets the snapshot to identity values, so a snapshot restores only once.
 * isAppliedAnyFactors reports whether the state differs from an untouched image.
 */
package com.navercorp.android.smarteditorextends.imageeditor.model.vfx

import android.graphics.PointF
import com.navercorp.android.smarteditorextends.imageeditor.view.menu.submenu.rotatencrop.CropRatio
import com.navercorp.android.vfx.lib.VfxGLOffscreenWindow
import com.navercorp.android.vfx.lib.VfxGLTextureView
import com.navercorp.android.vfx.lib.filter.VfxBaseFilter
import com.navercorp.android.vfx.lib.filter.VfxTransformFilter
import kotlin.math.roundToInt

class VfxTransformFilterModel : VfxFilterModel() {
    enum class ResetType {
        RESET_TO_DEFAULT,
        RESET_TO_CACHE
    }

    override var onScreenFilter: VfxBaseFilter = VfxTransformFilter()
    override var offScreenFilter: VfxBaseFilter = VfxTransformFilter()
    override val filterType = FilterType.TRANSFORM_FILTER

    var fitScale = 1.0f
    var pinchScale = 1.0f
    var rotateScale = 1.0f
    var centerOffset = PointF()
    var imageMovingOffset = PointF()
    var rotateDegree = 0.0f
    /**
     * Null means never set: getCropRatio reports FREE, but isAppliedAnyFactors with a list tells
     * null apart from FREE.
     */
    private var cropRatio: CropRatio? = null

    /**
     * Builds a new PointF on each read; getFilterBasedOnModel reads it twice.
     */
    private val onScreenOffset: PointF
        get() = PointF(
            centerOffset.x + imageMovingOffset.x,
            centerOffset.y + imageMovingOffset.y
        )

    var rightRotateCnt = 0
    var cropWidthRatio = 1.0f
    var cropHeightRatio = 1.0f

    val imageScale: Float
        get() {
            // For example 0.5 × 2 × 1.2 gives 1.2.
            return fitScale * pinchScale * rotateScale
        }

    /**
     * Starts at zero, whereas clearCache resets these snapshot values to 1.
     */
    private var cachedFitScale = 0.0f
    private var cachedPinchScale = 0.0f
    private var cachedRotateScale = 0.0f
    private var cachedOffset: PointF = PointF()
    private var cachedDegree = 0.0f
    private var cachedRotatedCnt = 0
    private var cachedCropRatio = CropRatio.FREE
    private var cachedCropWidthRatio = 0.0f
    private var cachedCropHeightRatio = 0.0f

    fun getCropRatio(): CropRatio {
        return cropRatio ?: CropRatio.FREE
    }

    fun setCropRatio(ratio: CropRatio){
        cropRatio = ratio
    }

    override fun cacheAppliedValue() {
        super.cacheAppliedValue()
        cachedFitScale = fitScale
        cachedPinchScale = pinchScale
        cachedRotateScale = rotateScale
        // Copies the point so later changes to imageMovingOffset do not alter the snapshot;
        // centerOffset is not cached.
        cachedOffset = PointF(imageMovingOffset.x, imageMovingOffset.y)
        cachedDegree = rotateDegree
        cachedRotatedCnt = rightRotateCnt
        cachedCropRatio = getCropRatio()
        cachedCropWidthRatio = cropWidthRatio
        cachedCropHeightRatio = cropHeightRatio
    }

    override fun resetToCachedValue() {
        super.resetToCachedValue()
        this.fitScale = cachedFitScale
        this.pinchScale = cachedPinchScale
        this.rotateScale = cachedRotateScale
        // Takes the snapshot object itself; clearCache then swaps in a new PointF, so the two are
        // not shared afterwards.
        this.imageMovingOffset = cachedOffset
        this.rotateDegree = cachedDegree
        this.rightRotateCnt = cachedRotatedCnt
        this.setCropRatio(cachedCropRatio)
        this.cropWidthRatio = cachedCropWidthRatio
        this.cropHeightRatio = cachedCropHeightRatio
        // Clears the snapshot at once, so a second reset restores identity values, not the same
        // snapshot.
        clearCache()
    }

    override fun clearCache() {
        super.clearCache()
        cachedFitScale = 1.0f
        cachedPinchScale = 1.0f
        cachedRotateScale = 1.0f
        cachedOffset = PointF()
        cachedDegree = 0.0f
        cachedRotatedCnt = 0
        cachedCropRatio = CropRatio.FREE
        cachedCropWidthRatio = 1.0f
        cachedCropHeightRatio = 1.0f
    }

    override fun applyFilter(glTextureView: VfxGLTextureView, isOnScreen: Boolean) {
        // Removes the same object getFilterBasedOnModel returns, so adding it again does not stack
        // it.
        glTextureView.removeFilter(if (isOnScreen) onScreenFilter else offScreenFilter)
        glTextureView.addFilter(getFilterBasedOnModel(isOnScreen))
        glTextureView.requestRender()
    }

    override fun applyFilterToOffScreen(
        glOffScreenWindow: VfxGLOffscreenWindow,
        isRequestRender: Boolean
    ) {
        // Adds without removing first, unlike applyFilter.
        glOffScreenWindow.addFilter(getFilterBasedOnModel(isOnScreen = false))
        if (isRequestRender) glOffScreenWindow.requestRender()
    }

    override fun getFilterBasedOnModel(isOnScreen: Boolean): VfxTransformFilter {
        val filter = (if (isOnScreen) onScreenFilter else offScreenFilter) as VfxTransformFilter
        filter.also {
            it.setTranslation(
                onScreenOffset.x,
                onScreenOffset.y
            )
            it.setScaleFactor(imageScale, imageScale)
            // For example rotateDegree 15 with rightRotateCnt 1 gives -(15 - 90) = 75.
            it.setRotationDegree(-1 * (rotateDegree - rightRotateCnt * 90))
        }
        return filter
    }

    val isAppliedAnyFactors: Boolean
        get() = isAppliedAnyFactors(null)

    // With supported ratios given, a set crop ratio counts as applied only if it is not one of them.
    fun isAppliedAnyFactors(supportCropRatios: List<CropRatio>?): Boolean {
        // With a list, scales and crop width/height ratios are ignored, offsets are rounded (0.4
        // counts as 0), only a positive rotate count counts, and a crop ratio counts only if it is
        // set and missing from the list.
        return supportCropRatios?.let { cropRatios ->
            imageMovingOffset.x.roundToInt() != 0 ||
            imageMovingOffset.y.roundToInt() != 0 ||
            rotateDegree != 0.0f ||
            rightRotateCnt > 0 ||
            (cropRatios.none { it == cropRatio } && cropRatio != null)
        } ?: run {
            // Without a list, values are compared exactly, fitScale is not checked, and only FREE
            // and ORIGINAL count as an unchanged crop ratio.
            pinchScale != 1.0f ||
            rotateScale != 1.0f ||
            !imageMovingOffset.equals(0.0f, 0.0f) ||
            rotateDegree != 0.0f ||
            rightRotateCnt != 0 ||
            getCropRatio().takeIf { it == CropRatio.FREE || it == CropRatio.ORIGINAL } == null ||
            cropWidthRatio != 1.0f ||
            cropHeightRatio != 1.0f
        }
    }

    override fun toString(): String {
        // Debug dump of the live values; the cached snapshot is left out.
        return "\n" +
                "            [VfxTransformFilterModel]\n" +
                "                fitScale = $fitScale\n" +
                "                pinchScale = $pinchScale\n" +
                "                rotateScale = $rotateScale\n" +
                "                centerOffset = $centerOffset\n" +
                "                imageMovingOffset = $imageMovingOffset\n" +
                "                rotateDegree = $rotateDegree\n" +
                "                cropRatio = $cropRatio\n" +
                "                rightRotateCnt = $rightRotateCnt\n" +
                "                cropWidthRatio = $cropWidthRatio\n" +
                "                cropHeightRatio = $cropHeightRatio\n" +
                "            "
    }

    override fun onGlInvalid() {
        // Replaces filters lost with the GL context; the model values stay and are written on the
        // next getFilterBasedOnModel.
        this.onScreenFilter = VfxTransformFilter()
        this.offScreenFilter = VfxTransformFilter()
    }
}
