/*
 * Turns the transform screen's rotation, quarter turns, zoom, pan and crop ratios into a pixel
 * crop rectangle for a crop filter. Call setCropFactors first; until then the source rectangle is
 * empty. getFilterBasedOnModel recomputes cropRegion and the angle on each call, so every apply
 * reflects the latest factors. Preview and export use separate filter instances that onGlInvalid
 * replaces.
 */
package com.navercorp.android.smarteditorextends.imageeditor.model.vfx

import android.graphics.PointF
import android.graphics.Rect
import com.navercorp.android.vfx.lib.VfxGLOffscreenWindow
import com.navercorp.android.vfx.lib.VfxGLTextureView
import com.navercorp.android.vfx.lib.filter.VfxBaseFilter
import com.navercorp.android.vfx.lib.filter.VfxCropFilter
import kotlin.math.cos
import kotlin.math.roundToInt
import kotlin.math.sin

class VfxCropFilterModel : VfxFilterModel() {
    override val filterType: FilterType = FilterType.CROP_FILTER
    override var onScreenFilter: VfxBaseFilter = VfxCropFilter()
    override var offScreenFilter: VfxBaseFilter = VfxCropFilter()

    /**
     * 이미지 회전 각도
     */
    private var rotateDegree = 0.0f

    /**
     * 이미지 오른쪽 회전 횟수
     */
    private var rightRotateCnt = 0

    /**
     * 원본 이미지 사각형
     */
    private var orgImageRect = Rect()

    /**
     * 이미지 스케일
     */
    private var scale: Float = 1.0f

    /**
     * 이미지 오프셋
     */
    private var movingOffset: PointF = PointF()

    /**
     * crop 비율
     */
    private var cropWidthRatio: Float = 1.0f
    private var cropHeightRatio: Float = 1.0f

    /**
     * Only the instance for the chosen target is detached before it is reconfigured and attached.
     */
    override fun applyFilter(glTextureView: VfxGLTextureView, isOnScreen: Boolean) {
        if (isOnScreen) {
            glTextureView.removeFilter(onScreenFilter)
        } else {
            glTextureView.removeFilter(offScreenFilter)
        }
        val filter = getFilterBasedOnModel(isOnScreen)
        glTextureView.addFilter(filter)
        glTextureView.requestRender()
    }

    override fun applyFilterToOffScreen(glOffScreenWindow: VfxGLOffscreenWindow, isRequestRender: Boolean) {
        val filter = getFilterBasedOnModel(false)
        glOffScreenWindow.addFilter(filter)
        if (isRequestRender) {
            glOffScreenWindow.requestRender()
        }
    }

    /**
     * The angle is negated; with rotateDegree 10 and one right turn, rotateAngle is -80 and 80 is
     * passed.
     */
    override fun getFilterBasedOnModel(isOnScreen: Boolean): VfxCropFilter {
        val filter = if (isOnScreen) onScreenFilter as VfxCropFilter else offScreenFilter as VfxCropFilter
        filter.setCropRegion(cropRegion)
        filter.setImageRotationAngle(-rotateAngle)
        return filter
    }

    /**
     * Copies the factors once, so later changes in transformModel are only seen after another
     * call.
     */
    fun setCropFactors(transformModel: VfxTransformFilterModel, orgImageRect: Rect) {
        this.orgImageRect = orgImageRect
        scale = transformModel.imageScale
        movingOffset = transformModel.imageMovingOffset
        rotateDegree = transformModel.rotateDegree
        rightRotateCnt = transformModel.rightRotateCnt
        cropWidthRatio = transformModel.cropWidthRatio
        cropHeightRatio = transformModel.cropHeightRatio
    }

    private val cropRegion: Rect
        get() {
            // Taking the absolute value makes a tilt of -10 degrees give the same bounding box as
            // +10.
            val radian = Math.abs(Math.toRadians(rotateDegree.toDouble()))
            // 회전된 이미지를 감싸는 영역의 너비와 높이를 계산
            val rotatedWidth = orgImageRect.width() * cos(radian) + orgImageRect.height() * sin(radian)
            val rotatedHeight = orgImageRect.width() * sin(radian) + orgImageRect.height() * cos(radian)
            // 90도 회전이 홀수 회 적용 될 경우 가로 세로가 바뀌므로,
            // rightRotateCnt가 짝수일 경우와 홀수일 경우에 따라 rotatedWidth와 rotatedHeight의 바뀜 여부를 결정
            // rotatedWidth와 rotatedHeight의 가로와 세로 맵핑
            val (rotateWidth, rotateHeight) = if (rightRotateCnt % 2 == 0) {
                Pair(rotatedWidth, rotatedHeight)
            } else {
                Pair(rotatedHeight, rotatedWidth)
            }

            // Crop ratios scale the rotated bounds, so 1.0 keeps the whole box: 50x100 in the
            // example.
            val roundedCropWidth = rotateWidth * cropWidthRatio
            val roundedCropHeight = rotateHeight * cropHeightRatio

            // 크롭 영역의 좌상단 좌표
            val cropLeft = (orgImageRect.exactCenterX() - movingOffset.x / scale) - roundedCropWidth / 2
            // The pan offset is divided by scale to turn view units into image pixels; the crop
            // box is centred on the panned image centre.
            val cropTop = (orgImageRect.exactCenterY() - movingOffset.y / scale) - roundedCropHeight / 2

            // 가로 세로의 offset
            val side = (-rotateWidth + rotateHeight) / 2

            // For odd turns the ranges shift by side; in the example side is 25, so x is clamped
            // to 25..75 and y to -25..75.
            val widthRange = if (rightRotateCnt % 2 == 0) {
                0..rotatedWidth.toInt()
            } else {
                side.roundToInt()..(rotateWidth + side).roundToInt()
            }

            val heightRange = if (rightRotateCnt % 2 == 0) {
                0..rotatedHeight.toInt()
            } else {
                (-1 * side).roundToInt()..(-1 * side + rotateHeight).roundToInt()
            }

            // Each edge is rounded, then clamped; the example gives Rect(25, -25, 75, 75) in
            // unrotated image coordinates.
            return Rect(
                cropLeft.roundToInt().coerceIn(widthRange),
                cropTop.roundToInt().coerceIn(heightRange),
                (cropLeft + roundedCropWidth).roundToInt().coerceIn(widthRange),
                (cropTop + roundedCropHeight).roundToInt().coerceIn(heightRange),
            )
        }

    override fun onGlInvalid() {
        onScreenFilter = VfxCropFilter()
        offScreenFilter = VfxCropFilter()
    }

    /**
     * Quarter turns are subtracted, so three right turns and no tilt give -270.
     */
    private val rotateAngle: Float
        get() = rotateDegree - 90 * rightRotateCnt
}
