/*
 * Feeds a MediaExtractor into a MediaCodec decoder inside Observable.create. Each pass of the loop
 * feeds at most one compressed sample and drains at most one decoded buffer, emitting that
 * buffer's peak. The loop runs until the decoder flags end of stream or the subscriber disposes,
 * and the extractor and codec are released in finally on every exit.
 */
package com.navercorp.cineditor.data.music.datasource

import android.media.MediaCodec
import android.media.MediaExtractor
import android.media.MediaFormat
import io.reactivex.Observable
import java.nio.ByteOrder
import kotlin.math.abs

/**
 * Decodes a music file and emits its waveform: the peak level (0..100) of each decoded buffer.
 */
class WaveformDataSource {

    fun loadWaveform(path: String): Observable<Int> = Observable.create { emitter ->
        val extractor = MediaExtractor()
        var codec: MediaCodec? = null
        try {
            extractor.setDataSource(path)
            // Uses the first audio track; if there is none, first throws and the error reaches
            // tryOnError.
            val track = (0 until extractor.trackCount).first {
                extractor.getTrackFormat(it).getString(MediaFormat.KEY_MIME)?.startsWith("audio/") == true
            }
            extractor.selectTrack(track)
            val format = extractor.getTrackFormat(track)
            codec = MediaCodec.createDecoderByType(format.getString(MediaFormat.KEY_MIME)!!).apply {
                configure(format, null, null, 0)
                start()
            }
            val info = MediaCodec.BufferInfo()
            var inputDone = false
            while (!emitter.isDisposed) {
                if (!inputDone) {
                    // Both dequeue calls wait up to 10 000 microseconds, so a busy decoder only
                    // makes the loop try again.
                    val inIndex = codec.dequeueInputBuffer(10_000)
                    if (inIndex >= 0) {
                        val size = extractor.readSampleData(codec.getInputBuffer(inIndex)!!, 0)
                        // A negative size means the extractor has no more samples, so an empty
                        // end-of-stream buffer is queued once and input stops.
                        if (size < 0) {
                            codec.queueInputBuffer(inIndex, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM)
                            inputDone = true
                        } else {
                            codec.queueInputBuffer(inIndex, 0, size, extractor.sampleTime, 0)
                            extractor.advance()
                        }
                    }
                }
                val outIndex = codec.dequeueOutputBuffer(info, 10_000)
                if (outIndex >= 0) {
                    val samples = codec.getOutputBuffer(outIndex)!!.order(ByteOrder.LITTLE_ENDIAN).asShortBuffer()
                    var peak = 0
                    while (samples.hasRemaining()) peak = maxOf(peak, abs(samples.get().toInt()))
                    codec.releaseOutputBuffer(outIndex, false)
                    // Samples are read as 16-bit little-endian values, so peak 32767 gives 100,
                    // 16384 gives 50, and -32768 gives 32768*100/32767 = 100 in integer division.
                    emitter.onNext(peak * 100 / Short.MAX_VALUE)
                    if (info.flags and MediaCodec.BUFFER_FLAG_END_OF_STREAM != 0) break
                }
            }
            emitter.onComplete()
        } catch (e: Exception) {
            emitter.tryOnError(e)
        } finally {
            codec?.release()
            extractor.release()
        }
    }
}
