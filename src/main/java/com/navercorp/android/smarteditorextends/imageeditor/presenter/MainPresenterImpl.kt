/*
 * Presenter for an image editor that holds one ImageModel per input path, tracks the focused page,
 * the open menu and several blocking flags, and passes filter operations on to the ImageModel for
 * a page. UI events are pushed through PublishSubjects and exposed as Flowables with LATEST
 * backpressure, so a slow subscriber gets only the newest value. saveAllFilteredImages renders
 * each filtered image offscreen on the computation scheduler, writes it as a JPEG and reports
 * progress and results to the view on the main thread. Some calls depend on earlier ones:
 * getCanvasBoundChangedListener needs updateBottomHeight first, getOpenedMenu needs onMenuSelected
 * or onMenuClosed first, and saving a sign without a transform needs setDefaultCanvasRect first.
 */
package com.navercorp.android.smarteditorextends.imageeditor.presenter

import android.graphics.Color
import android.graphics.Point
import android.graphics.Rect
import android.os.Environment
import android.widget.Toast

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope

import com.navercorp.android.smarteditorextends.imageeditor.ImageEditorFeature
import com.navercorp.android.smarteditorextends.imageeditor.MainView
import com.navercorp.android.smarteditorextends.imageeditor.R
import com.navercorp.android.smarteditorextends.imageeditor.common.ImageEditorPreference
import com.navercorp.android.smarteditorextends.imageeditor.model.ImageModel
import com.navercorp.android.smarteditorextends.imageeditor.model.particle.Particle
import com.navercorp.android.smarteditorextends.imageeditor.model.vfx.VfxCropFilterModel
import com.navercorp.android.smarteditorextends.imageeditor.model.vfx.VfxFilterModel
import com.navercorp.android.smarteditorextends.imageeditor.model.vfx.VfxFilterModel.FilterType
import com.navercorp.android.smarteditorextends.imageeditor.model.vfx.VfxMultipleStickerFilterModel
import com.navercorp.android.smarteditorextends.imageeditor.model.vfx.VfxPartialSignFilterModel
import com.navercorp.android.smarteditorextends.imageeditor.model.vfx.VfxTransformFilterModel
import com.navercorp.android.smarteditorextends.imageeditor.utils.FileUtils
import com.navercorp.android.smarteditorextends.imageeditor.utils.ImageUtils
import com.navercorp.android.smarteditorextends.imageeditor.utils.ScreenUtils
import com.navercorp.android.smarteditorextends.imageeditor.view.customView.filterview.RotateCropView
import com.navercorp.android.smarteditorextends.imageeditor.view.menu.MainMenu
import com.navercorp.android.smarteditorextends.imageeditor.view.menu.submenu.lookup.LutFilteredThumbCache
import com.navercorp.android.smarteditorextends.imageeditor.view.menu.submenu.lookup.LutType
import com.navercorp.android.smarteditorextends.imageeditor.view.menu.submenu.rotatencrop.CropRatio
import com.navercorp.android.smarteditorextends.imageeditor.view.menu.submenu.sign.texteditor.ScaleableTextSign
import com.navercorp.android.smarteditorextends.imageeditor.view.menu.submenu.sign.texteditor.TextSignValueObject
import com.navercorp.android.vfx.lib.VfxGLOffscreenWindow
import com.navercorp.android.vfx.lib.VfxRenderer

import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject

import java.io.File
import java.io.FileNotFoundException

import kotlin.math.roundToInt

import kotlinx.coroutines.launch

/**
 * All ImageModels are built in the constructor, in the same order as imagePaths;
 * FileNotFoundException is declared for Java callers.
 */
class MainPresenterImpl @Throws(FileNotFoundException::class) constructor(
    mView: MainView,
    imagePaths: List<String>,
    relativeSavePath: String?,
) : MainPresenter {
    /**
     * PublishSubjects do not replay, so a subscriber sees only events sent after it subscribes.
     */
    private val menuSelectedSubject = PublishSubject.create<MainMenu>()
    private val bottomHeightChangeSubject = PublishSubject.create<Int>()
    private val vfxRotateRightDegreeSubject = PublishSubject.create<Int>()
    private val resetVfxTranslationSubject =
        PublishSubject.create<VfxTransformFilterModel.ResetType>()
    private val filteredImageCacheState = PublishSubject.create<Boolean>()
    /**
     * Maps a page number to its loading flag; a page with no entry counts as not loading, because
     * isMenuBlocking compares the value with true.
     */
    private val pagesLoading = mutableMapOf<Int, Boolean>()

    private val mView = mView

    /**
     * Index into images; setCurrentPageNum stores it without a bounds check.
     */
    private var currentPage = 0
    private var inTogglingAnimation = false
    private var pageScrolling = false
    private var filterApplying = false
    /**
     * Stays null until the first onMenuSelected or onMenuClosed call, and getOpenedMenu throws
     * until then.
     */
    private var selectedMenu: MainMenu? = null
    private var canvasChangedListener: RotateCropView.OnCanvasBoundChangedListener? = null
    /**
     * Set once by setDefaultCanvasRect; used as the viewport when a sign is saved on an image
     * without a transform.
     */
    private var canvasRect: Rect? = null
    private var supportedCropRatios: List<CropRatio>? = null
    private var saveSubscription: Disposable? = null
    /**
     * One entry per image emitted by the save pipeline; an empty string marks an image whose
     * source file was missing.
     */
    private val resultPaths = mutableListOf<String>()
    private var features: List<ImageEditorFeature>? = null
    private var initialFeatureMenu: ImageEditorFeature? = null
    private var squareMosaic: Boolean = true
    /**
     * Default target is a subfolder of the public Pictures directory; the constructor replaces it
     * with any non-blank relativeSavePath.
     */
    private var relativeSavePath = Environment.DIRECTORY_PICTURES + File.separator + "ImageEditor"
    private var initialTextSign = "Smart Editor"

    /**
     * Derived from the number of images; it scales the screen size to give the bitmap decode size,
     * and each ImageModel receives it too.
     */
    private val bitmapResizeConstant = ImageUtils.getBitmapResizeConstant(imagePaths.size)

    /**
     * Page numbers index this list directly, so its order is the order of imagePaths.
     */
    private val images: List<ImageModel> =
        imagePaths.mapTo(ArrayList(imagePaths.size)) { ImageModel(it, bitmapResizeConstant) }

    /**
     * 메뉴 클릭 및 이펙트 적용중에는 메뉴를 누를 수 없도록 패치
     */
    private val isMenuBlocking: Boolean
        get() = pagesLoading[focusedPageNum] == true || pageScrolling || filterApplying || inTogglingAnimation

    init {
        // A null or blank argument keeps the default Pictures/ImageEditor path.
        if (!relativeSavePath.isNullOrBlank()) {
            this.relativeSavePath = relativeSavePath
        }

        (mView as? LifecycleOwner)?.apply {
            // Only runs when the view is a LifecycleOwner; on every resume the images are checked
            // again, in a coroutine tied to that owner's lifecycle.
            lifecycle.addObserver(object : DefaultLifecycleObserver {
                override fun onResume(owner: LifecycleOwner) {
                    owner.lifecycleScope.launch {
                        checkImageModification()
                    }
                }
            })
        }
    }

    /**
     * Refreshes the info of each image that reports a change since it was loaded; runCatching
     * swallows a failure so the remaining images are still checked.
     */
    private suspend fun checkImageModification() {
        images.forEach { imageModel ->
            if (imageModel.isModifiedAfterLoad()) {
                runCatching {
                    imageModel.shouldUpdateImageInfo()
                }
            }
        }
    }

    /**
     * True only when a non-empty ratio list was given and exactly one image is being edited; a
     * null list gives false.
     */
    override fun hasCropLimitation(): Boolean {
        if (supportedCropRatios == null) {
            return false
        }
        supportedCropRatios?.let {
            return it.isNotEmpty() && images.size == 1
        }
        return false
    }

    override fun getFeatures(): List<ImageEditorFeature>? {
        return features
    }

    override fun getFocusedPageNum(): Int {
        return currentPage
    }

    override fun getImageCount(): Int {
        return images.size
    }

    override fun getImageRatioLimits(): List<CropRatio>? {
        return supportedCropRatios
    }

    /**
     * Widens the stored constant to Double for callers.
     */
    override fun getBitmapResizeConstant(): Double {
        return bitmapResizeConstant.toDouble()
    }

    override fun getImage(pageNum: Int): ImageModel {
        return images[pageNum]
    }

    /**
     * Unlike getImage, returns null instead of throwing when currentPage is outside the list, for
     * example when it is empty.
     */
    override fun getFocusedImage(): ImageModel? {
        return images.getOrNull(currentPage)
    }

    override fun getInitialFeatureMenu(): ImageEditorFeature? {
        return initialFeatureMenu
    }

    override fun getSquareMosaic(): Boolean {
        return squareMosaic
    }

    /**
     * The LUT thumbnail cache is cleared on every page change before the view is told the new
     * number.
     */
    override fun setCurrentPageNum(pageNum: Int) {
        currentPage = pageNum
        LutFilteredThumbCache.clearCache()
        mView.setImagePageNumber(pageNum)
    }

    /**
     * T is chosen by the caller and has to match the model kept for filterType, as
     * rollbackVfxFilter does with VfxTransformFilterModel for TRANSFORM_FILTER.
     */
    override fun <T : VfxFilterModel> getImageVfxFilterModel(
        pageNumber: Int,
        filterType: VfxFilterModel.FilterType,
    ): T {
        return getImage(pageNumber).valueOf(filterType)
    }

    override fun getVfxFilterApplySubject(pageNum: Int): PublishSubject<VfxFilterModel> {
        return images[pageNum].getVfxFilterApplySubject()
    }

    override fun getVfxFilterClearSubject(pageNum: Int): PublishSubject<VfxFilterModel> {
        return images[pageNum].getVfxFilterClearSubject()
    }

    override fun getFocusedParticleChangingObservable(pageNum: Int): Flowable<Particle> {
        return images[pageNum].getFocusedParticleChangingObservable()
    }

    override fun getCropRatioChangeObservable(pageNum: Int): Flowable<CropRatio> {
        return images[pageNum].getCropRatioChangedObservable()
    }

    /**
     * Each call wraps the same subject, so every returned Flowable shares its emissions.
     */
    override fun getMenuSelectedObservable(): Flowable<MainMenu> {
        return menuSelectedSubject.toFlowable(BackpressureStrategy.LATEST)
    }

    override fun getBottomHeightChangeObservable(): Flowable<Int> {
        return bottomHeightChangeSubject.toFlowable(BackpressureStrategy.LATEST)
    }

    override fun getVfxRotateRightDegreeObservable(): Flowable<Int> {
        return vfxRotateRightDegreeSubject.toFlowable(BackpressureStrategy.LATEST)
    }

    override fun getResetVfxTranslationObservable(): Flowable<VfxTransformFilterModel.ResetType> {
        return resetVfxTranslationSubject.toFlowable(BackpressureStrategy.LATEST)
    }

    override fun getFilteredImageStateObservable(): Flowable<Boolean> {
        return filteredImageCacheState.toFlowable(BackpressureStrategy.LATEST)
    }

    override fun rotateRightDegree() {
        // Each call sends one event with value 0 to subscribers of
        // getVfxRotateRightDegreeObservable.
        vfxRotateRightDegreeSubject.onNext(0)
    }

    override fun resetVfxTranslation() {
        // The cached case uses RESET_TO_CACHE in rollbackVfxFilter instead.
        resetVfxTranslationSubject.onNext(VfxTransformFilterModel.ResetType.RESET_TO_DEFAULT)
    }

    override fun startFilteredImageCache() {
        // Both this and releaseFilteredImageCache emit on one subject: true here, false there.
        filteredImageCacheState.onNext(true)
    }

    override fun releaseFilteredImageCache() {
        filteredImageCacheState.onNext(false)
    }

    override fun getCanvasBoundChangedListener(): RotateCropView.OnCanvasBoundChangedListener {
        // Throws until updateBottomHeight has stored a listener.
        return canvasChangedListener!!
    }

    override fun cancelImageEditor() {
        // If any image has a filter, the user is asked first; only when none has one does the
        // editor close at once.
        if (images.isNotEmpty()) {
            for (imageModel in images) {
                if (imageModel.isFilteredImage()) {
                    // 적용된 필터가 한가지라도 있으면 체크
                    mView.showCancelDialog()
                    return
                }
            }
        }
        // 적용된 필터가 없는 상태에서는 바로 리턴
        mView.finishImageEditorByCancel()
    }

    /**
     * Output paths reach completeImageEditing in image order, because map keeps the order of
     * fromIterable.
     */
    override fun saveAllFilteredImages() {
        // The dialog is given the total count; the subscriber below advances it and removes it.
        mView.showSaveProgress(imageCount)
        saveSubscription = Observable.fromIterable(images)
            .subscribeOn(Schedulers.computation())
            .map { imageModel: ImageModel ->
                try {
                    // A missing source file yields an empty string, which is dropped at completion
                    // along with a toast.
                    FileUtils.checkFileExist(imageModel.path)
                } catch (e: FileNotFoundException) {
                    return@map ""
                }
                if (!imageModel.isFilteredImage()) {
                    // Images without filters are not rendered again; their original path is
                    // returned as is.
                    return@map imageModel.path
                }
                // Held outside the try so finally can destroy a window left open by an exception;
                // it is set to null after the normal destroy so it is not destroyed twice.
                var offscreenWindow: VfxGLOffscreenWindow? = null
                try {
                    val originalImageBound = imageModel.originalImageBound
                    val screenSize = ScreenUtils.getScreenSize()
                    val width = originalImageBound.width()
                    val height = originalImageBound.height()
                    // The window is sized to the original image bound, while the bitmap is decoded
                    // with the screen size scaled by bitmapResizeConstant as its target.
                    val vfxGLOffscreenWindow = VfxGLOffscreenWindow(width, height).apply {
                        offscreenWindow = this
                        setRenderer(VfxRenderer(this@MainPresenterImpl.mView.context))
                        setImageBitmap(
                            ImageUtils.decodeSampledBitmap(
                                imageModel.path,
                                (screenSize.x * bitmapResizeConstant).roundToInt(),
                                (screenSize.y * bitmapResizeConstant).roundToInt()
                            ),
                            false
                        )
                    }

                    var sign: VfxPartialSignFilterModel? = null
                    var sticker: VfxMultipleStickerFilterModel? = null

                    // Filters are applied in list order, with the transform replaced by an
                    // equivalent crop; the sticker and sign filters are held back and drawn after
                    // all others, sticker first and sign last, so they sit on top.
                    imageModel.getAppliedVfxFilters()
                        .asSequence()
                        .mapNotNull { vfxFilterModel ->
                            when (vfxFilterModel) {
                                is VfxTransformFilterModel -> {
                                    // 기존 변형에 대한 필터 정보를 Crop 필터 정보로 변환하여 새롭게 적용
                                    val cropFilterModel =
                                        FilterType.CROP_FILTER.filterModel.invoke() as VfxCropFilterModel

                                    cropFilterModel.apply {
                                        // Crop factors are taken from the transform's state and
                                        // the original bound.
                                        setCropFactors(vfxFilterModel, originalImageBound)
                                    }
                                }
                                is VfxMultipleStickerFilterModel -> {
                                    sticker = vfxFilterModel
                                    null
                                }
                                is VfxPartialSignFilterModel -> {
                                    sign = vfxFilterModel
                                    null
                                }
                                else -> {
                                    vfxFilterModel
                                }
                            }
                        }
                        .forEach { it.applyFilterToOffScreen(vfxGLOffscreenWindow, false) }

                    sticker?.applyFilterToOffScreen(vfxGLOffscreenWindow, false)

                    // With a transform applied, the sign takes the image's current scale, offset,
                    // rotation and crop ratios; without one, it takes the default fit scale for
                    // canvasRect and a full crop of 1 by 1.
                    sign?.let {
                        if (imageModel.isFilterApplied(FilterType.TRANSFORM_FILTER)) {
                            val transformModel =
                                imageModel.valueOf<VfxTransformFilterModel>(FilterType.TRANSFORM_FILTER)

                            it.setViewingFactors(
                                imageModel.getImageScale(),
                                imageModel.getImageMovingOffset(),
                                imageModel.imageRotateDegree,
                                imageModel.rightRotateCount
                            )

                            it.setImageCropInfo(
                                originalImageBound,
                                transformModel.cropWidthRatio,
                                transformModel.cropHeightRatio
                            )
                        } else {
                            // Needs setDefaultCanvasRect to have run; otherwise the null assertion
                            // throws and the error handler below ends the whole save.
                            val editMenuBound = canvasRect!!
                            val editMenuViewPortSize = Point(
                                editMenuBound.width(),
                                editMenuBound.height()
                            )

                            val defScale = ImageUtils.getDefaultCropFitScale(
                                editMenuViewPortSize,
                                originalImageBound,
                                VfxTransformFilterModel()
                            )

                            it.setViewingFactors(
                                defScale,
                                imageModel.getImageMovingOffset(),
                                imageModel.imageRotateDegree,
                                imageModel.rightRotateCount
                            )

                            it.setImageCropInfo(originalImageBound, 1f, 1f)
                        }

                        it.applyFilterToOffScreen(vfxGLOffscreenWindow, false)
                    }

                    // The frame is rendered before the bitmap is read, and the window is destroyed
                    // once the bitmap is taken.
                    vfxGLOffscreenWindow.requestRender()
                    val outputBitmap = vfxGLOffscreenWindow.bitmap
                    vfxGLOffscreenWindow.destroy()
                    offscreenWindow = null

                    // The file is named from the current time in milliseconds, and the path
                    // returned by saveImage becomes this image's result.
                    return@map FileUtils.saveImage(
                        mView.context, outputBitmap,
                        relativeSavePath,
                        "${System.currentTimeMillis()}.jpg"
                    )
                } catch (e: FileNotFoundException) {
                    // Only FileNotFoundException becomes an empty result; any other exception goes
                    // to the error handler.
                    return@map ""
                } finally {
                    offscreenWindow?.destroy()
                }
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ s: String ->
                resultPaths.add(s)
                // The dialog shows the next image to be processed: with 3 images, the first result
                // shows 2, the second shows 3, and the third removes the dialog.
                if (resultPaths.size == images.size) {
                    mView.removeSaveProgress()
                } else {
                    mView.updateSaveProgress(resultPaths.size + 1)
                }
            }, { it: Throwable ->
                it.printStackTrace()
                // On error all gathered paths are discarded and completeImageEditing is not
                // called.
                resultPaths.clear()
                mView.removeSaveProgress()
            }, {
                // 파일 존재하지 않으면 삭제
                var i = resultPaths.size - 1
                var removed = false
                while (i >= 0) {
                    if (resultPaths[i].isEmpty()) {
                        resultPaths.removeAt(i)
                        removed = true
                    }
                    i--
                }
                if (removed) {
                    // One toast no matter how many entries were removed.
                    Toast.makeText(
                        mView.context,
                        R.string.se_ie_removed_file_not_save,
                        Toast.LENGTH_SHORT
                    ).show()
                }

                mView.completeImageEditing(resultPaths)
            })
    }

    override fun cancelSave() {
        // Disposing stops further map work and callbacks; the partial results are dropped and
        // completeImageEditing is not called.
        if (saveSubscription != null && !saveSubscription!!.isDisposed) {
            saveSubscription!!.dispose()
        }
        resultPaths.clear()
        mView.removeSaveProgress()
    }

    override fun setCropRatio(ratio: CropRatio) {
        // Acts on the focused page through getImage, which throws if currentPage is out of range.
        getImage(currentPage).setCropRatio(ratio)
    }

    override fun onMenuSelected(menu: MainMenu) {
        // Ignored while the focused page loads, pages scroll, a filter is being applied or the
        // toggle animation runs; otherwise the state is recorded and the submenu shown before
        // subscribers are notified.
        if (isMenuBlocking) {
            return
        }
        selectedMenu = menu
        mView.showSubMenu(menu)
        menuSelectedSubject.onNext(menu)
    }

    override fun onMenuClosed() {
        // Closing is not gated by isMenuBlocking.
        selectedMenu = MainMenu.CLOSED
        menuSelectedSubject.onNext(MainMenu.CLOSED)
    }

    override fun getOpenedMenu(): MainMenu {
        return selectedMenu!!
    }

    override fun setApplying(isApplying: Boolean) {
        filterApplying = isApplying
    }

    override fun setDefaultCanvasRect(canvasRect: Rect?) {
        // Only the first non-null rect is kept; later calls have no effect.
        if (this.canvasRect == null && canvasRect != null) {
            this.canvasRect = canvasRect
        }
    }

    override fun setSquareMosaic(squareMosaic: Boolean) {
        this.squareMosaic = squareMosaic
    }

    override fun initImageRatioLimits(ratios: List<CropRatio>?) {
        supportedCropRatios = ratios
    }

    override fun updateBottomHeight(
        bottom: Int,
        listener: RotateCropView.OnCanvasBoundChangedListener,
    ) {
        // The listener is stored before the emission, so a subscriber that reads it while handling
        // the new height gets this listener.
        canvasChangedListener = listener
        bottomHeightChangeSubject.onNext(bottom)
    }

    override fun setScrolling(state: Int) {
        // Any non-zero state counts as scrolling and blocks menu selection.
        pageScrolling = !(state == 0)
    }

    override fun setInTogglingAnimation(inTogglingAnimation: Boolean) {
        this.inTogglingAnimation = inTogglingAnimation
    }

    override fun closeSubMenu(apply: Boolean) {
        if (apply) {
            // While a filter is still being applied, an apply request is ignored and the submenu
            // stays open.
            if (filterApplying) {
                return
            }
            // With no focused image the method returns before closing the submenu.
            val model = getFocusedImage() ?: return

            // Makes the focused image's pending filters permanent; with apply false nothing is
            // committed and the submenu just closes.
            model.commitVfxFilters()
        }
        mView.closeSubMenu()
    }

    override fun cacheCurrentAppliedVfxValue(filterType: FilterType) {
        // Stores the focused image's current value so rollbackVfxFilter can restore it later.
        getImage(currentPage).cacheVfxFilter(filterType)
    }

    override fun rollbackVfxFilter(filterType: FilterType) {
        when (filterType) {
            // The transform is restored on the model, and RESET_TO_CACHE is emitted so subscribers
            // reset the view's translation to match; other types roll back inside the ImageModel.
            FilterType.TRANSFORM_FILTER -> {
                getImageVfxFilterModel<VfxTransformFilterModel>(currentPage, filterType)
                    .resetToCachedValue()

                resetVfxTranslationSubject.onNext(VfxTransformFilterModel.ResetType.RESET_TO_CACHE)
            }
            else -> {
                getImage(currentPage).rollbackVfxFilter(filterType)
            }
        }
    }

    override fun initFeatures(features: List<ImageEditorFeature>?) {
        this.features = features
    }

    override fun setInitialFeatureMenu(feature: ImageEditorFeature?) {
        initialFeatureMenu = feature
    }

    override fun applyVfxFilter(pageNum: Int, filterModel: VfxFilterModel) {
        getImage(pageNum).applyVfxFilter(filterModel)
    }

    override fun applyVfxFilterToAll(pageNum: Int) {
    }

    override fun clearVfxFilter(pageNum: Int, filterType: FilterType) {
        getImage(pageNum).removeVfxFilter(filterType)
    }

    override fun haveAnyVfxFiltersBeenApplied(): Boolean {
        // True as soon as one image has a filter; an empty list gives false.
        for (imageModel in images) {
            if (imageModel.isFilteredImage()) {
                return true
            }
        }
        return false
    }

    override fun restoreVfxFilter(pageNum: Int) {
        getImage(pageNum).restoreAppliedVfxFilters()
    }

    override fun saveTextSign(textSign: ScaleableTextSign) {
        ImageEditorPreference.setTextSign(mView.context, textSign)
    }

    override fun getTextSign(): ScaleableTextSign {
        // Falls back to a new default sign when nothing is stored; the default is not saved.
        return ImageEditorPreference.getTextSign(mView.context) ?: createDefaultTextSign()
    }

    override fun setLoading(pageNum: Int, isLoading: Boolean) {
        // Read through isMenuBlocking only for the focused page.
        pagesLoading[pageNum] = isLoading
    }

    override fun setInitialTextSign(textSign: String) {
        initialTextSign = textSign
    }

    private fun createDefaultTextSign(): ScaleableTextSign {
        // White text on a black background passed through getColorWithOpacity with opacity 0,
        // using the text set by setInitialTextSign.
        return (TextSignValueObject() as ScaleableTextSign).apply {
            setSignText(initialTextSign)
            setSignTextColor(Color.WHITE)
            setSignBackgroundColor(ScreenUtils.getColorWithOpacity(Color.BLACK, 0))
        }
    }

    override fun toggleAppbarAndSubMenu() {
        mView.toggleAppbarAndSubMenu()
    }

    override fun notifyFavoriteLutIntensityChanges(lutType: LutType) {
        // Runs at once on the calling thread, and getFocusedImage is read again for each element.
        Observable.fromIterable(images)
            .filter { it != getFocusedImage() }
            .filter {
                // Only images with a LUT, bokeh or film filter have their favorite LUT of lutType
                // swapped for the original.
                it.isFilterApplied(FilterType.LOOK_UP_FILTER) ||
                        it.isFilterApplied(FilterType.BOKEH_FILTER) ||
                        it.isFilterApplied(FilterType.FILM_FILTER)
            }
            .subscribe { imageModel ->
                imageModel.changeAppliedLutFromFavoriteToOriginal(lutType)
            }
    }

    override fun hasCache(filterType: VfxFilterModel.FilterType): Boolean {
        // This cache check and both clear calls below act only on the focused page.
        return getImage(currentPage).hasCache(filterType)
    }

    override fun clearRecentCache(filterType: VfxFilterModel.FilterType) {
        getImage(currentPage).clearRecentCache(filterType)
    }

    override fun clearCache(filterType: VfxFilterModel.FilterType) {
        getImage(currentPage).clearCache(filterType)
    }
}
