/*
 * Holds the preview screen's state, which is shared with a CineditorViewModel passed in through
 * init. It debounces requests to hide the duration text and the large play/pause button. When the
 * view is resized, it keeps a sign sticker anchored to its nearest edges, caps its size and keeps
 * at least half of it on screen. Before export, it checks the duration, the estimated file size
 * and the free storage. init must run first, because the lateinit globalViewModel backs the export
 * checks.
 */
package com.navercorp.cineditor.presentation.preview

import com.navercorp.apollo.uisupport.base.BaseViewModel
import com.navercorp.apollo.uisupport.extension.bind
import com.navercorp.apollo.uisupport.livedata.SingleLiveEvent
import com.navercorp.cineditor.common.util.FileUtil
import com.navercorp.cineditor.domain.base.SchedulerProvider
import com.navercorp.cineditor.model.AspectRatio
import com.navercorp.cineditor.model.sticker.StickerClip
import com.navercorp.cineditor.presentation.CineditorViewModel
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject
import java.util.concurrent.TimeUnit

class PreviewViewModel(
    private val schedulerProvider: SchedulerProvider
): BaseViewModel() {

    private lateinit var globalViewModel: CineditorViewModel
    /**
     * Every emission restarts the 1300 ms debounce in init, so hideDurationText fires only after
     * 1.3 s with no further emission.
     */
    val hideDurationTextPublisher: Subject<Unit> = PublishSubject.create<Unit>()
    val hidePlayPauseBtnPublisher: Subject<Unit> = PublishSubject.create<Unit>()
    var hideDurationText = SingleLiveEvent<Boolean>()
    var hideBigPlayPauseBtn = SingleLiveEvent<Unit>()
    var isControllerVisible = true
    var ratioUpdateRequest = true
    var showExceedFileOrDurationLimitDialog = SingleLiveEvent<Unit>()
    var showExceedStorageLimitDialog = SingleLiveEvent<Unit>()

    var backupedSignImage: StickerClip? = null
    var prevRatio: AspectRatio? = null

    var resizedSignImage: StickerClip? = null
    /**
     * Once computed, this margin is reused by later moveSignImage calls until something sets it
     * back to null.
     */
    var signImageMargin: Margin? = null

    fun init(globalViewModel: CineditorViewModel) {
        this.globalViewModel = globalViewModel

        // The subscription's errors are swallowed by the empty handler, and bind ties the
        // subscription to this view model.
        hideDurationTextPublisher
            .debounce(1300, TimeUnit.MILLISECONDS)
            .subscribeOn(schedulerProvider.computation())
            .observeOn(schedulerProvider.ui())
            .subscribe({
                hideDurationText.call()
            }, {

            }).bind(this)

        hidePlayPauseBtnPublisher
            .debounce(1300, TimeUnit.MILLISECONDS)
            .subscribeOn(schedulerProvider.computation())
            .observeOn(schedulerProvider.ui())
            .subscribe({
                hideBigPlayPauseBtn.call()
            }, {

            }).bind(this)
    }

    fun moveSignImage(sticker: StickerClip, viewPrevWidth : Int, viewPrevHeight: Int, viewWidth : Int, viewHeight: Int) {

        // The margin is measured against the previous view size, then re-applied to the new size,
        // so the sign keeps its distance from the edges nearest to it.
        if(signImageMargin == null) {
            signImageMargin = calcCurrentSignImageMargin(sticker, viewPrevWidth, viewPrevHeight)
        }

        // Sizing runs before the margin step because the right and top conversions read the sign's
        // current width and height.
        adjustSignImageSizeLimit(sticker, viewWidth, viewHeight)
        adjustSignImageMargin(sticker, signImageMargin!!, viewWidth, viewHeight)
        adjustSignImagePosition(sticker, viewWidth, viewHeight)
    }

    /**
     * Picks the horizontal and vertical edges nearest the sign's centre and records the distance
     * to each in pixels. For example, with a width of 1000, x = 0.1 and a sign width of 100, the
     * centre is at 150, so left = 100.
     */
    private fun calcCurrentSignImageMargin(signImage: StickerClip, viewWidth: Int, viewHeight: Int): Margin {
        val margin = Margin()
        val signWidthHalf = signImage.width / 2
        val signX = signImage.x * viewWidth + signWidthHalf
        // y is measured from the bottom, so (1 - y) * height is the sign's bottom edge counted
        // from the top, and this line yields its vertical centre.
        val signY = (1 - signImage.y) * viewHeight - signImage.height + signImage.height / 2

        // 1. left, right
        if (signX < viewWidth / 2) {
            // left
            margin.left = (signImage.x * viewWidth)
        } else {
            // right
            margin.right = (viewWidth - (signImage.x * viewWidth + signImage.width)).toFloat()
        }

        // 2. top, bottom
        if (signY < viewHeight / 2) {
            // top
            margin.top = signY - signImage.height / 2
        } else {
            // bottom
            margin.bottom = (viewHeight - (signY - signImage.height / 2 + signImage.height)).toFloat()
        }
        return margin
    }

    /**
     * Turns pixel margins back into normalised x and y. If both margins on one axis are set, right
     * overrides left and bottom overrides top. With left = 100 and a new width of 800, x becomes
     * 0.125.
     */
    private fun adjustSignImageMargin(signImage: StickerClip, margin: Margin, viewWidth: Int, viewHeight: Int) {
        margin.left?.let {
            signImage.x = it / viewWidth.toFloat()
        }
        margin.right?.let {
            signImage.x = (viewWidth - it - signImage.width) / viewWidth.toFloat()
        }
        margin.top?.let {
            signImage.y = (1 - (it + signImage.height) / viewHeight)
        }
        margin.bottom?.let {
            signImage.y = 1 - (viewHeight - it) / viewHeight.toFloat()
        }
    }

    /**
     * 워터마크 사이즈 최대 제한 값 계산.
     */
    private fun adjustSignImageSizeLimit(signImage: StickerClip, viewWidth: Int, viewHeight: Int) {
        val minOutside = PreviewSignTouchLayout.IMAGE_LIMIT_OUTSIDE
        val imageWidthLimit = viewWidth - 2 * minOutside
        val imageHeightLimit = viewHeight - 2 * minOutside

        // The scale is limit divided by the original size, and the width check wins over the
        // height check. A result of 0 means the sign already fits and is left unchanged.
        val scale = when {
            signImage.width > imageWidthLimit -> {
                (imageWidthLimit / signImage.originWidth)
            }

            signImage.height > imageHeightLimit -> {
                (imageHeightLimit / signImage.originHeight)
            }

            else -> {
                0.0F
            }
        }

        if (scale > 0) {
            signImage.scaleX = scale
            if (signImage.scaleY != scale) {
                // y is shifted by the drop in scaleY before scaleY takes the new value.
                signImage.y += (signImage.scaleY - scale)
                signImage.scaleY = scale
            }
        }
    }

    /**
     * Clamps the sign so that at most half of its width or height lies outside the view. After a
     * left clamp, the left edge sits at -width/2, and after a top clamp, the top edge sits at
     * -height/2.
     */
    private fun adjustSignImagePosition(signImage: StickerClip, viewWidth: Int, viewHeight: Int) {
        val signWidth = signImage.width
        val signHeight = signImage.height
        val signX = signImage.x * viewWidth
        val signY = (1 - signImage.y) * viewHeight - signHeight

        // 1. watermark range check
        if (signX < -signWidth / 2) {
            // left
            signImage.x = -(signWidth / 2f / viewWidth)
        } else if (signX > viewWidth - signWidth / 2) {
            // right
            signImage.x = 1 - (signWidth / 2f / viewWidth)
        }
        if (signY < -(signImage.height / 2)) {
            // top
            signImage.y = 1 - (signHeight / 2f / viewHeight)
        } else if (signY > viewHeight - (signImage.height / 2)) {
            // bottom
            signImage.y = -(signHeight / 2f / viewHeight)
        }
    }

    /**
     * The checks run in order and stop at the first failure. Both the duration check and the
     * configured size check show the same dialog. true is returned only when the duration, the
     * size cap and the free storage all allow the encoding.
     */
    fun checkFileSizeLimit(): Boolean {
        val freeStorageSize = FileUtil.getAvailableStorageSize(globalViewModel.configuration.outputDirPath)
        val fileSizeToEncoding = globalViewModel.media.approximateEncodingFileByteSize

        return when {
            globalViewModel.configuration.maxDurationMs < globalViewModel.media.totalDuration -> {
                showExceedFileOrDurationLimitDialog.call()
                false
            }
            maxFileLimitByteSize < fileSizeToEncoding -> {
                showExceedFileOrDurationLimitDialog.call()
                false
            }
            freeStorageSize < fileSizeToEncoding -> {
                showExceedStorageLimitDialog.call()
                false
            }
            else -> {
                true
            }
        }
    }

    val maxFileLimitByteSize: Long
        get() = globalViewModel.configuration.maxFileByteSize

    /**
     * calcCurrentSignImageMargin sets one field per axis and leaves the others null.
     */
    class Margin {
        var left: Float? = null
        var right: Float? = null
        var top: Float? = null
        var bottom: Float? = null
    }
}
