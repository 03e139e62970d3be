/*
 * Holds the editing state of the sign-sticker menu. On init it takes the first clip of the media's
 * sticker track and publishes it as globalViewModel.currentSticker, keeping a copy as the
 * original. It then empties the track. Attaching and deleting change currentSticker, and confirm
 * writes currentSticker back into the track, while restoreMenuMediaValue writes the saved original
 * back instead. A debounced subject hides the pinch guide that each attach shows.
 */
package com.navercorp.cineditor.presentation.menu.sign

import android.content.Intent
import com.navercorp.apollo.uisupport.extension.bind
import com.navercorp.apollo.uisupport.livedata.SingleLiveEvent
import com.navercorp.cineditor.common.nclicks.NEvent
import com.navercorp.cineditor.domain.base.SchedulerProvider
import com.navercorp.cineditor.model.sticker.StickerClip
import com.navercorp.cineditor.model.support.ModelDecoratorList
import com.navercorp.cineditor.picker.model.GalleryItem
import com.navercorp.cineditor.presentation.CineditorViewModel
import com.navercorp.cineditor.presentation.menu.MenuBaseViewModel
import com.navercorp.vtech.vodsdk.editor.models.clips.BitmapFilterClipModel
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject
import java.util.concurrent.TimeUnit

class SignMenuViewModel(
    private val schedulerProvider: SchedulerProvider
) : MenuBaseViewModel() {
    /**
     * Snapshot of the sticker present when the menu opened. isMenuMediaValueChanged compares it
     * with currentSticker, and restoreMenuMediaValue puts it back into the track.
     */
    private var originSticker: StickerClip? = null
    val openPicker = SingleLiveEvent<Unit>()
    /**
     * Each attach emits here, and the debounced subscription turns the pinch guide off.
     */
    private val hidePinchGuidePublisher: Subject<Unit> = PublishSubject.create()

    override fun isTimelineTrimEnable(): Boolean = true

    override fun init(globalViewModel: CineditorViewModel) {
        super.init(globalViewModel)
        // currentSticker gets the track's own instance while originSticker keeps a copy. Both are
        // null when the track is missing or empty.
        originSticker = getStickerClip()?.firstOrNull().also {
            globalViewModel.currentSticker.value = it
        }?.copy()
        // Must follow the read above, or the sticker would be taken from an already emptied track.
        starEditingSign()
        initHidePinchGuidPublisher()
    }

    override fun isMenuMediaValueChanged(): Boolean {
        return originSticker != globalViewModel.currentSticker.value
    }

    override fun restoreMenuMediaValue(): Boolean {
        // Writes the original back, or leaves the track empty if none existed when the menu
        // opened.
        setSticker(originSticker)
        return true
    }

    fun clickImageLabel() {
        NEvent.Movedit.cp_attach()
        openPicker.call()
    }

    fun clickSignControl() {
        // An attached sticker is deleted from both the track and currentSticker. Without one, the
        // same tap opens the picker instead.
        if (globalViewModel.currentSticker.value != null) {
            NEvent.Movedit.cp_delete()
            getStickerClip()?.clear()
            globalViewModel.currentSticker.value = null
            globalViewModel.notifyMediaUpdated()
        } else {
            NEvent.Movedit.cp_attach()
            openPicker.call()
        }
    }

    private fun starEditingSign() {
        getStickerClip()?.clear()
        globalViewModel.notifyMediaUpdated()
    }

    fun attachImage(intent: Intent) {
        val selectedItems: ArrayList<GalleryItem>? = intent.getParcelableArrayListExtra(
            "com.navercorp.gallerypicker.attachList"
        )
        // No list or an empty list from the picker leaves everything unchanged.
        if (selectedItems.isNullOrEmpty()) return

        // Picking the file that is already attached is a no-op. A null path throws here.
        if (selectedItems[0].path!! == globalViewModel.currentSticker.value?.filePath) return

        getStickerClip()?.clear()
        // The new sticker starts at 0 and spans the current clip's scaledDuration, so currentClip
        // must be set. It goes into the track only on confirm.
        val selectedSticker = StickerClip(
            selectedItems[0].path!!,
            0,
            globalViewModel.currentClip!!.scaledDuration
        )

        globalViewModel.currentSticker.value = selectedSticker
        setSignPinchGuide()
    }

    private fun setSignPinchGuide() {
        globalViewModel.showSignPinchGuide.value = true
        hidePinchGuidePublisher.onNext(Unit)
    }

    override fun cancel() {
        NEvent.Movedit.cp_cancel()
        super.cancel()
        globalViewModel.finishSignEditing()
    }

    // Hides the pinch guide once no new image has been attached for 2.3 seconds
    private fun initHidePinchGuidPublisher() {
        // Each attach restarts the timer. For example, attaches at 0 ms and 1000 ms hide the guide
        // once, at 3300 ms. Errors are ignored.
        hidePinchGuidePublisher.debounce(
            2300L,
            TimeUnit.MILLISECONDS
        ).subscribeOn(schedulerProvider.computation()).observeOn(schedulerProvider.ui())
            .subscribe({
                globalViewModel.showSignPinchGuide.value = false
            }, {}).bind(this)
    }

    private fun setSticker(sticker: StickerClip?) {
        // A missing track writes nothing, but notifyMediaUpdated still runs.
        getStickerClip()?.let { track ->
            track.clear()
            sticker?.let {
                track.add(it)
            }
        }
        notifyMediaUpdated()
    }

    override fun confirm() {
        NEvent.Movedit.cp_confirm()
        // The edited sticker is written into the track before the base confirm runs.
        setSticker(globalViewModel.currentSticker.value)
        super.confirm()
        globalViewModel.finishSignEditing()
    }

    private fun getStickerClip(): ModelDecoratorList<StickerClip, BitmapFilterClipModel>? {
        // Null when the media has no sticker track, in which case callers skip all track changes.
        return globalViewModel.media.stickerTrack?.stickerClips
    }
}
