/*
 * Encodes raw audio frames with an Android MediaCodec encoder, with the profile set to AAC LC, and
 * passes the encoded data downstream as pooled frames. onInputFormat checks the input against the
 * preset, then creates, configures and starts the codec and sets the output pad format, so it must
 * run before process can do any work. Each process call first drains at most one output buffer,
 * then either queues one input frame or, once an EosEvent has arrived, queues the codec's
 * end-of-stream buffer. drainOutput sends the output format downstream as a FormatEvent and end of
 * stream as an EosEvent.
 */
package com.navercorp.vtech.filtergraph.components;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.util.Log;

import com.navercorp.vtech.filtergraph.AudioCapabilities;
import com.navercorp.vtech.filtergraph.AudioFormat;
import com.navercorp.vtech.filtergraph.ByteBufferFrameBase;
import com.navercorp.vtech.filtergraph.EosEvent;
import com.navercorp.vtech.filtergraph.Filter2;
import com.navercorp.vtech.filtergraph.FilterException;
import com.navercorp.vtech.filtergraph.FilterFormat;
import com.navercorp.vtech.filtergraph.FilterPads;
import com.navercorp.vtech.filtergraph.FilterStateException;
import com.navercorp.vtech.filtergraph.InputPad;
import com.navercorp.vtech.filtergraph.MediaEvent;
import com.navercorp.vtech.filtergraph.MediaFrame;
import com.navercorp.vtech.filtergraph.OutputPad;
import com.navercorp.vtech.filtergraph.util.ByteBufferPool;
import com.navercorp.vtech.media.codec.EnvironmentSpecificConfig;
import com.navercorp.vtech.media.codec.MediaCodecList;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AudioEncoderFilter extends Filter2 {

    private static final String TAG = "b";
    /**
     * Null until onInputFormat creates it and again after release; onEvent ignores EosEvent while
     * it is null.
     */
    private MediaCodec codec;
    /**
     * Reused for every dequeueOutputBuffer call; drainOutput reads its offset, size, flags and
     * time right after each dequeue.
     */
    private MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
    /**
     * Direct staging buffer for read-only heap input; it is kept between frames and replaced only
     * when a frame is larger than its capacity.
     */
    private ByteBuffer scratchBuffer;
    /**
     * Holds the buffers that encoded frames are copied into; process pauses while the pool reports
     * none available.
     */
    private final PooledFrameSource bufferPool = new PooledFrameSource();
    /**
     * Set by onEvent on EosEvent. From then on, process stops feeding input and asks the codec for
     * end of stream.
     */
    private boolean inputEnded = false;
    /**
     * Set only after the end-of-stream buffer is actually queued, so a failed dequeue in
     * signalEndOfStream is retried on the next process call.
     */
    private boolean eosQueued = false;
    private EncodePreset preset;

    public AudioEncoderFilter(boolean needMultiThread, EncodePreset preset) {
        super(needMultiThread);

        this.preset = preset;
    }

    @Override
    protected List<InputPad> createInPads() {
        final List<InputPad> inPads = new ArrayList<>();
        // One raw audio input that accepts mono or stereo at 8000 to 48000 Hz.
        inPads.add(new InputPad(
                new AudioCapabilities.AudioCapabilitiesBuilder()
                        .setMimeType("audio/x-raw")
                        .setChannels(Arrays.asList(1, 2))
                        .addFormat(16).setRateRange(8000, 48000)
                        .build()
        ));
        return inPads;
    }

    @Override
    protected List<OutputPad> createOutPads() {

        final List<OutputPad> outPads = new ArrayList<>();
        // AAC output with the same channel and rate ranges as the input.
        outPads.add(new OutputPad(
                new AudioCapabilities.AudioCapabilitiesBuilder()
                        .setMimeType("audio/mp4a-latm")
                        .setChannels(Arrays.asList(1, 2))
                        .addFormat(16).setRateRange(8000, 48000)
                        .build()
        ));

        return outPads;
    }

    /**
     * Handles a single dequeue with a 1 ms timeout (MediaCodec timeouts are in microseconds).
     * Try-again does nothing, a format change sends a FormatEvent, and a data buffer becomes at
     * most one encoded frame. The frame is a copy in a pooled buffer, so the codec buffer can be
     * released at once.
     */
    private void drainOutput() {

        int encoderStatus = codec.dequeueOutputBuffer(bufferInfo, 1_000L);
        if (encoderStatus == MediaCodec.INFO_TRY_AGAIN_LATER) {
        }
        else if (encoderStatus == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
            Log.d(TAG, "MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED");
        }
        else if (encoderStatus == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
            // The encoder reports its real output format here; the muxer adds its track from this
            // FormatEvent before any sample is written.
            MediaFormat newFormat = codec.getOutputFormat();
            FilterPads.offerEvent(this, getOutPad(0), new MuxerFilter.FormatEvent(newFormat));
        }
        else if (encoderStatus >= 0) {

            ByteBuffer encoderOutputBuffer = codec.getOutputBuffer(encoderStatus);
            if (encoderOutputBuffer == null) {
                throw new RuntimeException("encoderOutputBuffer " + encoderStatus +
                        " was null");
            }

            // Codec-config buffers carry codec setup data, not a sample. Zeroing the size keeps
            // them from being sent as a frame, and the buffer is still released below.
            if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                bufferInfo.size = 0;
            }

            if (bufferInfo.size != 0) {

                // Limits the codec buffer to the valid bytes, so wrapOutput's put copies exactly
                // size bytes starting at offset.
                encoderOutputBuffer.position(bufferInfo.offset);
                encoderOutputBuffer.limit(bufferInfo.offset + bufferInfo.size);

                MediaFrame frame = bufferPool.wrapOutput(encoderOutputBuffer, bufferInfo.size, bufferInfo.presentationTimeUs, bufferInfo.flags);

                FilterPads.offerFrame(this, getOutPad(0), frame);
            }

            // Runs for every data buffer, including config and empty ones; the copied frame no
            // longer refers to this buffer.
            codec.releaseOutputBuffer(encoderStatus, false);

            // Checked after the data is offered, so any payload in the end-of-stream buffer goes
            // downstream before the EosEvent.
            if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                FilterPads.offerEvent(this, getOutPad(0), new EosEvent(MediaFrame.FrameType.AUDIO));
            }
        }
    }

    /**
     * Inner class to copy encoder output into pooled frames
     */
    private class PooledFrameSource {

        /**
         * Frames give their buffer back to this pool when they are closed.
         */
        private final com.navercorp.vtech.filtergraph.util.ByteBufferPool pool = new ByteBufferPool(10);

        public boolean hasNoSpareBuffer() {
            return !pool.hasAvailable();
        }

        /**
         * Copies the remaining bytes of byteBuffer into a pooled buffer and wraps them as an
         * EncodedFrame with the codec's size, time and flags. Returns null when the pool gives no
         * buffer. The copy moves byteBuffer's position to its limit.
         */
        private MuxerFilter.EncodedFrame wrapOutput(final ByteBuffer byteBuffer, final int size, final long presentationTimeUs, final int flags) {

            final ByteBuffer buffer = pool.acquire(size);
            if (buffer == null) {
                return null;
            }

            buffer.clear();
            buffer.put(byteBuffer);
            // After the flip, position is 0 and limit is the copied byte count, which is the range
            // the frame's reader sees.
            buffer.flip();

            return  new MuxerFilter.EncodedFrame() {
                @Override
                public Object getPayload() {
                    return null;
                }

                @Override
                public int getFlags() {
                    return flags;
                }

                @Override
                public void close() throws Exception {
                    buffer.clear();
                    pool.release(buffer);
                }

                @Override
                public ByteBuffer getBuffer() {
                    return buffer;
                }

                @Override
                public int getSize() {
                    return size;
                }

                @Override
                public long getTimestamp() {
                    return presentationTimeUs;
                }
            };
        }
    }

    /**
     * Moves one frame from the input pad into a codec input buffer. It peeks first and polls only
     * after an input buffer has been obtained, so a frame stays on the pad while the codec has no
     * room. Returns true only when a frame was queued.
     */
    private boolean feedInput() {

        if (FilterPads.peekFrame(this, getInPad(0)) == null) {
            return false;
        }

        final int bufferIndex = codec.dequeueInputBuffer(1_000L);
        if (bufferIndex < 0) {
            return false;
        }

        MediaFrame mediaFrame = FilterPads.pollFrame(this, getInPad(0));
        if (!(mediaFrame instanceof ByteBufferFrameBase)) {
            return false;
        }

        final ByteBufferFrameBase frame = (ByteBufferFrameBase) mediaFrame;
        final ByteBuffer buffer = codec.getInputBuffer(bufferIndex);
        buffer.clear();
        // Direct or writable source buffers are copied straight into the codec buffer; a read-only
        // heap buffer goes through the direct scratch buffer first. For example, a 4096-byte frame
        // with a 2048-byte scratch buffer allocates a new 4096-byte one, and a later 1024-byte
        // frame reuses it.
        if (frame.getBuffer().isDirect() || !frame.getBuffer().isReadOnly()) {
            buffer.put(frame.getBuffer());
        }
        else {
            if (scratchBuffer == null || scratchBuffer.capacity() < frame.getSize()) {
                scratchBuffer = ByteBuffer.allocateDirect(frame.getSize());
            }
            scratchBuffer.clear();
            scratchBuffer.put(frame.getBuffer());
            scratchBuffer.flip();
            buffer.put(scratchBuffer);
        }

        // Offset 0 and the frame's size describe the bytes just put. The frame's timestamp becomes
        // the presentation time the encoder carries to its output, and flags 0 mark ordinary data.
        codec.queueInputBuffer(bufferIndex, 0, frame.getSize(), mediaFrame.getTimestamp(), 0);
        try {
            // Closed after queueing because its bytes are already in the codec buffer. A close
            // failure is logged, and the frame still counts as fed.
            mediaFrame.close();
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        }

        return true;
    }

    /**
     * Sends an end-of-stream signal to the codec.
     */
    private void signalEndOfStream() {

        // Queues an empty buffer with the end-of-stream flag. If no input buffer frees up within 1
        // ms, eosQueued stays false and process tries again.
        final int bufferIndex = codec.dequeueInputBuffer(1_000);
        if (bufferIndex < 0) {
            return;
        }
        final ByteBuffer buffer = codec.getInputBuffer(bufferIndex);
        buffer.clear();
        codec.queueInputBuffer(bufferIndex, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
        eosQueued = true;
    }

    /**
     * Each call returns early when the output pool is empty, then drains once, then feeds or
     * signals end of stream. It returns feedInput's result, or false once input has ended.
     */
    @Override
    protected boolean process() throws FilterException {

        // hasNoSpareBuffer is true when the pool has none available. Work then pauses until
        // downstream closes encoded frames.
        if (bufferPool.hasNoSpareBuffer()) {
            return false;
        }

        // Draining continues after input has ended; that is how the remaining encoded frames and
        // the final EosEvent get out.
        drainOutput();
        if (inputEnded) {
            if (!eosQueued) {
                signalEndOfStream();
            }
            return false;
        }
        else {
            return feedInput();
        }
    }

    /**
     * Frames only move by pushing through process; a pull from downstream throws.
     */
    @Override
    protected boolean onOutputRequest(OutputPad outPad) throws FilterException {
        throw new UnsupportedOperationException("encoder processUpstream is unsupported");
    }

    /**
     * EosEvent is not forwarded. It only marks the input as ended, and the codec's own
     * end-of-stream buffer later produces the EosEvent downstream after the last encoded frame.
     * All other events pass straight to the output pad.
     */
    @Override
    protected boolean onEvent(final InputPad inPad, final MediaEvent mediaEvent) throws FilterException {

        if (mediaEvent instanceof EosEvent) {
            if (codec != null && !inputEnded) {
                inputEnded = true;
            }
        }
        else {
            FilterPads.offerEvent(this, getOutPad(0), mediaEvent);
        }
        return true;
    }

    @Override
    protected boolean start2() throws FilterException {
        return true;
    }

    @Override
    protected boolean stop() throws FilterException {
        if (codec != null) {
            // MediaCodec flush drops queued input and pending output but keeps the codec
            // configured; release is what stops and frees it.
            codec.flush();
        }
        return true;
    }

    @Override
    protected boolean onInputFormat(InputPad filterInputPad, FilterFormat filterFormat) throws FilterException {

        // Accepts only an AudioFormat whose channel count and sample rate equal the preset's. The
        // encoder is then chosen by the preset's MIME type, configured and started, and only after
        // that is the output format set.
        if (!(filterFormat instanceof AudioFormat)) {
            throw new FilterStateException(TAG + " format is not AudioFormat");
        }

        final AudioFormat audioFilterFormat = (AudioFormat)filterFormat;
        if (!isPresetCompatible(preset, audioFilterFormat)) {
            throw new FilterStateException(TAG + " Runtime Cap Negotiation Failed");
        }

        final MediaFormat mediaFormat = createMediaFormat(audioFilterFormat);

        try {
            codec = MediaCodec.createByCodecName(MediaCodecList.createAllCodecs().findEncoderForMime(preset.getAudioMimeType()));
        } catch (IOException e) {
            Log.e(TAG, e.getMessage(), e);
            throw new FilterStateException(TAG + " codec creation failed");
        }

        // Receives the codec info and the format before configure, so any change it makes to the
        // format takes effect in configure.
        EnvironmentSpecificConfig.apply(codec.getCodecInfo(), mediaFormat);
        codec.configure(mediaFormat, null, null,
                MediaCodec.CONFIGURE_FLAG_ENCODE);
        codec.start();

        // Channels and rate come from the preset, which the check above made equal to the input's;
        // bits per sample are taken from the input.
        final AudioFormat audioOutFormat = new AudioFormat(preset.getAudioMimeType(), preset.getAudioSampleChannel(), preset.getAudioSampleRate(), audioFilterFormat.getBitsPerSample());
        if (getOutPad(0).supports(this, audioOutFormat)) {
            getOutPad(0).setFormat(this, audioOutFormat);
        }
        else {
            throw new FilterStateException(TAG + " Runtime Cap Negotiation Failed");
        }

        return true;
    }

    /**
     * Exact match on both values; for example, a 2-channel 44100 Hz preset rejects 1-channel input
     * or 48000 Hz input.
     */
    private boolean isPresetCompatible(EncodePreset preset, AudioFormat audioFormat) {
        return preset.getAudioSampleChannel() == audioFormat.getChannels()
                && preset.getAudioSampleRate() == audioFormat.getSampleRate();
    }

    private MediaFormat createMediaFormat(AudioFormat format) throws FilterException {
        final MediaFormat mediaFormat = MediaFormat.createAudioFormat(preset.getAudioMimeType(), preset.getAudioSampleRate(), preset.getAudioSampleChannel());

        mediaFormat.setInteger(MediaFormat.KEY_BIT_RATE, preset.getAudioBitrate());
        mediaFormat.setInteger(MediaFormat.KEY_CHANNEL_COUNT, preset.getAudioSampleChannel());
        mediaFormat.setInteger(MediaFormat.KEY_SAMPLE_RATE, preset.getAudioSampleRate());
        mediaFormat.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);

        // bytes per sample * 8192 samples * channels
        int maxSampleSize = (format.getBitsPerSample() >> 3)
                * 8192
                * format.getChannels();
        // For 16-bit stereo input, 16 >> 3 gives 2 bytes; times 8192 times 2 channels gives 32768
        // bytes per input buffer.
        mediaFormat.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, maxSampleSize);

        return mediaFormat;
    }

    @Override
    protected void release() throws FilterException {
        // Stops before releasing and nulls the field, so a second call does nothing.
        if (codec != null) {
            codec.stop();
            codec.release();
            codec = null;
        }
    }
}
