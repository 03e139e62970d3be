/*
 * Keeps an ordered list of particles for a partial filter, plus the viewing state (scale, pan
 * offset, rotation, quarter-turn count, canvas and image bounds) used to map between screen and
 * original-image coordinates. setBoundaries and setViewingFactors should be called first, because
 * addParticle converts each new particle into original-image space with that state and
 * getViewingRect converts it back. Taps are tested from the last particle to the first, and a hit
 * moves that particle to the end and focuses it. cacheAppliedValue and resetToCachedValue snapshot
 * and restore the list through per-particle copies.
 */
package com.navercorp.android.smarteditorextends.imageeditor.model.vfx

import android.graphics.PointF
import android.graphics.Rect
import com.navercorp.android.smarteditorextends.imageeditor.model.particle.Particle
import com.navercorp.android.smarteditorextends.imageeditor.model.particle.mosaic.BlurParticle
import com.navercorp.android.smarteditorextends.imageeditor.model.particle.mosaic.FaceDetectionStickerParticle
import com.navercorp.android.smarteditorextends.imageeditor.model.particle.mosaic.MosaicParticle
import com.navercorp.android.smarteditorextends.imageeditor.model.particle.mosaic.MultipleStickerParticle
import java.util.concurrent.CopyOnWriteArrayList

abstract class VfxPartialFilterModel<E : Particle> : VfxFilterModel() {
    /**
     * Order matters: later entries win overlapping hit tests, and bringParticleToFront moves a
     * particle to the end.
     */
    var particles: MutableList<E> = CopyOnWriteArrayList<E>()
    /**
     * Holds copies made by cacheAppliedValue, kept apart from the live list so edits to live
     * particles leave the snapshot unchanged.
     */
    private val cachedParticles: MutableList<E> by lazy { CopyOnWriteArrayList<E>() }
    var focusedParticle: E? = null
        private set
    private var particleChangedListener: OnFocusParticleChangedListener<E>? = null

    private var originalImageBound: Rect = Rect()
    private var canvasBound: Rect = Rect()
    private var onScreenScale = 1F
    var imageRotateDegree = 0F
        private set
    private var movingOffset: PointF = PointF()
    var rightRotateDegreeCount = 0
        private set


    /**
     * Stores particle with it's coordinate and size back to its most initial state,
     * it means before any scaling, rotation, or shifting applied to the photo.
     */
    protected fun addParticle(particle: E) {
        // The conversion reads the current viewing fields, so stale setViewingFactors or
        // setBoundaries values give a wrong stored region.
        Particle.convertToOriginalRegion(
            particle,
            onScreenScale,
            movingOffset,
            imageRotateDegree,
            0F,
            rightRotateDegreeCount,
            canvasBound,
            originalImageBound
        )
        // Focus is set before the add, so a listener sees the new particle focused while
        // countParticles does not yet include it.
        notifyFocusParticleChanged(particle)
        particles.add(particle)
    }

    fun removeAllParticles() {
        notifyFocusParticleChanged(null)
        particles.clear()
    }

    fun removeParticle(particle: E) {
        notifyFocusParticleChanged(null)
        particles.remove(particle)
    }

    private fun clearFocus() {
        notifyFocusParticleChanged(null)
    }

    fun checkParticleContainedPoint(x: Int, y: Int): Boolean {
        // Walks backwards, so with overlapping A then B, a point inside both selects B.
        for (i in particles.indices.reversed()) {
            val particle = particles[i]
            if (isPointOnParticle(particle, x, y)) {
                // The loop returns right after this reorder, so the shifted indices are never read
                // again.
                bringParticleToFront(particle)
                notifyFocusParticleChanged(particle)
                return true
            }
        }
        return false
    }

    private fun isPointOnParticle(particle: E, x: Int, y: Int): Boolean {
        // These four types are tested against their region mapped to screen space; any other
        // particle's stored region is compared to the point as is.
        return when (particle) {
            is MultipleStickerParticle,
            is MosaicParticle,
            is BlurParticle,
            is FaceDetectionStickerParticle
            -> {
                getViewingRect(particle).contains(x, y)
            }
            else -> {
                particle.region.contains(x, y)
            }
        }
    }

    fun getViewingRect(particle: E): Rect {
        return Particle.convertViewingRect(
            particle.region,
            onScreenScale,
            movingOffset,
            imageRotateDegree,
            rightRotateDegreeCount.toFloat(),
            canvasBound,
            originalImageBound
        )
    }

    private fun bringParticleToFront(particle: E) {
        particles.remove(particle)
        particles.add(particle)
    }

    fun notifyFocusParticleChanged(particle: E?) {
        focusedParticle = particle
        particleChangedListener?.onFocusParticleChanged(particle)
    }

    fun countParticles(): Int {
        return particles.size
    }

    fun isEmpty(): Boolean {
        return particles.isEmpty()
    }

    /**
     * An index outside 0 until countParticles() throws IndexOutOfBoundsException.
     */
    fun getParticle(index: Int): Particle {
        return particles[index]
    }

    override fun clearCache() {
        super.clearCache()
        clearFocus()
    }

    override fun cacheAppliedValue() {
        super.cacheAppliedValue()
        cachedParticles.clear()
        particles.map {
            // return@map skips any copy that is not an E, acting as continue; the mapped list
            // itself is discarded.
            cachedParticles.add(it.copy() as? E ?: return@map)
        }
    }

    override fun resetToCachedValue() {
        super.resetToCachedValue()
        particles.clear()
        cachedParticles.map {
            // Fresh copies are added, so edits after a reset leave the cache intact and a second
            // reset restores the same state.
            particles.add(it.copy() as? E ?: return@map)
        }
    }

    fun clearFocusedParticle() {
        // Unlike clearFocus, this does not notify the listener.
        focusedParticle = null
    }

    fun hasPartialChangeListener(): Boolean {
        return particleChangedListener != null
    }

    fun interface OnFocusParticleChangedListener<E : Particle> {
        fun onFocusParticleChanged(particle: E?)
    }

    fun setBoundaries(originalImageRect: Rect, canvasRect: Rect) {
        // References are kept, not copies, so later changes the caller makes to these Rects affect
        // every conversion.
        this.originalImageBound = originalImageRect
        this.canvasBound = canvasRect
    }

    fun setOnFocusParticleChangeListener(listener: OnFocusParticleChangedListener<E>) {
        this.particleChangedListener = listener
    }

    fun setViewingFactors(
        onScreenScale: Float,
        movingOffset: PointF,
        imageRotateDegree: Float,
        rightDegreeCount: Int
    ) {
        this.onScreenScale = onScreenScale
        this.imageRotateDegree = imageRotateDegree
        // Stored by reference like the bounds, so mutating the passed PointF shifts later
        // conversions.
        this.movingOffset = movingOffset
        this.rightRotateDegreeCount = rightDegreeCount
    }
}
