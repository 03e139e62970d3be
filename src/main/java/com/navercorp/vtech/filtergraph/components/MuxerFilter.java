/*
 * Writes encoded video and, when enabled, audio samples into an MPEG-4 file with Android's
 * MediaMuxer. Tracks are added as FormatEvents arrive on the video pad (0) and the audio pad (1),
 * and the second format event starts the muxer. While both streams run, process interleaves them
 * by writing from whichever stream has the smaller last timestamp. The first EosEvent narrows
 * writing to the remaining stream, and the next one stops and releases the muxer. process and the
 * event handlers coordinate only through the shared state field.
 */
package com.navercorp.vtech.filtergraph.components;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.util.Log;

import com.navercorp.vtech.filtergraph.AudioCapabilities;
import com.navercorp.vtech.filtergraph.ByteBufferMediaFrame;
import com.navercorp.vtech.filtergraph.EosEvent;
import com.navercorp.vtech.filtergraph.Filter2;
import com.navercorp.vtech.filtergraph.FilterException;
import com.navercorp.vtech.filtergraph.FilterFormat;
import com.navercorp.vtech.filtergraph.FilterPads;
import com.navercorp.vtech.filtergraph.InputPad;
import com.navercorp.vtech.filtergraph.MediaEvent;
import com.navercorp.vtech.filtergraph.MediaFrame;
import com.navercorp.vtech.filtergraph.OutputPad;
import com.navercorp.vtech.filtergraph.VideoCapabilities;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Filter to mux audio/video frames.
 */
public class MuxerFilter extends Filter2 {

    /**
     * Muxer state
     */
    private enum MuxerState {
        /**
         * Held only by the field initializer; the constructor moves straight on to INITIALIZED.
         */
        IDLE,
        INITIALIZED,
        /**
         * One format event seen; the muxer is not started yet.
         */
        READY_SINGLE_TRACK,
        /**
         * Muxer started and both streams are written.
         */
        PLAYED,
        /**
         * Video has ended, so only audio is written.
         */
        END_OF_VIDEO,
        /**
         * Audio has ended, so only video is written.
         */
        END_OF_AUDIO,
        /**
         * Muxer stopped and released after the EosEvent that followed the first one.
         */
        STOPPED,
    }

    private static final String TAG = "c";
    private MediaMuxer muxer;
    private MuxerState state = MuxerState.IDLE;
    /**
     * Reused for every write; copyBufferInfo fills it from the current frame just before
     * writeSampleData.
     */
    private final MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
    private int videoTrackIndex;
    private int audioTrackIndex;
    /**
     * Time of the last written sample for each stream, in microseconds and starting at 0. It is
     * used both to drop out-of-order samples and to choose which stream goes next.
     */
    private long lastVideoTimeUs;
    private long lastAudioTimeUs;
    /**
     * When false, no audio track is added and no audio sample is written, but audio frames and
     * format events are still consumed.
     */
    private final boolean muxAudio;

    public static MuxerFilter createWithAudio(String outputFilePath) {
        return new MuxerFilter(true, outputFilePath, true);
    }

    public static MuxerFilter createVideoOnly(String outputFilePath) {
        return new MuxerFilter(true, outputFilePath, false);
    }

    private MuxerFilter(boolean needMultiThread, final String outputFilePath, boolean muxAudio) {
        super(needMultiThread);

        try {
            // If the file cannot be opened, the error is logged and muxer stays null; start2 then
            // reports failure.
            muxer = new MediaMuxer(outputFilePath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
        }
        catch (final IOException e) {
            Log.e(TAG, e.getMessage(), e);
        }

        this.muxAudio = muxAudio;
        this.state = MuxerState.INITIALIZED;
    }

    @Override
    protected List<InputPad> createInPads() {

        final List<InputPad> inPads = new ArrayList<>();
        inPads.add(new InputPad(
                new VideoCapabilities.VideoCapabilitiesBuilder()
                        .setMimeType("video/avc")
                        .setWidthRange(1, 3840)
                        .setHeightRange(1, 3840)
                        .setFrameRateRange(1, 120)
                        .build(),
                new VideoCapabilities.VideoCapabilitiesBuilder()
                        .setMimeType("video/hevc")
                        .setWidthRange(1, 3840)
                        .setHeightRange(1, 3840)
                        .setFrameRateRange(1, 120)
                        .build()
        ));
        inPads.add(new InputPad(
                new AudioCapabilities.AudioCapabilitiesBuilder()
                        .setMimeType("audio/mp4a-latm")
                        .setChannels(Arrays.asList(1, 2))
                        .addFormat(16).setRateRange(8000, 48000)
                        .build()
        ));

        return inPads;
    }

    @Override
    protected List<OutputPad> createOutPads() {
        return Collections.emptyList();
    }

    @Override
    protected boolean process() throws FilterException {

        if (state == MuxerState.PLAYED) {

            // With audio last at 20000 us and video at 33333 us, audio is written next. On a tie,
            // video goes first.
            if (lastAudioTimeUs < lastVideoTimeUs) {
                return writeAudioFrame();
            }
            else {
                return writeVideoFrame();
            }
        }
        else if (state == MuxerState.END_OF_VIDEO) {
            return writeAudioFrame();
        }
        else if (state == MuxerState.END_OF_AUDIO) {
            return writeVideoFrame();
        }
        else {
            // Nothing is written before both format events have arrived or after the muxer has
            // stopped.
            return false;
        }
    }

    /**
     * Writes audio frame to sample to media muxer
     *
     * @return Whether an audio frame was taken from the input pad
     */
    private boolean writeAudioFrame() {

        MediaFrame mediaFrame = FilterPads.pollFrame(this, getInPad(1));
        // A frame that is not an EncodedFrame, including null from an empty pad, yields false
        // without a write.
        if (!(mediaFrame instanceof EncodedFrame)) {
            return false;
        }

        final EncodedFrame audioFrame = (EncodedFrame) mediaFrame;
        // bufferInfo must be filled before the write, because writeSampleData reads it.
        copyBufferInfo(audioFrame);
        handleAudioFrame(audioFrame);

        try {
            // Closed whether or not it was written, so an upstream pool can reuse its buffer.
            audioFrame.close();
        } catch (final Exception e) {
            Log.e(TAG, e.getMessage(), e);
        }
        return true;
    }

    private void copyBufferInfo(final EncodedFrame frame) {
        // Offset is always 0; size, time and flags come straight from the frame.
        bufferInfo.offset = 0;
        bufferInfo.size = frame.getSize();
        bufferInfo.presentationTimeUs = frame.getTimestamp();
        bufferInfo.flags = frame.getFlags();
    }

    private void handleAudioFrame(final EncodedFrame audioFrame) {

        // A sample older than the last written one is dropped: after 40000 us, a frame at 39000 us
        // is skipped, while one at 40000 us is written. Because the start value is 0, negative
        // timestamps are dropped too.
        if (lastAudioTimeUs <= audioFrame.getTimestamp()) {
            writeAudio(audioFrame);
            // Advances even when audio is not muxed, so interleaving against video keeps moving.
            lastAudioTimeUs = audioFrame.getTimestamp();
        }
    }

    private void writeAudio(final EncodedFrame audioFrame) {

        if (muxAudio) {
            muxer.writeSampleData(audioTrackIndex, audioFrame.getBuffer(), bufferInfo);
        }
    }

    /**
     * Writes video frame to media muxer
     *
     * @return Whether a video frame was taken from the input pad
     */
    private boolean writeVideoFrame() {

        MediaFrame mediaFrame = FilterPads.pollFrame(this, getInPad(0));
        if (!(mediaFrame instanceof EncodedFrame)) {
            return false;
        }

        final EncodedFrame videoFrame = (EncodedFrame) mediaFrame;
        copyBufferInfo(videoFrame);
        handleVideoFrame(videoFrame);

        try {
            videoFrame.close();
        } catch (final Exception e) {
            Log.e(TAG, e.getMessage(), e);
        }
        return true;
    }

    private void handleVideoFrame(final EncodedFrame videoFrame) {
        // Same ordering rule as audio, applied to the video stream alone.
        if (lastVideoTimeUs <= videoFrame.getTimestamp()) {
            writeVideo(videoFrame);
            lastVideoTimeUs = videoFrame.getTimestamp();
        }
    }

    private void writeVideo(final EncodedFrame videoFrame) {
        muxer.writeSampleData(videoTrackIndex, videoFrame.getBuffer(), bufferInfo);
    }

    private void stopMuxer() {

        // Moving to STOPPED makes process write nothing more and makes release skip stop.
        muxer.stop();
        muxer.release();

        muxer = null;
        state = MuxerState.STOPPED;
    }

    @Override
    protected boolean onOutputRequest(OutputPad outPad) throws FilterException {
        throw new UnsupportedOperationException("encoder processUpstream is unsupported");
    }

    @Override
    protected boolean onEvent(final InputPad inPad, final MediaEvent mediaEvent) throws FilterException {

        // Events other than FormatEvent and EosEvent are accepted and ignored.
        if (mediaEvent instanceof FormatEvent) {
            return handleFormatEvent(inPad, (FormatEvent) mediaEvent);
        }

        if (mediaEvent instanceof EosEvent) {
            return handleEndOfStream(inPad);
        }

        return true;
    }

    /**
     * Handles FormatEvent in order to add media format to media muxer.
     *
     * @param inPad Input Pad
     * @param formatEvent FormatEvent Object
     * @return always true
     */
    private boolean handleFormatEvent(final InputPad inPad, final FormatEvent formatEvent) {

        // Pad identity decides the track. The state advances on any format event, including an
        // audio one that adds no track when audio is off, so two format events are needed before
        // the muxer starts in both modes.
        if (inPad == getInPad(1)) {
            addAudioTrack(formatEvent);
        }
        else if (inPad == getInPad(0)) {
            addVideoTrack(formatEvent);
        }

        advanceState();
        return true;
    }

    private void addAudioTrack(final FormatEvent formatEvent) {
        if (muxAudio) {
            audioTrackIndex = muxer.addTrack(formatEvent.getFormat());
        }
    }

    private void addVideoTrack(final FormatEvent formatEvent) {
        final MediaFormat mediaFormat = formatEvent.getFormat();
        // The index addTrack returns is what writeVideo passes to writeSampleData.
        videoTrackIndex = muxer.addTrack(formatEvent.getFormat());
        // MediaMuxer accepts an orientation hint only before start; that holds here because the
        // muxer starts only after the second format event is handled.
        if (mediaFormat.containsKey(MediaFormat.KEY_ROTATION)) {
            final int orientationHint = mediaFormat.getInteger(MediaFormat.KEY_ROTATION);
            muxer.setOrientationHint(orientationHint);
        }
    }

    /**
     * The first format event moves INITIALIZED to READY_SINGLE_TRACK; the second starts the muxer
     * and moves to PLAYED. Later calls change nothing.
     */
    private void advanceState() {
        if (state == MuxerState.INITIALIZED) {
            state = MuxerState.READY_SINGLE_TRACK;
        } else if (state == MuxerState.READY_SINGLE_TRACK) {
            muxer.start();
            state = MuxerState.PLAYED;
        }
    }

    private boolean handleEndOfStream(final InputPad inPad) {
        boolean consumed;
        // In PLAYED, the first EosEvent only records which stream ended and returns false. An
        // EosEvent in END_OF_VIDEO or END_OF_AUDIO stops the muxer and returns true. In any other
        // state, it returns true with no change.
        if (state == MuxerState.PLAYED) {

            if (inPad == getInPad(1)) {
                state = MuxerState.END_OF_AUDIO;
            }
            else if (inPad == getInPad(0)) {
                state = MuxerState.END_OF_VIDEO;
            }
            consumed = false;
        } else {
            if (state == MuxerState.END_OF_VIDEO || state == MuxerState.END_OF_AUDIO) {
                stopMuxer();
            }
            consumed = true;
        }
        return consumed;
    }

    @Override
    protected void release() throws FilterException {
        try {
            // MediaMuxer.stop is valid only after start. An IllegalStateException is logged and
            // the muxer is still released.
            if (isStarted(state)) {
                muxer.stop();
            }
        } catch (final IllegalStateException e) {
            Log.e(TAG, e.getMessage(), e);
        } finally {
            if (muxer != null) {
                muxer.release();
                muxer = null;
            }
        }
    }

    private boolean isStarted(final MuxerState state) {
        // The states in which the muxer has been started and not yet stopped.
        return state == MuxerState.PLAYED ||
                state == MuxerState.END_OF_VIDEO || state == MuxerState.END_OF_AUDIO;
    }


    @Override
    protected boolean onInputFormat(InputPad filterInputPad, FilterFormat filterFormat) throws FilterException {
        return true;
    }

    /**
     * A muxer whose output file could not be opened fails the graph's init phase.
     */
    @Override
    protected boolean start2() throws FilterException {
        return muxer != null;
    }

    @Override
    protected boolean stop() throws FilterException {
        return true;
    }

    /**
     * Carries an encoder's output MediaFormat to the muxer's onEvent. It has no timestamp (0) and
     * no user data, and close releases nothing.
     */
    final static class FormatEvent implements MediaEvent {

        private MediaFormat format;

        FormatEvent(final MediaFormat format) {
            this.format = format;
        }

        @Override
        public long getPtsUs() {
            return 0;
        }

        @Override
        public Object getUserData() {
            return null;
        }

        public MediaFormat getFormat() {
            return format;
        }

        @Override
        public void close() throws Exception {
        }
    }

    /**
     * Encoded media frame
     */
    abstract static class EncodedFrame implements ByteBufferMediaFrame {
        /**
         * The MediaCodec buffer flags of the sample, passed to writeSampleData through bufferInfo.
         */
        public abstract int getFlags();
    }

}
