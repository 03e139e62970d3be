/*
 * Keeps a list of particles, each placed relative to a datum point on the cropped, rotated and
 * scaled on-screen image, and maps a particle's on-screen box back to a rectangle in original
 * image pixels. setImageCropInfo and setViewingFactors store the crop bounds, ratios, scale,
 * offset and rotation that getParticleRegionOnImage and the crop-size helpers read, so both should
 * be called before a region is asked for. The particle list is copy-on-write. cacheAppliedValue
 * snapshots copies of the particles, and resetToCachedValue rebuilds the live list from fresh
 * copies of that snapshot, on top of the base class caching.
 */
package com.navercorp.android.smarteditorextends.imageeditor.model.vfx

import android.graphics.PointF
import android.graphics.Rect
import com.navercorp.android.smarteditorextends.imageeditor.model.particle.ParticleWithDatumPoint
import com.navercorp.android.smarteditorextends.imageeditor.model.particle.sign.SignParticle
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.math.abs
import kotlin.math.cos
import kotlin.math.sin

abstract class VfxRelativePartialFilterModel<E: ParticleWithDatumPoint> : VfxFilterModel() {

    /** 편집 영역 영상 자르기 비율 */
    private var widthRatio = 0f
    /**
     * Both ratios multiply the rotated bounding size in getCropWidth and getCropHeight; until
     * setImageCropInfo runs they are 0, so the crop size is 0.
     */
    private var heightRatio = 0f

    /** 이미지 회전 정보 */
    private var _imageRotateDegree = 0f
    val imageRotateDegree get() = _imageRotateDegree
    /**
     * Number of quarter turns; getParticleRegionOnImage uses only its value modulo 4, and the
     * crop-size helpers use only its parity.
     */
    protected var rightDegreeRotateCount: Int = 0

    /** 입자 정보 */
    protected var particles: MutableList<E> = CopyOnWriteArrayList()
    /**
     * Holds copies rather than the live objects, so later edits to particles do not change the
     * snapshot.
     */
    private val cachedParticles : MutableList<ParticleWithDatumPoint> by lazy { CopyOnWriteArrayList() }

    /** 뷰상 변환정보 */
    private val originalImageBound: Rect by lazy { Rect() }
    private var onScreenScale = 1f
    private val movingOffset: PointF by lazy { PointF() }

    fun setImageCropInfo(originalImageRect: Rect, widthRatio: Float, heightRatio: Float) {
        // Rect.set copies the values, so later changes to the caller's Rect do not reach the
        // model.
        originalImageBound.set(originalImageRect)
        this.widthRatio = widthRatio
        this.heightRatio = heightRatio
    }

    /**
     * 이미지의 회전, 이동, 스케일 정보를 설정한다.
     */
    fun setViewingFactors(onScreenScale: Float, movingOffset: PointF, imageRotateDegree: Float, rightDegreeCount: Int) {
        // movingOffset is copied into the held PointF rather than kept as the caller's instance.
        this.onScreenScale = onScreenScale
        this._imageRotateDegree = imageRotateDegree
        this.movingOffset.set(movingOffset)
        this.rightDegreeRotateCount = rightDegreeCount
    }

    open fun addParticle(particle: E) {
        particles.add(particle)
    }

    fun removeAllParticles() {
        particles.clear()
    }

    fun removeParticle(particle: E) {
        particles.remove(particle)
    }

    /**
     * 주어진 입자(particle)를 원본 영상상에서 영역을 리턴한다.
     */
    fun getParticleRegionOnImage(signParticle: SignParticle): Rect {
        // The crop region starts at 0,0 and has the size of the rotated image bounds scaled by the
        // crop ratios.
        val croppedImageRegion = Rect(0, 0, getCropWidth(), getCropHeight())
        val signParticleLocalPosition = signParticle.location
        // Screen size becomes image size by dividing by onScreenScale, truncated to Int: a width
        // of 200 at scale 2 gives 100.
        val particleRegionOnCrop = Rect(
            0,
            0,
            (signParticle.width / this@VfxRelativePartialFilterModel.onScreenScale).toInt(),
            (signParticle.height / this@VfxRelativePartialFilterModel.onScreenScale).toInt()
        )

        // Left edge of the particle inside the crop. With LEFT, location.x is measured from the
        // left edge. With RIGHT, it is measured leftward from the right edge, so the width is
        // subtracted. Otherwise it is an offset of the particle centre from the crop centre.
        // Example: crop width 1000, scale 2, RIGHT, x 40, width 200 gives 1000 + (-240)/2 = 880.
        val xFromCroppedLeft = if (signParticle.horizontalCriterion == ParticleWithDatumPoint.HorizontalDatumPoint.LEFT) {
            croppedImageRegion.left +
                signParticleLocalPosition.x / this.onScreenScale
        } else if (signParticle.horizontalCriterion == ParticleWithDatumPoint.HorizontalDatumPoint.RIGHT) {
            croppedImageRegion.right +
                (-signParticleLocalPosition.x - signParticle.width) / this.onScreenScale
        } else {
            croppedImageRegion.centerX() +
                signParticleLocalPosition.x / this.onScreenScale - signParticle.width / this.onScreenScale / 2f
        }

        // Same rule vertically: TOP counts down from the top, BOTTOM counts up from the bottom
        // edge, and otherwise the offset is from the centre.
        val yFromCroppedTop = if (signParticle.verticalCriterion == ParticleWithDatumPoint.VerticalDatumPoint.TOP) {
            croppedImageRegion.top +
                    signParticleLocalPosition.y / this.onScreenScale
        } else if (signParticle.verticalCriterion == ParticleWithDatumPoint.VerticalDatumPoint.BOTTOM) {
            croppedImageRegion.bottom +
                    (-signParticleLocalPosition.y - signParticle.height) / this.onScreenScale
        } else {
            croppedImageRegion.centerY() +
                signParticleLocalPosition.y / this.onScreenScale - signParticle.height / this.onScreenScale / 2f
        }


        // Adding half the particle size and subtracting the crop centre turns the left/top edge
        // into the particle centre relative to the crop centre. The pan offset, in image pixels,
        // is then removed, and the free rotation is undone by rotating by the negative angle.
        val rotatedParticleRegion = getRotatedPoint(
            -this.movingOffset.x / this.onScreenScale -
                (croppedImageRegion.centerX() - particleRegionOnCrop.centerX()) +
                xFromCroppedLeft,
            -this.movingOffset.y / this.onScreenScale -
                (croppedImageRegion.centerY() - particleRegionOnCrop.centerY()) +
                yFromCroppedTop,
            -Math.toRadians(_imageRotateDegree.toDouble())
        )

        // Undoes the quarter turns: case 1 maps (x,y) to (-y,x), case 2 to (-x,-y), case 3 to
        // (y,-x). The box centre is then moved to the original image centre plus that vector. A
        // negative count gives a negative remainder and takes the else branch.
        when (rightDegreeRotateCount % 4) {
            1 -> {
                particleRegionOnCrop.offset(
                    (originalImageBound.centerX() -
                        rotatedParticleRegion[1] - particleRegionOnCrop.centerX()).toInt(),
                    (originalImageBound.centerY() +
                        rotatedParticleRegion[0] - particleRegionOnCrop.centerY()).toInt()
                )
            }

            2 -> {
                particleRegionOnCrop.offset(
                    (originalImageBound.centerX() -
                        rotatedParticleRegion[0] - particleRegionOnCrop.centerX()).toInt(),
                    (originalImageBound.centerY() -
                        rotatedParticleRegion[1] - particleRegionOnCrop.centerY()).toInt()
                )
            }

            3 -> {
                particleRegionOnCrop.offset(
                    (originalImageBound.centerX() +
                        rotatedParticleRegion[1] - particleRegionOnCrop.centerX()).toInt(),
                    (originalImageBound.centerY() -
                        rotatedParticleRegion[0] - particleRegionOnCrop.centerY()).toInt()
                )
            }

            else -> {
                particleRegionOnCrop.offset(
                    (originalImageBound.centerX() +
                        rotatedParticleRegion[0] - particleRegionOnCrop.centerX()).toInt(),
                    (originalImageBound.centerY() +
                        rotatedParticleRegion[1] - particleRegionOnCrop.centerY()).toInt()
                )
            }
        }

        // The rectangle is in original image coordinates, with each offset truncated to Int.
        return particleRegionOnCrop
    }

    /**
     * Width of the bounding box of the image rotated by |angle|, with width and height swapped for
     * odd quarter turns, times widthRatio. Example: 400x300 image, 0 degrees, even count, ratio
     * 0.5 gives 200.
     */
    private fun getCropWidth(): Int {
        val radRotateAngle = Math.toRadians(abs(_imageRotateDegree).toDouble())
        return (((if (rightDegreeRotateCount % 2 == 0) originalImageBound.width() else originalImageBound.height()) * cos(
            radRotateAngle
        ) +
                (if (rightDegreeRotateCount % 2 == 0) originalImageBound.height() else originalImageBound.width()) * sin(
            radRotateAngle
        )) *
            widthRatio).toInt()
    }

    /**
     * Height counterpart: the sine goes with the first side and the cosine with the second, scaled
     * by heightRatio. For 400x300 at 0 degrees with ratio 1 it gives 300.
     */
    private fun getCropHeight(): Int {
        val radRotateAngle = Math.toRadians(abs(_imageRotateDegree).toDouble())
        return (((if (rightDegreeRotateCount % 2 == 0) originalImageBound.width() else originalImageBound.height()) * sin(
            radRotateAngle
        ) +
                (if (rightDegreeRotateCount % 2 == 0) originalImageBound.height() else originalImageBound.width()) * cos(
            radRotateAngle
        )) *
            heightRatio).toInt()
    }

    fun countParticles(): Int {
        return particles.size
    }

    fun isEmpty() : Boolean {
        return particles.isEmpty()
    }

    fun getParticle(index: Int): ParticleWithDatumPoint {
        // An index outside 0 until countParticles() throws IndexOutOfBoundsException.
        return particles[index]
    }

    fun getRightRotateCount(): Int {
        return rightDegreeRotateCount
    }

    override fun cacheAppliedValue() {
        super.cacheAppliedValue()
        // The previous snapshot is dropped, then each particle is copied; a copy that is not a
        // ParticleWithDatumPoint is skipped.
        cachedParticles.clear()
        particles.forEach {
            val copied = it.copy()
            if (copied is ParticleWithDatumPoint) {
                cachedParticles.add(copied)
            }
        }
    }

    override fun resetToCachedValue() {
        super.resetToCachedValue()
        // The snapshot is copied again rather than moved, so it stays intact for repeated resets;
        // the cast to E is unchecked.
        particles.clear()
        cachedParticles.forEach {
            val copied = it.copy()
            if (copied is ParticleWithDatumPoint) {
                particles.add(copied as E)
            }
        }
    }

    /**
     * 점을 주어진 각도만큼 회전시킨다.
     */
    private fun getRotatedPoint(x: Float, y: Float, radRotateAngle: Double): FloatArray {
        val rotatedPos = FloatArray(2)
        rotatedPos[0] = (x * cos(radRotateAngle) - y * sin(radRotateAngle)).toFloat()
        rotatedPos[1] = (x * sin(radRotateAngle) + y * cos(radRotateAngle)).toFloat()
        return rotatedPos
    }
}
