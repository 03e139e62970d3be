package com.navercorp.cineditor.common.thumbnail

import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers

/**
 * Takes count frames spread evenly over a video, scaled to width x height; each frame is handed to
 * onLoaded in order, then onFinished gets the number loaded.
 */
class ThumbnailLoader(
    private val path: String,
    private val width: Int,
    private val height: Int,
    private val durationMs: Int,
    private val count: Int,
    private val onLoaded: (Bitmap) -> Unit,
    private val onFinished: (Int) -> Unit
) {
    private val bitmaps = arrayOfNulls<Bitmap>(count)

    fun startLoading() {
        Observable.fromCallable {
            val retriever = MediaMetadataRetriever()
            var loaded = 0
            try {
                retriever.setDataSource(path)
                for (i in 0 until count) {
                    val timeUs = durationMs.toLong() * 1000L * i / count.coerceAtLeast(1)
                    val frame = retriever.getFrameAtTime(timeUs) ?: continue
                    val bitmap = Bitmap.createScaledBitmap(frame, width, height, true)
                    bitmaps[i] = bitmap
                    loaded++
                    onLoaded(bitmap)
                }
            } catch (e: Exception) {
                // An unreadable file loads no frame.
            } finally {
                retriever.release()
            }
            loaded
        }.subscribeOn(Schedulers.io())
            .subscribe({ onFinished(it) }, { onFinished(0) })
    }

    fun getBitmapAtPosition(position: Int): Bitmap? = bitmaps.getOrNull(position)
}
