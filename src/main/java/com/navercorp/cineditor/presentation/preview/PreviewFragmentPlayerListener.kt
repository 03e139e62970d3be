/*
 * Translates CinePlayer callbacks into PreviewFragment calls and shared view-model updates. When
 * ready, it re-seeks and registers the fragment's ratio layout listener, then requests an
 * aspect-ratio update. Seek completion removes the block view after a short delay and resumes
 * playback if the shared flag says playing. Completion and errors pause. Timeline changes keep the
 * applied sticker's duration equal to the scaled total.
 */
package com.navercorp.cineditor.presentation.preview

import android.view.View
import com.navercorp.cineditor.R
import com.navercorp.cineditor.common.widget.CineditorTextureView
import com.navercorp.cineditor.model.etc.CropEvent
import com.navercorp.cineditor.player.CinePlayer

internal class PreviewFragmentPlayerListener(private val fragment: PreviewFragment) : CinePlayer.Listener() {

  override fun onReady() {
    fragment.cinePlayer?.seekTo(fragment.globalViewModel.currentFrame, isPreview = false)
    fragment.requireView().findViewById<CineditorTextureView>(R.id.playerView).addOnLayoutChangeListener(fragment.playerViewLayoutChangeListener)

    fragment.globalViewModel.updateAspectRatio.call()
  }

  override fun onPlaying(playbackTime: Long) {
    fragment.globalViewModel.updateCurrentFrameByPlayer(playbackTime)
  }

  override fun onPlayCompleted() {
    fragment.pause(withAnim = false)

    fragment.globalViewModel.currentClip?.run {
      // The end frame is the clip duration divided by speed; 10000 ms at speed 2.0 gives 5000.
      fragment.globalViewModel.updateCurrentFrameByPlayer((duration / speed).toLong())
    }
  }

  override fun onSeekCompleted(playbackTime: Long) {
    val view = fragment.requireView().findViewById<View>(R.id.playerBlockView)
    if (view.visibility == View.VISIBLE) {
      // Waits 100 ms before hiding the block view.
      fragment.requireView().findViewById<View>(R.id.playerBlockView).postDelayed({
        // The view may have been destroyed during the delay.
        if (fragment.view == null) return@postDelayed
        fragment.requireView().findViewById<View>(R.id.playerBlockView).visibility = View.GONE
        playIfNeeded()
      }, 100)
    } else {
      playIfNeeded()
    }

    // The player's position is reported only when it landed exactly on the user-requested frame.
    if (fragment.globalViewModel.currentFrameByUser.value!!.currentFrame == playbackTime) {
      fragment.globalViewModel.updateCurrentFrameByPlayer(playbackTime)
    }
  }

  override fun onError(e: Exception) {
    fragment.pause(withAnim = false)
  }

  override fun onCropEventFinished(cropEvent: CropEvent) {
    super.onCropEventFinished(cropEvent)

    fragment.globalViewModel.setCropEvent(cropEvent)
  }

  override fun onPlayStarted() {
    fragment.play(withAnim = false, onlyStateUpdate = true)
  }

  override fun onPaused() {
    fragment.pause(withAnim = false, onlyStateUpdate = true)
  }

  private fun playIfNeeded() {
    // Throws if the playing flag has no value yet.
    if (fragment.globalViewModel.isPlaying.value!!) {
      fragment.play(withAnim = false)
    }
  }

  override fun onMediaTimelineChanged(totalDuration: Long, scaledTotalDuration: Long) {
    // The sticker is updated and the player notified only when the duration actually differs.
    fragment.globalViewModel.appliedSticker?.let {
      if (it.duration != scaledTotalDuration) {
        it.duration = scaledTotalDuration
        fragment.globalViewModel.notifyMediaUpdated()
      }
    }
  }
}
