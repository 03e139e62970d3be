/*
 * Feeds samples from a ClipExtractor into a hardware decoder and returns decoded frames stamped
 * with the samples' timeline timestamps. Samples are sent with synthetic, evenly spaced timestamps
 * that restart at 0 after each reset, and each original sample is stored under its synthetic
 * timestamp so the output frame can be matched back and given the original timestamp and flags. A
 * FlushMonitor times how long input and output both stay stalled after a seek, and past 500 ms
 * readFrame repeats that seek. seekTo, setClip and setEnabledTracks all clear the feeding state.
 */
package com.navercorp.vtech.filtergraph.components.multiclip.internal;

import android.os.SystemClock;
import android.util.Log;

import com.navercorp.vtech.filtergraph.components.multiclip.ClipTimeline;
import com.navercorp.vtech.media.codec.Decoder;
import com.navercorp.vtech.media.codec.Frame;
import com.navercorp.vtech.media.codec.TryAgainException;
import com.navercorp.vtech.media.extractor.Sample;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

class VideoDecoderImpl implements VideoDecoder {
    private final ClipExtractor clipExtractor;
    private final Decoder decoder;
    /**
     * Original samples keyed by the synthetic timestamp they were sent under; cleared on every
     * reset.
     */
    private final Map<Long, Sample> pendingSamples;
    private final long frameDurationUs;

    private long nextPtsUs;
    private boolean inputEnded;
    private boolean outputEnded;
    /**
     * A sample that was read but refused by the decoder, kept so the next attempt resends it
     * instead of reading a new one.
     */
    private Sample pendingSample;
    private PlaybackControl flushMonitor;

    VideoDecoderImpl(ClipExtractor extractor, Decoder decoder) {
        if (extractor.isRawExtractor()) {
            throw new IllegalArgumentException();
        }

        this.clipExtractor = extractor;
        this.decoder = decoder;
        this.pendingSamples = new HashMap<>();
        this.nextPtsUs = 0;
        // Spacing of the synthetic timestamps, by integer division: 30 fps gives 33,333 µs per
        // sample, and a frame rate of 0 throws ArithmeticException.
        this.frameDurationUs = (1000000L / extractor.getTrackInfo().getFps());
        this.inputEnded = false;
        this.outputEnded = false;
        this.pendingSample = null;
        this.flushMonitor = new FlushMonitor(flushThresholdNanos);
    }

    private static final long flushThresholdNanos = TimeUnit.MILLISECONDS.toNanos(500);

    @Override
    public Frame readFrame() throws TryAgainException {
        // the decoder has stalled too long since the last seek: repeat that seek
        if (flushMonitor.hasEnded()) {
            Log.w("MEVideoDecImpl", "flush workaround ongoing...");
            // hasEnded can only be true while a seek is still recorded, so getPositionUs and
            // getState do not throw here; the repeated seek clears both stall times, so the
            // recursive call reads normally.
            seekTo(flushMonitor.getPositionUs(), flushMonitor.getState());
            return readFrame();
        }

        if (outputEnded) {
            return Frame.eosFrame();
        }

        // Sends as many samples as the decoder will take before asking for output, stopping at end
        // of stream or at the first refusal.
        while (sendNextSample())
            ;

        try {
            Frame frame = decoder.receiveFrame();
            // A frame came out, so the output stall time and the recorded seek are cleared; stall
            // detection then stays off until the next seek.
            flushMonitor.prepare();

            if (frame == Frame.eosFrame()) {
                outputEnded = true;
            } else {
                // A frame stamped 66,666 µs maps back to the third sample sent after a reset at 30
                // fps, and gets that sample's timeline timestamp and flags.
                Sample sample = pendingSamples.remove(frame.getPtsUs());
                // No entry means this synthetic timestamp was already consumed or never sent, so
                // the frame is dropped and the caller is told to try again.
                if (sample == null) {
                    String errorMsg = "Decoder produces multiple frames from one sample!!! info="
                            + frame.getFrameInfo();
                    frame.skip();
                    Log.w("MEVideoDecImpl", errorMsg);
                    throw new TryAgainException("MEVideoDecImpl: " + errorMsg);
                } else {
                    frame = new PtsOverrideFrame(frame, sample.getPtsUs(), sample.getFlags());
                }
            }

            return frame;
        } catch (TryAgainException e) {
            // Records the start of an output stall; hasEnded needs both this and an input stall.
            flushMonitor.close();
            throw e;
        }
    }

    /**
     * Returns true when a sample or end of stream was accepted, and false once input has ended or
     * the decoder refuses.
     */
    private boolean sendNextSample() {
        if (inputEnded) {
            return false;
        }

        Sample sample = pendingSample;
        if (sample == null) {
            sample = clipExtractor.readSample();
        }
        pendingSample = sample;

        try {
            // Real samples go out with the synthetic timestamp; the end-of-stream marker keeps its
            // identity so it is still recognised after sending.
            sample = (sample == Sample.eosSample()
                    ? sample
                    : new RetimedSample(sample, nextPtsUs));

            decoder.sendSample(sample);
            // Accepted input clears any recorded input stall time.
            flushMonitor.flush();

            // The unwrapped sample is stored, so the output frame later gets its timeline
            // timestamp rather than the synthetic one.
            pendingSamples.put(nextPtsUs, pendingSample);
            nextPtsUs += frameDurationUs;

        } catch (TryAgainException e) {
            // Refused input records when the input stall began; the sample stays pending.
            flushMonitor.release();
            return false;
        }

        // Cleared only after success, so a refused sample is resent on the next call.
        pendingSample = null;
        if (sample == Sample.eosSample()) {
            inputEnded = true;
        }
        return true;
    }

    @Override
    public void seekTo(long ptsInTimelineUs, int mode) {
        clipExtractor.seek(ptsInTimelineUs, mode);
        // The decoder is flushed after the extractor is repositioned, and resetState then drops
        // the map entries of any samples that flush discarded.
        decoder.flush();

        resetState();
        flushMonitor.seekTo(ptsInTimelineUs, mode);
    }

    private void resetState() {
        inputEnded = false;
        outputEnded = false;
        pendingSamples.clear();
        nextPtsUs = 0;
        pendingSample = null;
    }

    @Override
    public void setEnabledTracks(boolean releaseExtractor, boolean releaseDecoder) {
        resetState();

        if (releaseExtractor) {
            clipExtractor.release();
        }
        if (releaseDecoder) {
            decoder.release();
        }
    }

    @Override
    public void setClip(ClipTimeline.ClipPeriod period) {
        clipExtractor.changePeriod(period);
        // Repositions at the new period's start, which ClipExtractor.seek maps to clip position 0.
        seekTo(period.getStartTimeUs(), 0);
    }

    /*
     * Tracks how long sending and receiving stay stalled after a seek, so that the
     * seek can be repeated once both exceed the threshold.
     */
    static class FlushMonitor implements PlaybackControl {
        private final long thresholdNanos;

        /**
         * Long.MAX_VALUE in seekPtsUs or either stall time means unset; seekMode is -1 while no
         * seek is held.
         */
        private long seekPtsUs;
        private int seekMode;
        private long flushStartNanos;
        private long flushEndNanos;

        FlushMonitor(long thresholdNanos) {
            this.thresholdNanos = thresholdNanos;
            reset();
        }

        private void reset() {
            clearSeek();
            clearFlushStart();
            clearFlushEnd();
        }

        @Override
        public void seekTo(long ptsInTimelineUs, int mode) {
            this.seekPtsUs = ptsInTimelineUs;
            this.seekMode = mode;

            clearFlushStart();
            clearFlushEnd();
        }

        @Override
        public void release() {
            // Keeps the earliest input stall time and records one only while a seek is held.
            if (seekPtsUs != Long.MAX_VALUE && flushStartNanos == Long.MAX_VALUE) {
                flushStartNanos = SystemClock.elapsedRealtimeNanos();
            }
        }

        @Override
        public void flush() {
            clearFlushStart();
        }

        @Override
        public void close() {
            // Keeps the earliest output stall time and records one only while a seek is held.
            if (seekPtsUs != Long.MAX_VALUE && flushEndNanos == Long.MAX_VALUE) {
                flushEndNanos = SystemClock.elapsedRealtimeNanos();
            }
        }

        @Override
        public void prepare() {
            clearFlushEnd();
            clearSeek();
        }

        @Override
        public boolean hasEnded() {
            // Uses the later of the two stall times; if either is unset it is Long.MAX_VALUE, the
            // difference is negative and the result is false. An input stall at 1.0 s and an
            // output stall at 1.2 s end the wait after 1.7 s.
            long nanos = (flushStartNanos <= flushEndNanos ? flushEndNanos : flushStartNanos);
            return SystemClock.elapsedRealtimeNanos() - nanos > thresholdNanos;
        }

        @Override
        public long getPositionUs() {
            checkSeekSet();
            return seekPtsUs;
        }

        @Override
        public int getState() {
            checkSeekSet();
            return seekMode;
        }

        private void checkSeekSet() {
            if (seekPtsUs == Long.MAX_VALUE) {
                throw new IllegalStateException("last seek has not been set");
            }
        }

        private void clearSeek() {
            seekPtsUs = Long.MAX_VALUE;
            seekMode = -1;
        }

        private void clearFlushStart() {
            flushStartNanos = Long.MAX_VALUE;
        }

        private void clearFlushEnd() {
            flushEndNanos = Long.MAX_VALUE;
        }
    }
}
