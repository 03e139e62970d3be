/*
 * Plays a Media model through a Previewer2 drawing into a texture view, and relays the previewer's
 * callbacks to registered listeners with microseconds converted to milliseconds. The previewer is
 * built at construction if the texture already has a surface, or later when the surface becomes
 * available. It renders into a SurfaceAdaptor input surface, which forwards frames to the
 * texture's surface. Destroying the surface or calling release tears both down, so public calls do
 * nothing until a new surface arrives. A completion flag set at end of stream suppresses position
 * updates and makes the next play restart from zero.
 */
package com.navercorp.cineditor.player

import android.content.Context
import android.graphics.SurfaceTexture
import android.view.MotionEvent
import android.view.Surface
import android.view.TextureView
import android.view.View
import com.navercorp.cineditor.common.widget.CineditorTextureView
import com.navercorp.cineditor.model.Media
import com.navercorp.cineditor.model.etc.CropEvent
import com.navercorp.vtech.vodsdk.editor.models.data.DoodleLineData
import com.navercorp.vtech.vodsdk.editor.models.data.EventData
import com.navercorp.vtech.vodsdk.editor.models.data.MotionEventData
import com.navercorp.vtech.vodsdk.previewer.Previewer2
import com.navercorp.vtech.vodsdk.previewer.SurfaceAdaptor
import java.util.UUID

class CinePlayer(
    private val context: Context,
    private val textureView: CineditorTextureView,
    private var media: Media,
) {
    /**
     * Null until a surface exists, and again after teardown; every use goes through a safe call,
     * so calls made while it is null are ignored.
     */
    private var previewer: Previewer2? = null
    private var surfaceAdaptor: SurfaceAdaptor? = null
    /**
     * Set at end of stream, and by seekTo when the target equals the total duration; while true,
     * position updates are dropped.
     */
    private var isCompleted = false

    /**
     * Invoked with the original event after a single-pointer touch has been forwarded to the
     * previewer.
     */
    var touchListener: ((View, MotionEvent) -> Unit)? = null

    /**
     * Listeners are notified in the order they were added.
     */
    private val listeners = mutableListOf<Listener>()
    private val previewerListener: Previewer2.OnPreviewListener = object : Previewer2.OnPreviewListener {
        override fun onPlayStateChanged(playState: Previewer2.OnPreviewListener.PlayState) {
            when (playState) {
                // Only Play and Stop are mapped, and Stop reaches listeners as a pause.
                Previewer2.OnPreviewListener.PlayState.Play -> {
                    listeners.forEach { it.onPlayStarted() }
                }
                Previewer2.OnPreviewListener.PlayState.Stop -> {
                    listeners.forEach { it.onPaused() }
                }
                else -> Unit
            }
        }

        override fun onFilterCreated(filterCoreMetaClipId: UUID, isEditModeOnly: Boolean) {

        }

        override fun onDelayedRender(skipCount: Int) {}

        override fun onException(e: Exception) {
            listeners.forEach { it.onError(e) }
        }

        // Division by 1000 truncates, so 1,234,999 µs is reported as 1234 ms. Updates stop after
        // end of stream until play or seekTo clears the flag.
        override fun onCurrentPositionUs(currentUs: Long) {
            if (!isCompleted) {
                listeners.forEach { it.onPlaying(currentUs / 1000) }
            }
        }

        override fun onCurrentPositionUsUpStreamOrder(currentUs: Long) {
        }

        override fun onSeekCompletion(currentUs: Long, isPreview: Boolean) {
            listeners.forEach { it.onSeekCompleted(currentUs / 1000) }
        }

        // The flag is set before listeners run, so a listener that calls play here already
        // restarts from zero.
        override fun onEOSReceived() {
            isCompleted = true
            listeners.forEach { it.onPlayCompleted() }
        }

        override fun onVideoUnderRun(pastOrFutureIntervalUs: Long) { }

        override fun onMediaTimelineChanged(durationUs: Long, scaledDurationUs: Long) {
            // The scaled duration is passed to the listener as the edit timeline duration.
            listeners.forEach { it.onMediaTimelineChanged(durationUs / 1000, scaledDurationUs / 1000) }
        }

        override fun onCropFilterGestureFinished(coreUniqueId: UUID, scaleFactor: Float, translateX: Float, translateY: Float) {
            // The clip id is dropped; only the scale and translation reach listeners.
            listeners.forEach { it.onCropEventFinished(CropEvent(scaleFactor, translateX, translateY)) }
        }

        override fun onFilterDestroyed(filterClipImmutableUUID: UUID) {

        }

        override fun onFilterVisibleChanged(filterClipImmutableUUID: UUID, isVisible: Boolean) {

        }

        override fun onMediaTimelineLoaded(durationUs: Long, scaledDurationUs: Long) {

        }

        override fun onInstantDoodleFinished(
            exportFrameUs: Long,
            doodleLines: List<DoodleLineData>,
            drawnAreaWidth: Int,
            drawnAreaHeight: Int,
        ) {
        }

        override fun onInstantDoodleDrawingUpdated(drawingCount: Int) {

        }

        override fun onInstantDoodleStarted(exportFrameUs: Long) {

        }

        override fun onInstantTouchAnimationInvoked(ptsUs: Long, durationUs: Long) {

        }

        override fun onInstantTouchAnimationFinished(ptsUs: Long) {

        }

        override fun onInstantTouchAnimationStarted(ptsUs: Long, durationUs: Long) {

        }
    }

    private val playerTouchListener = object : View.OnTouchListener {
        override fun onTouch(view: View, event: MotionEvent): Boolean {
            // Multi-touch events are skipped entirely, including touchListener.
            if (event.isSingleTouch()) {
                // When no previewer exists, the event is tagged with position 0.
                val ptsUs = previewer?.currentPositionUs ?: 0L
                // A copy is passed to the previewer so that it does not depend on the original,
                // which the framework may recycle after dispatch.
                val copiedEvent = MotionEvent.obtain(event)

                val eventData = MotionEventData(
                    ptsUs,
                    copiedEvent,
                    view.width,
                    view.height,
                )

                previewer?.dispatchEvent(EventData(eventData))

                touchListener?.invoke(view, event)
            }


            // Returning false leaves the event unconsumed, so the view's own touch handling still
            // runs.
            return false
        }
    }

    init {
        // The listener is installed before the check, so a surface that appears later still
        // creates the previewer.
        initSurfaceListener()

        if (textureView.surfaceTexture != null) {
            createPrismPreviewer()
        }

        textureView.setOnTouchListener(playerTouchListener)
    }

    fun play() {
        // Restart from the beginning once playback has reached the end
        if (isCompleted) {
            seekTo(0)
            isCompleted = false
        }

        previewer?.apply {
            play()
        }
    }

    fun pause() = previewer?.pause()

    fun addListener(listener: Listener) = listeners.add(listener)

    fun removeListener(listener: Listener) = listeners.remove(listener)

    /**
     * Completion is set only on an exact match, so seekTo(totalDuration) followed by play restarts
     * from 0. Any other target clears the flag.
     */
    fun seekTo(timeMs: Long, isPreview: Boolean = true) {
        isCompleted = timeMs == media.totalDuration

        previewer?.seekToScaledUs(timeMs * 1000, isPreview)
    }

    fun notifyDataUpdated() {
        previewer?.updateStoryboard(media.model)
    }

    /**
     * The media is replaced first, so the storyboard push and any previewer built later both use
     * it.
     */
    fun notifyDataChanged(media: Media) {
        this.media = media
        notifyDataUpdated()
    }

    fun release() {
        // Listeners are cleared before teardown, so callbacks fired while the previewer is
        // released reach no one.
        listeners.clear()
        releasePreviewer()
    }

    private fun releasePreviewer() {
        previewer?.release()
        // Resetting to null lets the surface-available callback build a fresh previewer.
        previewer = null

        surfaceAdaptor?.release()
        surfaceAdaptor = null
    }

    private fun createPrismPreviewer() {
        // The previewer draws into an adaptor input surface sized to the view's measured size, and
        // the adaptor draws onto a Surface wrapping the texture.
        this.previewer = Previewer2(context).apply {
            setPreviewListener(previewerListener)

            val sharedTexture = SurfaceAdaptor()
            setSurface(sharedTexture.createInputSurface(textureView.measuredWidth, textureView.measuredHeight))
            sharedTexture.setSurface(Surface(textureView.surfaceTexture))

            surfaceAdaptor = sharedTexture

            updateStoryboard(media.model)
        }

        // Only listeners that were already added when the previewer is created get onReady.
        listeners.forEach { it.onReady() }
    }

    private fun initSurfaceListener() {
        textureView.surfaceTextureListener = object : TextureView.SurfaceTextureListener {
            override fun onSurfaceTextureAvailable(
                surface: SurfaceTexture,
                width: Int,
                height: Int,
            ) {
                // This skips creation when init already built the previewer.
                if (previewer != null) {
                    return
                }

                createPrismPreviewer()
            }

            override fun onSurfaceTextureSizeChanged(
                surface: SurfaceTexture?,
                width: Int,
                height: Int,
            ) {
                if (surface != null) {
                    // The adaptor is re-targeted to the resized texture, and the previewer gets a
                    // new input surface at the measured size rather than the width and height
                    // passed in.
                    surfaceAdaptor?.setSurface(Surface(surface))

                    previewer?.setSurface(
                        surfaceAdaptor?.createInputSurface(
                            textureView.measuredWidth,
                            textureView.measuredHeight
                        )
                    )
                }
            }

            override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
                releasePreviewer()
                // Returning true lets the texture view release the SurfaceTexture itself.
                return true
            }

            override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {
                // no-op
            }
        }
    }

    private fun MotionEvent.isSingleTouch(): Boolean {
        // Zero or one pointer counts as a single touch.
        return this.pointerCount < 2
    }

    /**
     * Every callback defaults to empty, so subclasses override only what they need; all times are
     * in milliseconds.
     */
    abstract class Listener {
        open fun onSeekCompleted(playbackTime: Long) {}

        open fun onPlaying(playbackTime: Long) {}

        open fun onPlayStarted() {}

        open fun onPaused() {}

        open fun onPlayCompleted() {}

        open fun onError(e: Exception) {}

        open fun onReady() {}

        open fun onCropEventFinished(cropEvent: CropEvent) {}

        open fun onMediaTimelineChanged(mediaTimelineDuration: Long, editTimelineDuration: Long) {}
    }
}
