/*
 * Exports a storyboard to a file through a Previewer2 and relays its events to an EncoderListener.
 * encode stores the previewer in a shared field so cancel can reach it. Each terminal event
 * releases the previewer and clears the field, and cancel or error also deletes the output file.
 * Only one previewer reference and one cancel flag exist, so a new encode replaces them.
 */
package com.navercorp.cineditor.encoder

import android.content.Context

import com.navercorp.vtech.vodsdk.editor.models.StoryboardModel
import com.navercorp.vtech.vodsdk.previewer.Previewer2

import java.io.File

object CineEncoder {

  abstract class EncoderListener {
    open fun onStarted() {}
    open fun onLoaded(totalDuration: Long, scaledDuration: Long) {}
    open fun onProgress(progress: Int) {}
    open fun onFinished(outputPath: String) {}
    open fun onCanceled() {}
    open fun onException(exception: Exception?) {}
  }

  private var previewer: Previewer2? = null
  private var isCanceled = false

  fun encode(
    context: Context, storyBoardModel: StoryboardModel, outputPath: String,
    encoderListener: EncoderListener
  ) {
    isCanceled = false

    // Stays -1 until onLoaded reports the scaled length used as the progress denominator.
    var scaledDuration = -1L
    var prevProgress = 0

    // Create a new Previewer for encoding.
    previewer = Previewer2(context).also { encodingPreviewer ->
      val onEncodingListener = object : Previewer2.OnEncodingListener {
        override fun onStart() {
          encoderListener.onStarted()
        }

        override fun onLoaded(totalDuration: Long, loadedScaledDuration: Long) {
          scaledDuration = loadedScaledDuration
          encoderListener.onLoaded(totalDuration, loadedScaledDuration)
        }

        override fun onPosition(position: Long) {
          if (isCanceled) {
            return
          }

          // For example, position 2500 with scaledDuration 10000 gives 0.25 * 100 = 25.
          val progress = ((position / scaledDuration.toFloat()) * 100).toInt()
          // Only changed percents are reported, so many positions within one percent produce one
          // callback.
          if (progress != prevProgress) {
            prevProgress = progress
            encoderListener.onProgress(prevProgress)
          }
        }

        override fun onFinished() {
          release()
          // Reports 100 explicitly, since truncation may leave the last position short of it.
          encoderListener.onProgress(100)
          encoderListener.onFinished(outputPath)
        }

        override fun onCanceled() {
          release()
          removeFile(outputPath)
          encoderListener.onCanceled()
        }

        override fun onException(e: Exception) {
          release()
          removeFile(outputPath)
          encoderListener.onException(e)
        }

        private fun release() {
          previewer?.run {
            release()
          }
          previewer = null
        }
      }
      encodingPreviewer.export(storyBoardModel, onEncodingListener, outputPath, true)
    }
  }

  fun cancel() {
    isCanceled = true
    previewer?.exportCancel()
  }

  private fun removeFile(path: String?) {
    if (path.isNullOrBlank()) {
      return
    }

    val file = File(path)
    if (file.exists()) {
      file.delete()
    }
  }
}
