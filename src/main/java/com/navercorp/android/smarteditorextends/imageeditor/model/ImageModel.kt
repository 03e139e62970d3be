/*
 * Holds the editing state of one image file: its sampled bounds against the screen size, the
 * canvas and crop rectangles, and a holder of filter models keyed by filter type. Most filter
 * operations are passed on to VfxFilterModelHolder, while rotation, scale, offset and crop ratio
 * are read from the transform model that the holder stores. Changes to the crop view region, the
 * focused particle and the chosen crop ratio go through PublishSubjects and are exposed as
 * Flowables that keep the latest value. Face detection results are cached with the rotation count
 * and crop ratio they were made for, so callers can tell when to detect again.
 */
package com.navercorp.android.smarteditorextends.imageeditor.model

import android.graphics.Point
import android.graphics.PointF
import android.graphics.Rect

import com.navercorp.android.smarteditorextends.imageeditor.model.particle.DummyParticle
import com.navercorp.android.smarteditorextends.imageeditor.model.particle.Particle
import com.navercorp.android.smarteditorextends.imageeditor.model.vfx.VfxBokehFilterModel
import com.navercorp.android.smarteditorextends.imageeditor.model.vfx.VfxFilmFilterModel
import com.navercorp.android.smarteditorextends.imageeditor.model.vfx.VfxFilterModel
import com.navercorp.android.smarteditorextends.imageeditor.model.vfx.VfxFilterModel.FilterType
import com.navercorp.android.smarteditorextends.imageeditor.model.vfx.VfxFilterModel.FilterType.CROP_FILTER
import com.navercorp.android.smarteditorextends.imageeditor.model.vfx.VfxFilterModel.FilterType.NOT_DEFINED
import com.navercorp.android.smarteditorextends.imageeditor.model.vfx.VfxFilterModel.FilterType.PARTIAL_SIGN
import com.navercorp.android.smarteditorextends.imageeditor.model.vfx.VfxFilterModel.FilterType.TRANSFORM_FILTER
import com.navercorp.android.smarteditorextends.imageeditor.model.vfx.VfxLutFilterModel
import com.navercorp.android.smarteditorextends.imageeditor.model.vfx.VfxPartialFilterModel
import com.navercorp.android.smarteditorextends.imageeditor.model.vfx.VfxRelativePartialFilterModel
import com.navercorp.android.smarteditorextends.imageeditor.model.vfx.VfxTransformFilterModel
import com.navercorp.android.smarteditorextends.imageeditor.utils.ImageUtils
import com.navercorp.android.smarteditorextends.imageeditor.utils.ScreenUtils
import com.navercorp.android.smarteditorextends.imageeditor.view.menu.submenu.lookup.LutType
import com.navercorp.android.smarteditorextends.imageeditor.view.menu.submenu.rotatencrop.CropRatio
import com.navercorp.android.vfx.lib.Utils.VfxFaceDetector

import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

import java.io.File
import java.io.FileNotFoundException

import kotlin.math.roundToInt

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * resizeConstant scales the screen size into the target size used for sampling the image bounds,
 * both here and in shouldUpdateImageInfo.
 */
class ImageModel @Throws(FileNotFoundException::class) constructor(val path: String, val resizeConstant: Float) {

    /**
     * variables.
     */
    private var faceInfo: PreloadedFaceInfo? = null
    /**
     * Replaced only through setCanvasBound; getDrawBound centers against it and valueOf passes it
     * to partial filter models as a boundary.
     */
    var canvasBound: Rect = Rect()
        private set
    var cropRect: Rect = Rect()
        private set
    /**
     * PublishSubjects keep nothing, so only subscribers present at the time of onNext receive a
     * value.
     */
    private val cropViewChangedSubject = PublishSubject.create<Rect>()
    private val focusedParticleChangedSubject = PublishSubject.create<Particle>()
    private val cropRatioSubject = PublishSubject.create<CropRatio>()
    /**
     * Starting at Long.MAX_VALUE makes isModifiedAfterLoad return false until onImageLoaded
     * records a real time, because no timestamp is greater.
     */
    private var lastLoaded = Long.MAX_VALUE
    /**
     * Declared val, but shouldUpdateImageInfo overwrites its coordinates in place with set.
     */
    val originalImageBound: Rect
    private val vfxFilterHolder: VfxFilterModelHolder = VfxFilterModelHolder()

    private val lutFilterCacheManager: LutFilterCacheManager = LutFilterCacheManager()

    init {
        val screenSize: Point = ScreenUtils.getScreenSize()
        originalImageBound = ImageUtils.sampledImageOutRect(
            path,
            (screenSize.x * resizeConstant).roundToInt(),
            (screenSize.y * resizeConstant).roundToInt()
        )
    }

    /**
     * Records which right-rotation count and crop ratio the cached faces were detected under.
     */
    private class PreloadedFaceInfo {
        var faces: List<VfxFaceDetector.VfxFace>? = null
            private set
        var cropRatio: CropRatio? = null
            private set
        var rotationCount = 0
            private set

        fun updateFaceInfo(rotationCnt: Int, cropRatio: CropRatio, faces: List<VfxFaceDetector.VfxFace>?) {
            rotationCount = rotationCnt
            this.cropRatio = cropRatio
            this.faces = faces
        }
    }

    val imageRotateDegree: Float
        get() = vfxTransformFilterModel.rotateDegree

    val rightRotateCount: Int
        get() = vfxTransformFilterModel.rightRotateCnt

    fun getFitScale(): Float {
        return vfxTransformFilterModel.fitScale
    }
    /**
     * Scales the original bound by the fit scale from origin 0,0, then centers along one axis
     * only. For example, 1000x500 at fit 0.5 gives 500x250; with a canvas 400 high the space is
     * 150, so top becomes 75 and bottom 325. Square results take the horizontal branch.
     */
    fun getDrawBound(): Rect {
        val drawBound = Rect()
        drawBound.right = (originalImageBound.right * getFitScale()).toInt()
        drawBound.bottom = (originalImageBound.bottom * getFitScale()).toInt()

        if (drawBound.width() > drawBound.height()) {
            val space = canvasBound.height() - drawBound.height()
            drawBound.top += space / 2
            drawBound.bottom += space / 2
        } else {
            val space = canvasBound.width() - drawBound.width()
            drawBound.left += space / 2
            drawBound.right += space / 2
        }
        return drawBound
    }
    fun getCropRatio(): CropRatio {
        return vfxTransformFilterModel.getCropRatio()
    }

    /**
     * Only emits to subscribers; getCropRatio keeps reading the transform model, so it does not
     * change until someone applies the new ratio there.
     */
    fun setCropRatio(cropRatio: CropRatio) {
        cropRatioSubject.onNext(cropRatio)
    }
    fun getImageScale(): Float {
        return vfxTransformFilterModel.imageScale
    }
    fun getImageMovingOffset(): PointF {
        return vfxTransformFilterModel.imageMovingOffset
    }

    /**
     * The as cast throws ClassCastException if the holder stores some other model type under
     * TRANSFORM_FILTER.
     */
    private val vfxTransformFilterModel: VfxTransformFilterModel
        get() = vfxFilterHolder.of(FilterType.TRANSFORM_FILTER) as VfxTransformFilterModel

    fun getVfxFilterApplySubject(): PublishSubject<VfxFilterModel> {
        return vfxFilterHolder.vfxFilterApplySubject
    }
    fun getVfxFilterClearSubject(): PublishSubject<VfxFilterModel> {
        return vfxFilterHolder.vfxFilterClearSubject
    }
    /**
     * LATEST drops intermediate values when the subscriber lags and keeps only the newest.
     */
    fun getFocusedParticleChangingObservable(): Flowable<Particle> {
        return focusedParticleChangedSubject.toFlowable(BackpressureStrategy.LATEST)
    }
    fun getCropRatioChangedObservable(): Flowable<CropRatio> {
        return cropRatioSubject.toFlowable(BackpressureStrategy.LATEST)
    }
    fun getAppliedVfxFilters(): List<VfxFilterModel> {
        return vfxFilterHolder.getAppliedFiltersAsList()
    }

    fun onImageLoaded() {
        lastLoaded = System.currentTimeMillis()
    }
    /**
     * File.lastModified returns 0 for a missing file, so a deleted file reports as not modified.
     */
    suspend fun isModifiedAfterLoad(): Boolean {
        return withContext(Dispatchers.IO) {
            lastLoaded < File(path).lastModified()
        }
    }
    /**
     * Recomputes the sampled bound using the current screen size and writes it into the existing
     * originalImageBound.
     */
    @Throws(FileNotFoundException::class)
    fun shouldUpdateImageInfo() {
        val screenSize: Point = ScreenUtils.getScreenSize()
        originalImageBound.set(
            ImageUtils.sampledImageOutRect(
                path,
                (screenSize.x * resizeConstant).roundToInt(),
                (screenSize.y * resizeConstant).roundToInt()
            )
        )
    }
    /**
     * True when nothing is cached, when the right-rotation count has changed, or when the count
     * matches but the crop ratio differs; cached at count 1, now at count 2, gives true whatever
     * the ratio.
     */
    fun shouldUpdateFaceInfo(): Boolean {
        val shouldUpdate: Boolean
        if (faceInfo == null) {  // be detecting at first time
            return true
        }
        shouldUpdate = if (faceInfo!!.rotationCount == rightRotateCount) {
                faceInfo!!.cropRatio != getCropRatio()
            } else {
                true
            }
        return shouldUpdate
    }

    /**
     * A null face list is stored as it is, so afterwards shouldUpdateFaceInfo can return false
     * even though no faces are available.
     */
    fun updateFaceInfo(faces: List<VfxFaceDetector.VfxFace>?) {
        if (faceInfo == null) {
            faceInfo = PreloadedFaceInfo()
        }
        faceInfo?.updateFaceInfo(vfxTransformFilterModel.rightRotateCnt, getCropRatio(), faces)
    }
    fun getPreloadedFaces(): List<VfxFaceDetector.VfxFace>? {
        return when {
            faceInfo == null -> null
            else -> faceInfo!!.faces
        }
    }
    fun getCropViewRegionObservable(): Flowable<Rect> {
        return cropViewChangedSubject.toFlowable(BackpressureStrategy.LATEST)
    }

    /**
     * The !! on filterType throws NullPointerException for null input; the other FilterType?
     * methods below behave the same way.
     */
    fun isFilterApplied(filterType: FilterType?): Boolean {
        return vfxFilterHolder.isFilterApplied(filterType!!)
    }
    fun isFilteredImage(): Boolean {
        for (type in FilterType.values()) {
            if (type == NOT_DEFINED || type == TRANSFORM_FILTER || type == CROP_FILTER) { // Except these vfx Filter type.
                continue
            }
            if (isFilterApplied(type)) {
                // Any applied type makes the image filtered, except a PARTIAL_SIGN model that
                // holds no content, which is skipped so later types are still checked.
                if (type == PARTIAL_SIGN && valueOf<VfxRelativePartialFilterModel<*>>(type).isEmpty()) {
                    continue
                }
                return true
            }
        }
        // Reached only when no content filter with content is applied, so the result depends on
        // rotation, scale or offset alone.
        return vfxTransformFilterModel.isAppliedAnyFactors
    }
    /**
     * These overloads forward to the three-argument form, where omitted flags are false.
     */
    fun applyVfxFilter(filterModel: VfxFilterModel) {
        applyVfxFilter(filterModel, deleteBeforeCommit = false, refresh = false)
    }
    fun applyVfxFilter(filterModel: VfxFilterModel, deleteBeforeCommit: Boolean) {
        applyVfxFilter(filterModel, deleteBeforeCommit, refresh = false)
    }
    fun applyVfxFilter(filterModel: VfxFilterModel, deleteBeforeCommit: Boolean = false, refresh: Boolean = false) {
        vfxFilterHolder.applyVfxFilter(filterModel, deleteBeforeCommit, refresh)
    }
    fun removeVfxFilter(filterType: FilterType?) {
        vfxFilterHolder.removeVfxFilter(filterType!!)
    }
    fun rollbackVfxFilter(filterType: FilterType?) {
        vfxFilterHolder.rollbackFilter(filterType!!)
    }
    fun commitVfxFilters() {
        vfxFilterHolder.commitVfxFilters()
    }
    fun cacheVfxFilter(filterType: FilterType?) {
        vfxFilterHolder.cacheAppliedValue(filterType!!)
    }
    fun hasCache(filterType: FilterType?): Boolean {
        return vfxFilterHolder.hasCache(filterType!!)
    }
    fun clearRecentCache(filterType: FilterType?) {
        vfxFilterHolder.clearRecentCache(filterType!!)
    }
    fun clearCache(filterType: FilterType?) {
        vfxFilterHolder.clearCache(filterType!!)
    }
    /**
     * For partial models, the focus listener is attached only once, while the viewing factors and
     * boundaries are refreshed on every call so the model follows the current transform and
     * canvas. The return cast to T is unchecked, so a wrong T fails only where the result is used.
     */
    fun <T : VfxFilterModel?> valueOf(filterType: FilterType): T {
        val filterModel = vfxFilterHolder.of(filterType)
        if (filterModel is VfxPartialFilterModel<*>) {
            @Suppress("UNCHECKED_CAST")
            val partialFilterModel = filterModel as VfxPartialFilterModel<Particle>
            if (!partialFilterModel.hasPartialChangeListener()) {
                // RxJava rejects null in onNext, so a cleared focus is sent as a DummyParticle.
                partialFilterModel.setOnFocusParticleChangeListener { particle ->
                    focusedParticleChangedSubject.onNext(particle ?: DummyParticle())
                }
            }
            partialFilterModel.setViewingFactors(
                getImageScale(),
                getImageMovingOffset(),
                vfxTransformFilterModel.rotateDegree,
                vfxTransformFilterModel.rightRotateCnt
            )
            partialFilterModel.setBoundaries(originalImageBound, canvasBound)
        }
        return filterModel as T
    }
    /**
     * The crop rect is emitted before the fields are assigned, so a subscriber that reads
     * canvasBound or cropRect during onNext sees the previous values.
     */
    fun setCanvasBound(canvasRect: Rect, cropRect: Rect) {
        cropViewChangedSubject.onNext(cropRect)
        canvasBound = canvasRect
        this.cropRect = cropRect
    }
    fun getFilterModel(filterType: FilterType): VfxFilterModel {
        return vfxFilterHolder.of(filterType)
    }
    /**
     * Intensities are cached per LUT type, with separate entries for the favorite and non-favorite
     * cases.
     */
    fun getCachedIntensityBy(lutType: LutType?): Int {
        return getCachedIntensityBy(lutType, isFavorite = false)
    }
    fun getCachedIntensityBy(lutType: LutType?, isFavorite: Boolean): Int {
        return lutFilterCacheManager.getCachedLutFilterIntensity(lutType!!, isFavorite)
    }
    fun cacheIntensityBy(lutType: LutType?, value: Int) {
        cacheIntensityBy(lutType, value, isFavorite = false)
    }
    fun cacheIntensityBy(lutType: LutType?, value: Int, isFavorite: Boolean = false) {
        lutFilterCacheManager.cacheLutFilterIntensity(lutType!!, value, isFavorite)
    }
    /**
     * Asks the holder to apply every stored filter again.
     */
    fun restoreAppliedVfxFilters() {
        vfxFilterHolder.applyAllFilters()
    }

    /**
     * For each applied LUT, bokeh or film model whose lutType matches, moves the favorite
     * intensity percentage into the regular intensity, then sets the favorite intensity to 0 and
     * clears the favorite flag. Observable.fromIterable with no scheduler runs the subscriber
     * synchronously on the calling thread, so all changes are finished when this returns.
     */
    fun changeAppliedLutFromFavoriteToOriginal(lutType: LutType) {
        Observable.fromIterable(vfxFilterHolder.getAppliedFiltersAsList())
            .filter { model ->
                model is VfxLutFilterModel
                    || model is VfxBokehFilterModel
                    || model is VfxFilmFilterModel
            }
            .subscribe { model ->
                if (model is VfxLutFilterModel) {
                    if (model.lutType == lutType) {
                        model.isAppliedFromFavorite = false
                        model.setIntensityFromPercentage(model.getPercentageFavoriteIntensityValue())
                        model.setFavoriteIntensityFromPercentage(0)
                    }
                } else if (model is VfxBokehFilterModel) {
                    if (model.lutType == lutType) {
                        model.isAppliedFromFavorite = false
                        model.setIntensityPercentage(model.getFavoriteIntensityPercentage())
                        model.setFavoriteIntensityPercentage(0)
                    }
                } else if (model is VfxFilmFilterModel) {
                    if (model.lutType == lutType) {
                        model.isAppliedFromFavorite = false
                        model.setIntensityFromPercentage(model.getPercentageFavoriteIntensityValue())
                        model.setFavoriteIntensityFromPercentage(0)
                    }
                }
            }
    }
}
