/*
 * Holds timeline state for one clip. It trims clips through a shared global view model and runs a
 * thumbnail loader whose results reach observers as single-shot events on the main thread. Call
 * init before trimVideoClip, and call loadThumbnails before loadThumbnailAtPosition, because each
 * of those relies on a lateinit field. The number of thumbnails is the timeline width divided by
 * the thumbnail size, rounded up, so the row is fully covered.
 */
package com.navercorp.cineditor.presentation.timeline

import android.graphics.Bitmap

import com.navercorp.apollo.uisupport.base.BaseViewModel
import com.navercorp.apollo.uisupport.livedata.SingleLiveEvent
import com.navercorp.cineditor.common.thumbnail.ThumbnailLoader
import com.navercorp.cineditor.model.media.VideoClip
import com.navercorp.cineditor.presentation.CineditorViewModel

import io.reactivex.android.schedulers.AndroidSchedulers

class TimelineViewModel : BaseViewModel() {

    val simpleThumbnailLoaded = SingleLiveEvent<Bitmap>()
    val onFinishThumbnailLoad = SingleLiveEvent<Int>()

    var bitmapCount: Int = 0
    private lateinit var thumbnailLoader: ThumbnailLoader
    private lateinit var globalViewModel: CineditorViewModel

    fun init(globalViewModel: CineditorViewModel) {
        this.globalViewModel = globalViewModel
    }

    fun trimVideoClip(clip: VideoClip, startTime: Long, duration: Long) {
        // If the global media has no track, the safe call makes this a no-op.
        globalViewModel.media.mediaTrack?.trimTimelineClip(
            videoClip = clip,
            newStart = startTime,
            duration = duration
        )
    }

    /**
     * Thumbnails are square, since thumbSize is passed as both width and height. Each call builds
     * a new loader and stores it only after startLoading has been called.
     */
    fun loadThumbnails(thumbSize: Int, timelineWidth: Int, clip: VideoClip) {
        val simpleThumbnailCount = getSimpleThumbnailCount(timelineWidth, thumbSize)

        val simpleThumbnailLoader = ThumbnailLoader(
            clip.filePath,
            thumbSize,
            thumbSize,
            clip.totalDuration.toInt(),
            simpleThumbnailCount,
            {
                // Loader callbacks are rescheduled onto the Android main thread, so the event
                // values are always assigned there.
                doOnMainThread {
                    simpleThumbnailLoaded.value = it
                }
            },
            {
                doOnMainThread {
                    onFinishThumbnailLoad.value = it
                }
            })
        simpleThumbnailLoader.startLoading()
        thumbnailLoader = simpleThumbnailLoader
    }

    internal fun doOnMainThread(action: () -> Unit) {
        AndroidSchedulers.mainThread().scheduleDirect(action)
    }

    /**
     * For example, a 1000 px timeline with 300 px thumbnails gives a ratio of 3.33, which ceil
     * rounds up to 4, so the last partial slot still gets a thumbnail.
     */
    private fun getSimpleThumbnailCount(timelineWidthPx: Int, thumbWidthPx: Int): Int {
        val widthRatio = timelineWidthPx / thumbWidthPx.toDouble()
        return Math.ceil(widthRatio).toInt()
    }

    /**
     * Returns the loader's nullable result unchanged. Calling this before loadThumbnails throws,
     * because thumbnailLoader is still uninitialized.
     */
    fun loadThumbnailAtPosition(adapterPosition: Int): Bitmap? {
        return thumbnailLoader.getBitmapAtPosition(adapterPosition)
    }
}
