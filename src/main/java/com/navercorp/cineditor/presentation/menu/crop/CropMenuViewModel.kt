/*
 * Backs the crop menu by writing ratio choices and crop transforms into the shared editor state
 * held by CineditorViewModel. init snapshots copies of the crop filter and the applied sticker.
 * Those snapshots drive change detection and are written back by restoreMenuMediaValue. The first
 * ratio change shows a zoom guide once per shared view model and hides it five seconds later.
 * cancel and confirm hide the guide at once before passing on to the base class.
 */
package com.navercorp.cineditor.presentation.menu.crop

import com.navercorp.apollo.uisupport.extension.bind
import com.navercorp.cineditor.common.nclicks.NEvent
import com.navercorp.cineditor.domain.base.SchedulerProvider
import com.navercorp.cineditor.model.AspectRatio
import com.navercorp.cineditor.model.etc.CropEvent
import com.navercorp.cineditor.model.filter.CropSolidColorBGFilter
import com.navercorp.cineditor.model.sticker.StickerClip
import com.navercorp.cineditor.presentation.CineditorViewModel
import com.navercorp.cineditor.presentation.menu.MenuBaseViewModel
import io.reactivex.Single
import java.util.concurrent.TimeUnit

class CropMenuViewModel(
    private val schedulerProvider: SchedulerProvider
) : MenuBaseViewModel() {
    private var originCropFilter: CropSolidColorBGFilter? = null
    private var originSticker: StickerClip? = null

    override fun init(globalViewModel: CineditorViewModel) {
        super.init(globalViewModel)
        // Copies are taken because setCrop mutates the live filter in place, and a shared
        // reference would always compare equal to it.
        originCropFilter = globalViewModel.cropSolidColorBGFilter?.copy()
        originSticker = globalViewModel.appliedSticker?.copy()
    }

    /**
     * Either difference counts as a change: the live filter against the snapshot, or the current
     * sticker against the original.
     */
    override fun isMenuMediaValueChanged(): Boolean =
        originCropFilter != globalViewModel.cropSolidColorBGFilter
                || originSticker != globalViewModel.currentSticker.value

    override fun restoreMenuMediaValue(): Boolean {
        // The ratio is restored first, then scale and translation. If no filter existed at init,
        // nothing is restored.
        originCropFilter?.let {
            globalViewModel.updateAspectRatio(it.aspectRatio)
            setCrop(it.scale, it.translateX, it.translateY)
        }

        // Empties the clip list and re-adds at most the one original sticker. With no original,
        // all stickers end up removed.
        globalViewModel.media.stickerTrack?.stickerClips?.let {
            it.clear()
            originSticker?.let { sticker -> it.add(sticker) }
        }

        return false
    }

    override fun isTimelineTrimEnable(): Boolean = true

    fun setRatio(aspectRatio: AspectRatio) {
        globalViewModel.updateAspectRatio(aspectRatio)
        showZoomGuideIfNeed()
    }

    fun setCropEvent(cropEvent: CropEvent) {
        setCrop(cropEvent.scale, cropEvent.translateX, cropEvent.translateY)
    }

    private fun showZoomGuideIfNeed() {
        // The flag lives on the shared view model, so reopening the menu does not show the guide
        // again.
        if (globalViewModel.isAlreadyRatioGuideShowned) return

        globalViewModel.isAlreadyRatioGuideShowned = true
        globalViewModel.showZoomGuide.value = true

        // Hide the zoom guide again after 5 seconds
        Single.timer(5, TimeUnit.SECONDS)
            .subscribeOn(schedulerProvider.computation())
            .observeOn(schedulerProvider.ui())
            .subscribe({
                globalViewModel.showZoomGuide.value = false
            }, {

            })
            .bind(this)
    }

    private fun hideZoomGuide() {
        globalViewModel.showZoomGuide.value = false
    }

    private fun setCrop(scale: Float, translateX: Float, translateY: Float) {
        // Writes the values in place. This does nothing when no crop filter exists.
        globalViewModel.cropSolidColorBGFilter?.apply {
            this.scale = scale
            this.translateX = translateX
            this.translateY = translateY
        }
    }

    override fun cancel() {
        NEvent.Movedit.rt_cancel()

        hideZoomGuide()

        super.cancel()
    }

    override fun confirm() {
        NEvent.Movedit.rt_confirm()

        hideZoomGuide()

        super.confirm()
    }
}
