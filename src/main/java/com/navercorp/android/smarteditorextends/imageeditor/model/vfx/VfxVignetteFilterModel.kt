/*
 * Holds the state shared by the vignette models: the canvas and draw bounds, moving offset, scale
 * and rotation taken from an ImageModel, plus a VignetteInfo with the focus offset and vignette
 * scale. Touch handlers store the focus as an offset from the canvas center, limited to the draw
 * bound. offsetPoint turns that offset into the center the filters use, falling back to the
 * image's moving offset while no focus is set. cacheAppliedValue and resetToCachedValue push and
 * pop VignetteInfo snapshots alongside the base class's own cache. Until setCropAndRotateValues
 * runs, the empty default draw bound rejects every touch.
 */
package com.navercorp.android.smarteditorextends.imageeditor.model.vfx

import android.graphics.PointF
import android.graphics.Rect

import com.navercorp.android.smarteditorextends.imageeditor.model.ImageModel
import com.navercorp.android.smarteditorextends.imageeditor.utils.CoordinateUtils
import com.navercorp.android.vfx.lib.filter.VfxVignetteBlurFilter
import com.navercorp.android.vfx.lib.filter.VfxVignetteFilter

abstract class VfxVignetteFilterModel : VfxCorrectionFilterModel() {

    private var canvasBound = Rect()
    private var drawBound = Rect()
    private var movingOffset = PointF()
    var scale = 1.0f
    var imageRotateDegree = 0.0f
    var rightDegreeRotateCount: Int = 0

    /**
     * Intensity as a whole percentage, truncated: setIntensityFromPercentage(50) stores 0.5, which
     * reads back as 50.
     */
    override val viewingIntensity: Int get() {
        return (intensity * 100).toInt()
    }

    override fun setIntensityFromPercentage(percentageValue: Int) {
        intensity = percentageValue / 100f
    }

    /**
     * Bounds checks, offsetPoint and getRotatedPoint use only the values stored by this call.
     */
    fun setCropAndRotateValues(imageModel: ImageModel) {
        canvasBound = imageModel.canvasBound
        drawBound = imageModel.getDrawBound()
        imageRotateDegree = imageModel.imageRotateDegree
        rightDegreeRotateCount = imageModel.rightRotateCount
        movingOffset = imageModel.getImageMovingOffset()
        scale = imageModel.getImageScale()
    }

    /**
     * 블러가 시작될 시작 거리 near와 1차 블러가 적용된 상태에서 추가로 적용될 블러의 거리 far를 계산
     */
    fun getNearAndFar(filter: VfxVignetteFilter, width: Int, height: Int): Pair<Float, Float> {
        val maximumRange = if (width > height) width else height

        val near = filter.distances[0]
        // Far shrinks as intensity grows: 1080x1920 at intensity 0.5 gives 0.65 * 1920 = 1248,
        // while near is taken from the filter unchanged.
        val far = (1.15f - intensity) * maximumRange

        return Pair(near, far)
    }

    /**
     * Same computation as the overload above, applied to the blur filter type.
     */
    fun getNearAndFar(
        filter: VfxVignetteBlurFilter,
        width: Int,
        height: Int
    ): Pair<Float, Float> {
        val maximumRange = if (width > height) width else height

        val near = filter.distances[0]
        val far = (1.15f - intensity) * maximumRange

        return Pair(near, far)
    }

    /**
     * 회전 고려하여 위치 변경
     */
    fun getRotatedPoint(): FloatArray {
        val moveX = movingOffset.x / scale
        val moveY = movingOffset.y / scale
        // Free rotation minus whole quarter turns: 100 degrees with one right rotation leaves 10,
        // which is applied negated, in radians.
        val rotateRadianDegree = imageRotateDegree - rightDegreeRotateCount * 90
        return CoordinateUtils.getRotatedPoint(moveX, moveY, -Math.toRadians(rotateRadianDegree.toDouble()))
    }

    val offsetPoint: FloatArray
        get() {

            // Falls back to the image's moving offset when either coordinate is 0, and both
            // branches divide by the image scale.
            val x = if (currentVignetteInfo.x == 0f || currentVignetteInfo.y == 0f) {
                movingOffset.x / scale
            } else {
                currentVignetteInfo.x / scale
            }

            val y = if (currentVignetteInfo.x == 0f || currentVignetteInfo.y == 0f) {
                movingOffset.y / scale
            } else {
                currentVignetteInfo.y / scale
            }

            return floatArrayOf(x, y)
        }

    fun updateFocusedPoint(focusedX: Float, focusedY: Float) {
        if (isOutsideOfDrawBound(focusedX, focusedY)) {
            return
        }

        // Stored as an offset from the canvas center, where the half comes from integer division:
        // canvas right 1000 and focusedX 300 give x = 200.
        currentVignetteInfo.x = canvasBound.right / 2 - focusedX
        currentVignetteInfo.y = canvasBound.bottom / 2 - focusedY
    }

    fun moveFocusedPoint(touchX: Float, touchY: Float, movedX: Float, movedY: Float) {
        if (isOutsideOfDrawBound(touchX, touchY)) {
            return
        }

        // No focus has been set yet, so the drag starts from the image's moving offset.
        if (currentVignetteInfo.x == 0f && currentVignetteInfo.y == 0f) {
            currentVignetteInfo.x = movingOffset.x - movedX
            currentVignetteInfo.y = movingOffset.y - movedY
        } else {
            // This is the canvas position the focus would have after the move. Each axis is
            // applied only if it stays within drawBound, so dragging along one edge still moves
            // the other axis.
            val currentVignetteFocusX = canvasBound.right / 2 - (currentVignetteInfo.x.minus(movedX))
            val currentVignetteFocusY = canvasBound.bottom / 2 - (currentVignetteInfo.y.minus(movedY))

            if (!isOutOfLeftSideDrawBound(currentVignetteFocusX) && !isOutOfRightSideDrawBound(
                    currentVignetteFocusX
                )
            ) {
                currentVignetteInfo.x -= movedX
            }

            if (!isOutOfTopSideDrawBound(currentVignetteFocusY) && !isOutOfBottomSideDrawBound(
                    currentVignetteFocusY
                )
            ) {
                currentVignetteInfo.y -= movedY
            }
        }
    }

    fun isOutsideOfDrawBound(x: Float, y: Float): Boolean {
        // Coordinates are truncated to Int; Rect.contains treats the right and bottom edges as
        // outside, and an empty rect contains no point.
        return drawBound.contains(x.toInt(), y.toInt()).not()
    }

    /**
     * These side checks use strict comparisons, so a focus exactly on an edge counts as inside.
     */
    private fun isOutOfLeftSideDrawBound(x: Float): Boolean {
        return drawBound.left > x
    }

    private fun isOutOfRightSideDrawBound(x: Float): Boolean {
        return drawBound.right < x
    }

    private fun isOutOfTopSideDrawBound(y: Float): Boolean {
        return drawBound.top > y
    }

    private fun isOutOfBottomSideDrawBound(y: Float): Boolean {
        return drawBound.bottom < y
    }

    override fun cacheAppliedValue() {
        super.cacheAppliedValue()
        // The pushed object stays in the stack, and the copy below becomes the live one, so later
        // drags or scale changes leave the cached entry intact; every field is a Float, so the
        // copy is complete.
        cacheStack.cacheValue(currentVignetteInfo)
        currentVignetteInfo = currentVignetteInfo.copy() // deep copy
    }

    override fun resetToCachedValue() {
        super.resetToCachedValue()
        val result = cacheStack.restoreValue()
        // When the stack reports no entry, the current focus and scale are kept.
        if (result.first) {
            currentVignetteInfo = result.second!!
        }
    }

    override fun clearRecentCache() {
        super.clearRecentCache()
        cacheStack.clearRecentCache()
    }

    override fun clearCache() {
        super.clearCache()
        cacheStack.clearCache()
    }

    /**
     * Scale is kept with the focus, so both are cached and restored together, while resetLocation
     * clears only the focus.
     */
    private data class VignetteInfo(
        var scale: Float = 0f,
        var x: Float = 0f,
        var y: Float = 0f
    ) {
        fun resetLocation() {
            x = 0f
            y = 0f
        }
    }

    private val cacheStack = CacheStack<VignetteInfo>()
    private var currentVignetteInfo = VignetteInfo()
    /**
     * Defaults to 0, which the blur model reads as unscaled.
     */
    var vignetteScaleFactor: Float
        get() = currentVignetteInfo.scale
        set(value) {
            currentVignetteInfo.scale = value
        }

    fun scaleUpVignette(vignetteScaleFactor: Float) {
        this.vignetteScaleFactor = vignetteScaleFactor
    }

    fun resetFocusedPoint() {
        currentVignetteInfo.resetLocation()
    }

}
