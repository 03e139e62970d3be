/*
 * Turns the mosaic particles into two GPU filters. Particles at intensity level 1 become soft blur
 * patches, and particles at higher levels become pixel mosaics. Each kind keeps one filter
 * instance for the on-screen texture view and one for the off-screen window. Each apply call
 * rebuilds the filters' data lists from the current particles before rendering. clipParticles
 * drops particles whose shape no longer reaches the crop rectangle, and onGlInvalid swaps all four
 * filters for fresh instances.
 */
package com.navercorp.android.smarteditorextends.imageeditor.model.vfx

import android.graphics.Matrix
import android.graphics.Rect
import com.navercorp.android.smarteditorextends.imageeditor.model.particle.mosaic.MosaicParticle
import com.navercorp.android.smarteditorextends.imageeditor.utils.ScreenUtils
import com.navercorp.android.smarteditorextends.imageeditor.view.menu.submenu.mosaic.MosaicMenuType
import com.navercorp.android.vfx.lib.VfxGLOffscreenWindow
import com.navercorp.android.vfx.lib.VfxGLTextureView
import com.navercorp.android.vfx.lib.filter.VfxBaseFilter
import com.navercorp.android.vfx.lib.filter.VfxPartialBlurFilter
import com.navercorp.android.vfx.lib.filter.VfxPartialMosaicFilter
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.math.abs

class VfxPartialMosaicFilterModel : VfxPartialFilterModel<MosaicParticle>() {
    override val filterType by lazy { FilterType.PARTIAL_MOSAIC_FILTER }

    private val mosaicList: List<MosaicParticle>
        get() = particles

    override var onScreenFilter: VfxBaseFilter = VfxPartialMosaicFilter()
    override var offScreenFilter: VfxBaseFilter = VfxPartialMosaicFilter()
    /**
     * Blur counterparts of the mosaic filter pair, kept separately because the base class only
     * declares the mosaic ones; clearFilter and onGlInvalid have to handle them explicitly.
     */
    private var onScreenBlurFilter = VfxPartialBlurFilter()
    private var offScreenBlurFilter = VfxPartialBlurFilter()

    /**
     * Stops repeated applyFilter calls from attaching the same filter instance to the view twice.
     */
    private fun VfxGLTextureView.addFilterIfNotApplied(filter: VfxBaseFilter) {
        if (!isAppliedFilter(filter)) addFilter(filter)
    }

    override fun applyFilter(glTextureView: VfxGLTextureView, isOnScreen: Boolean) {
        glTextureView.run {
            // The getters push the current particle data into the filters even when the filters
            // are already attached, so requestRender always draws the latest particles.
            addFilterIfNotApplied(getBlurFilterBasedOnModel(isOnScreen))
            addFilterIfNotApplied(getFilterBasedOnModel(isOnScreen))
            requestRender()
        }
    }

    override fun applyFilterToOffScreen(
        glOffScreenWindow: VfxGLOffscreenWindow,
        isRequestRender: Boolean
    ) {
        glOffScreenWindow.run {
            // The off-screen window gets the filters without an applied check, in the order mosaic
            // then blur, which is the reverse of the on-screen order.
            addFilter(getFilterBasedOnModel(false))
            addFilter(getBlurFilterBasedOnModel(false))
            if (isRequestRender) {
                requestRender()
            }
        }
    }

    /**
     * Level-1 particles are skipped here because the blur filter handles them. The cell size grows
     * with the level, for example level 2 gives 8 + 6 = 14 and level 5 gives 23, and the
     * particle's view rotation is passed negated.
     */
    override fun getFilterBasedOnModel(isOnScreen: Boolean): VfxPartialMosaicFilter {
        val mosaicDataList = mosaicList.asSequence().filter { it.intensityLevel > 1 }.map {
            VfxPartialMosaicFilter.Mosaic(
                it.region,
                8 + (it.intensityLevel * 3),
                -it.viewRotateDegree,
                if (it.type == MosaicMenuType.RECT) VfxPartialMosaicFilter.Mosaic.MOSAIC_SHAPE.RECTANGLE
                else VfxPartialMosaicFilter.Mosaic.MOSAIC_SHAPE.CIRCLE
            )
        }.toMutableList()

        return (if (isOnScreen) onScreenFilter as VfxPartialMosaicFilter
        else offScreenFilter as VfxPartialMosaicFilter).apply { setMosaicDataList(mosaicDataList) }
    }

    /**
     * Collects only level-1 particles as blur patches with fixed parameters 100 and 1f, using the
     * same negated rotation and shape mapping as the mosaic data.
     */
    private fun getBlurFilterBasedOnModel(isOnScreen: Boolean): VfxPartialBlurFilter = mosaicList
        .asSequence()
        .filter { it.intensityLevel == 1 }
        .map {
            VfxPartialBlurFilter.BlurPatch(
                it.region,
                100,
                -it.viewRotateDegree,
                if (it.type == MosaicMenuType.RECT) VfxPartialBlurFilter.BlurPatch.BLUR_SHAPE.RECTANGLE
                else VfxPartialBlurFilter.BlurPatch.BLUR_SHAPE.CIRCLE,
                1f
            )
        }.toMutableList()
        .let { blurData ->
            (if (isOnScreen) onScreenBlurFilter else offScreenBlurFilter).apply {
                setBlurDataList(blurData)
            }
        }

    /**
     * Adds a level-3 square of defaultWidth centred on the canvas, of the given shape type.
     */
    fun addDefaultMosaicParticle(type: MosaicMenuType, canvasRect: Rect) {
        addParticle(
            MosaicParticle(
                defaultIntensityLevel,
                type,
                getDefaultRegion(canvasRect)
            )
        )
    }

    /**
     * Iterates a snapshot copy, so particles.remove inside the loop does not disturb the
     * iteration.
     */
    fun clipParticles(cropRect: Rect) {
        val condition = mosaicList

        /*
        clip sequence:
        1. if the center point is included -> skip
        2. checking boundary with test rect by equation
        3. if it's out of test rect-> remove(delete) the particle
        4. if it doesn't touch the boundary -> skip
        5. if degree is not multiple 90 -> has critical cases
            a) left-top, b) left-bottom, c) right-top, d) right-bottom
        6. excluding multiple 90*? case
        7. compare center point

         */

        val iterator = CopyOnWriteArrayList(condition).iterator()
        while (iterator.hasNext()) {
            val next = iterator.next()
            val viewingRectOfParticle = getViewingRect(next)

            // A particle whose visible centre lies inside the crop is always kept.
            if (cropRect.contains(viewingRectOfParticle.centerX(), viewingRectOfParticle.centerY())) {
                continue
            }

            // Adding 720 keeps the sum non-negative before the modulo, for example view -30 and
            // image 90 give 780 % 360 = 60.
            val degree = (next.viewRotateDegree + imageRotateDegree + 720f) % 360

            var minX = 0
            var minY = 0
            // offsetX and offsetY are the half extents of the shape. A circle uses half its width
            // on both axes. A rectangle rotates its corners about its centre: dx and dy take the
            // largest corner distances and minX and minY the smallest. For example, a 100x40
            // rectangle at 0° gives 50 and 20 for both, and at 90° gives dx 20 and dy 50.
            val (offsetX, offsetY) = when (next.type) {
                MosaicMenuType.CIRCLE -> Pair(viewingRectOfParticle.width() / 2, viewingRectOfParticle.width() / 2)
                else -> {
                    val corners = arrayOf(
                        floatArrayOf(viewingRectOfParticle.left.toFloat(), viewingRectOfParticle.top.toFloat()),
                        floatArrayOf(viewingRectOfParticle.right.toFloat(), viewingRectOfParticle.top.toFloat()),
                        floatArrayOf(viewingRectOfParticle.right.toFloat(), viewingRectOfParticle.bottom.toFloat()),
                        floatArrayOf(viewingRectOfParticle.left.toFloat(), viewingRectOfParticle.bottom.toFloat())
                    )
                    Matrix().run {
                        setRotate(degree, viewingRectOfParticle.centerX().toFloat(), viewingRectOfParticle.centerY().toFloat())
                        // largest and smallest distances of the rotated corners from the center
                        var dx = 0
                        var dy = 0
                        minX = Int.MAX_VALUE
                        minY = Int.MAX_VALUE
                        for (c in corners) {
                            mapPoints(c)
                            val newDx = abs(c[0].toInt() - viewingRectOfParticle.centerX())
                            val newDy = abs(c[1].toInt() - viewingRectOfParticle.centerY())

                            if (dx < newDx) {
                                dx = newDx
                            }
                            if (dy < newDy) {
                                dy = newDy
                            }
                            if (minX > newDx) {
                                minX = newDx
                            }
                            if (minY > newDy) {
                                minY = newDy
                            }
                        }
                        Pair(dx, dy)
                    }
                }
            }
            // The crop grown by the half extents bounds where the centre can be while the shape
            // still reaches the crop; outside it the particle is removed.
            val region = Rect(
                cropRect.left - offsetX,
                cropRect.top - offsetY,
                cropRect.right + offsetX,
                cropRect.bottom + offsetY)
            if (!region.contains(viewingRectOfParticle.centerX(), viewingRectOfParticle.centerY())) {
                particles.remove(next)
                continue
            }
            // An axis-aligned rectangle whose centre is inside the grown region overlaps the crop,
            // so it is kept without the corner test.
            if (next.type == MosaicMenuType.RECT && degree % 90 == 0f) {
                continue
            }
            // Past 45° within a quarter turn, the signs of the minimum offsets are flipped before
            // they shift the corner reference points.
            if (degree % 90 - 45 > 0f) {
                minX = -minX
                minY = -minY
            }
            var x = viewingRectOfParticle.centerX()
            var y = viewingRectOfParticle.centerY()
            // Each branch matches a centre lying beyond one corner of the crop. It moves x and y
            // to be relative to that corner, shifted by minX and minY, and negates them so that
            // they measure distance away from the crop. A centre beside an edge rather than a
            // corner falls to else and is kept.
            when {
                x > cropRect.right + minX && y > cropRect.bottom - minY -> {
                    x -= cropRect.right + minX
                    y -= cropRect.bottom - minY
                    minX = -minX
                }
                x > cropRect.right - minX && y < cropRect.top - minY -> {
                    x -= cropRect.right - minX
                    y -= cropRect.top - minY
                    y = -y
                    minY = -minY
                }
                x < cropRect.left - minX && y < cropRect.top + minY -> {
                    x -= cropRect.left - minX
                    y -= cropRect.top + minY
                    x = -x
                    y = -y
                    minX = -minX
                }
                x < cropRect.left + minX && y > cropRect.bottom + minY -> {
                    x -= cropRect.left + minX
                    y -= cropRect.bottom + minY
                    x = -x
                    minY = -minY
                }
                else -> {
                    continue
                }
            }
            if (next.type == MosaicMenuType.CIRCLE) {
                // Removed when the distance from the corner reaches the radius, for example radius
                // 50 with x = y = 40 gives 3200 ≥ 2500.
                if (x.toDouble() * x.toDouble() + y.toDouble() * y.toDouble() >= offsetX * offsetX) {
                    particles.remove(next)
                }
            }
            else {
                // Rectangles use a straight-line test: the centre is dropped once x/a + y/b
                // reaches 1, where a and b are the half extents plus the adjusted minimum offsets.
                if (x.toDouble() / (offsetX + minX) + y.toDouble() / (offsetY + minY) >= 1.0) {
                    particles.remove(next)
                }
            }
        }
    }

    /**
     * Default particle side, converted from 75 dp to pixels once when the model is constructed.
     */
    private val defaultWidth = ScreenUtils.dpToPixel(75.0f)
    private val defaultIntensityLevel = 3
    /**
     * Halves use integer division, so an odd width yields a square one pixel narrower.
     */
    private fun getDefaultRegion(canvasBound: Rect): Rect {
        val width = defaultWidth
        return Rect(
            canvasBound.centerX() - width / 2,
            canvasBound.centerY() - width / 2,
            canvasBound.centerX() + width / 2,
            canvasBound.centerY() + width / 2
        )
    }

    override fun clearFilter(glTextureView: VfxGLTextureView, filter: VfxBaseFilter) {
        super.clearFilter(glTextureView, filter)
        // The base call removes only the filter it is given, so the on-screen blur filter is
        // detached here as well; the off-screen blur filter is left alone.
        super.clearFilter(glTextureView, onScreenBlurFilter)
    }


    /**
     * After the GL context is lost, fresh filter objects replace the old ones. The particles stay,
     * so the next getFilterBasedOnModel call refills their data.
     */
    override fun onGlInvalid() {
        onScreenFilter = VfxPartialMosaicFilter()
        offScreenFilter = VfxPartialMosaicFilter()
        onScreenBlurFilter = VfxPartialBlurFilter()
        offScreenBlurFilter = VfxPartialBlurFilter()
    }
}
