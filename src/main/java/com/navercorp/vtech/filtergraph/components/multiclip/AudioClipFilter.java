/*
 * Re-times raw 16-bit PCM frames onto a continuous byte timeline, filling gaps with zero-valued
 * silence and dropping or trimming data that overlaps what was already emitted. The first frame
 * after start or stop fixes anchorPtsUs and outputBufferOffset. processFrame then maps each later
 * timestamp to a byte position and picks one of four cases, emitting at most one frame per call;
 * only an emitted frame advances both values. A frame that first needs silence, or finds the tail
 * pool empty, is parked in pendingFrame. process and onOutputRequest take that frame before
 * polling new input, and flush or EOS events drain it before stop resets the anchor.
 */
package com.navercorp.vtech.filtergraph.components.multiclip;

import static com.navercorp.vtech.filtergraph.FilterPads.offerEvent;
import static com.navercorp.vtech.filtergraph.FilterPads.offerFrame;
import static com.navercorp.vtech.filtergraph.FilterPads.pollFrame;

import android.util.Log;

import com.navercorp.vtech.filtergraph.AudioCapabilities;
import com.navercorp.vtech.filtergraph.AudioFormat;
import com.navercorp.vtech.filtergraph.ByteBufferFrameBase;
import com.navercorp.vtech.filtergraph.EosEvent;
import com.navercorp.vtech.filtergraph.Filter2;
import com.navercorp.vtech.filtergraph.FilterException;
import com.navercorp.vtech.filtergraph.FilterFormat;
import com.navercorp.vtech.filtergraph.FilterStateException;
import com.navercorp.vtech.filtergraph.InputPad;
import com.navercorp.vtech.filtergraph.MediaEvent;
import com.navercorp.vtech.filtergraph.MediaFrame;
import com.navercorp.vtech.filtergraph.OutputPad;
import com.navercorp.vtech.filtergraph.util.ByteBufferPool;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AudioClipFilter extends Filter2 {

    /**
     * Log tag, also prefixed to the negotiation error messages.
     */
    private static final String TAG = "b";

    /**
     * Largest input size in bytes seen so far; it caps each silence frame and sizes pooled tail
     * buffers. It stays 0 until the first frame after the anchor, and stop does not reset it.
     */
    private int maxBufferSize = 0;
    private int sampleRate;
    private int channelCount;
    private int sampleSizeBytes;

    /**
     * Timestamp in microseconds that matches outputBufferOffset. The value -1 means no anchor, so
     * the next frame becomes the anchor. After each emitted frame it advances by that frame's
     * duration at the clip's speed.
     */
    private long anchorPtsUs = -1;
    /**
     * Running byte position of the output. It starts at the anchor time converted to bytes, e.g.
     * 1000000 us at 44100 Hz stereo 16-bit gives 176400, and grows by each emitted frame's size.
     */
    private long outputBufferOffset = -1;

    /**
     * One shared 65536-byte buffer from ByteBuffer.allocate, whose zero bytes are silent 16-bit
     * samples; every silence frame is a view of it.
     */
    private final SilenceSource silenceSource = new SilenceSource(65536);
    /**
     * Supplies buffers for trimmed tails. A tail buffer goes back to the pool only when the
     * downstream consumer closes the tail frame.
     */
    private final ByteBufferPool byteBufferPool = new ByteBufferPool(10);
    /**
     * Input frame held back for the next call. This filter owns it until it is processed again or
     * closed by stop.
     */
    private MediaFrame pendingFrame;

    @Override
    protected List<InputPad> createInPads() {
        final List<InputPad> pads = new ArrayList<>();
        // Input and output capabilities are identical, so onInputFormat can forward the negotiated
        // format unchanged.
        pads.add(new InputPad(new AudioCapabilities.AudioCapabilitiesBuilder()
                .setMimeType("audio/x-raw")
                .setChannels(Arrays.asList(1, 2)) // channel mono / stereo
                .addFormat(16) // bit depth
                .setRateRange(8000, 48000) // Hz
                .build()));
        return pads;
    }

    @Override
    protected List<OutputPad> createOutPads() {
        final List<OutputPad> pads = new ArrayList<>();
        pads.add(new OutputPad(new AudioCapabilities.AudioCapabilitiesBuilder()
                .setMimeType("audio/x-raw")
                .setChannels(Arrays.asList(1, 2))
                .addFormat(16)
                .setRateRange(8000, 48000)
                .build()));
        return pads;
    }


    @Override
    protected boolean onInputFormat(InputPad in, FilterFormat negotiationFormat) throws FilterException {
        // The output pad must accept the same format because samples are never converted.
        if (!getOutPad(0).supports(this, negotiationFormat)) {
            throw new FilterStateException(TAG + " Runtime Cap Negotiation Failed");
        }
        if (!(negotiationFormat instanceof AudioFormat)) {
            throw new FilterStateException(TAG + " format is not AudioFormat");
        }
        AudioFormat audioFormat = (AudioFormat) negotiationFormat;
        sampleRate = audioFormat.getSampleRate();
        channelCount = audioFormat.getChannelCount();
        // Bits become bytes, e.g. 16 >> 3 = 2. Every byte/time conversion uses this value together
        // with sampleRate and channelCount.
        sampleSizeBytes = audioFormat.getBitsPerSample() >> 3;
        getOutPad(0).setFormat(this, negotiationFormat);
        return true;
    }

    /**
     * Outcome of one processFrame call. EMPTY_POOL and EMPTY_INPUT emit nothing.
     * PROCESSED_INTERNAL means the input was consumed without output, and EXIST_OUTPUT means a
     * frame went downstream.
     */
    private enum PushResult {
        EMPTY_POOL,
        EMPTY_INPUT,
        PROCESSED_INTERNAL,
        EXIST_OUTPUT;

        private boolean hasOutput() {
            return this == PROCESSED_INTERNAL || this == EXIST_OUTPUT;
        }
    }

    private PushResult processFrame(ByteBufferFrameBase input) {
        if (anchorPtsUs < 0) {
            // The first frame only sets the anchor and goes out with its own timestamp.
            emitAnchorFrame(input);
            return PushResult.EXIST_OUTPUT;
        }

        final long inputDataPts = input.getTimestamp();
        final int inputDataBufferSize = input.getSize();

        // Updated before the case is chosen, so the current frame's size already counts toward the
        // silence cap and the tail buffer size.
        maxBufferSize = Math.max(maxBufferSize, inputDataBufferSize);

        final float speedRate = getFrameSpeed(input);
        final long outputBufferBoundaryPts = outputBufferOffset;
        // Byte position where this input would end if appended right after the output so far.
        final long outputBufferBoundaryAfterFit = outputBufferBoundaryPts + inputDataBufferSize;
        // Byte position where the input's own timestamp places its start.
        final long inputCorrectedBufferOffset = estimateOutputPts(inputDataPts);
        // Timestamp for whatever frame goes out: the anchor plus this input's duration. For
        // example, 4096 bytes at 44100 Hz stereo 16-bit and speed 1.0 add 23219 us.
        final long inputDataFitInPts = samplesToPts(inputDataBufferSize, speedRate);

        final ByteBufferFrameBase outputFrame;

        // If the timestamp is within 40 ms of that value, the input counts as contiguous and is
        // only re-stamped, even when the byte positions differ.
        if (40_000 > Math.abs(inputDataPts - inputDataFitInPts)) {
            // fitting
            outputFrame = withPts(input, inputDataFitInPts);
        } else if (inputCorrectedBufferOffset > outputBufferBoundaryAfterFit) {
            // need silence: cached
            pendingFrame = input;
            // The input starts past the end of the appended output. Silence is emitted now and the
            // same input is retried on the next call, so a long gap is filled over several calls
            // of at most maxBufferSize bytes each.
            outputFrame = createSilence(inputCorrectedBufferOffset, outputBufferBoundaryAfterFit, inputDataFitInPts, input.getPayload());
        } else if (inputCorrectedBufferOffset < outputBufferBoundaryAfterFit) {
            // The input lies wholly inside data already covered, so it is closed and dropped. For
            // example, 4096 bytes at position 90000 end at 94096, which is within a boundary of
            // 100000.
            if (inputDataBufferSize + inputCorrectedBufferOffset <= outputBufferBoundaryAfterFit) {
                closeFrame(input);
                return PushResult.PROCESSED_INTERNAL;
            }
            // With no free tail buffer, the input is parked and retried once downstream closes a
            // tail frame.
            if (!byteBufferPool.hasAvailable()) {
                pendingFrame = input;
                return PushResult.EMPTY_POOL;
            }
            // Partial overlap: only the bytes past outputBufferBoundaryAfterFit are kept.
            outputFrame = copyTail(input, inputCorrectedBufferOffset, outputBufferBoundaryAfterFit, inputDataFitInPts);
        } else {
            // The positions match exactly, so the data passes through with the fitted timestamp.
            outputFrame = new RetimedFrame(input, input.getSize(), inputDataFitInPts, input.getPayload());
        }

        // Silence and data both advance the timeline by the emitted size, so a retried frame sees
        // its gap shrink.
        outputBufferOffset += outputFrame.getSize();
        // The anchor advances by the emitted frame's duration at the input's speed, not to the
        // input's timestamp.
        anchorPtsUs = samplesToPts(outputFrame.getSize(), speedRate);

        offerFrame(this, getOutPad(0), outputFrame);
        return PushResult.EXIST_OUTPUT;
    }

    private float getFrameSpeed(ByteBufferFrameBase input) {
        final float speedRate;
        // Speed comes from a MovieClip payload. Any other payload, null included, uses 1.0, and
        // the speed scales every byte-to-time conversion.
        if (input.getPayload() instanceof MovieClip) {
            speedRate = ((MovieClip) input.getPayload()).getSpeedRate();
        } else {
            speedRate = 1.0f;
        }

        return speedRate;
    }

    /**
     * A failure to close is logged and swallowed, so processing continues.
     */
    private void closeFrame(MediaFrame input) {
        try {
            input.close();
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        }
    }

    /**
     * Adds the signed byte distance from the anchor to outputBufferOffset. The branch keeps
     * durationToBytes working on a non-negative duration. For example, a pts 10000 us past the
     * anchor at 44100 Hz stereo 16-bit adds 1764 bytes.
     */
    private long estimateOutputPts(long pts) {
        final long inputCorrectedBufferOffset;
        if (pts < anchorPtsUs) {
            inputCorrectedBufferOffset = outputBufferOffset - durationToBytes(anchorPtsUs - pts, sampleRate, channelCount, sampleSizeBytes);
        } else {
            inputCorrectedBufferOffset = outputBufferOffset + durationToBytes(pts - anchorPtsUs, sampleRate, channelCount, sampleSizeBytes);
        }
        return inputCorrectedBufferOffset;
    }

    /**
     * bufferSize is a byte count. The result is anchorPtsUs plus that many bytes' duration at
     * speedRate.
     */
    private long samplesToPts(long bufferSize, float speedRate) {
        return anchorPtsUs + bytesToDurationUs(bufferSize, sampleRate, channelCount, sampleSizeBytes, speedRate);
    }

    private void emitAnchorFrame(ByteBufferFrameBase input) {
        anchorPtsUs = input.getTimestamp();
        // The byte offset equals the anchor's absolute time converted to bytes, so all later
        // positions are absolute too.
        outputBufferOffset = durationToBytes(anchorPtsUs, sampleRate, channelCount, sampleSizeBytes);
        offerFrame(this, getOutPad(0), new RetimedFrame(input, input.getSize(), input.getTimestamp(), input.getPayload()));
    }

    @Override
    protected boolean process() throws FilterException {
        final MediaFrame data;
        // A parked frame is taken before new input so frame order is kept.
        if (pendingFrame == null) {
            data = pollFrame(this, getInPad(0));
            if (data == null) {
                return false;
            }
            if (!(data instanceof ByteBufferFrameBase)) {
                // Only byte-buffer frames can be measured and trimmed; any other frame type stops
                // processing with an exception.
                throw new FilterException("");
            }
        } else {
            data = pendingFrame;
            pendingFrame = null;
        }

        // Also true when the input was dropped, so a consumed input counts as progress.
        return processFrame((ByteBufferFrameBase) data).hasOutput();
    }

    @Override
    protected boolean onOutputRequest(OutputPad out) throws FilterException {
        final MediaFrame data;
        if (pendingFrame == null) {
            data = pollFrame(this, getInPad(0));
            if (data == null) {
                return false;
            }
            if (!(data instanceof ByteBufferFrameBase)) {
                throw new FilterException("");
            }
        } else {
            data = pendingFrame;
            pendingFrame = null;
        }

        // Unlike process, a dropped input counts as no output here; EMPTY_POOL also returns false.
        return processFrame((ByteBufferFrameBase) data) == PushResult.EXIST_OUTPUT;
    }

    @Override
    protected boolean onEvent(InputPad in, MediaEvent data) throws FilterException {
        if (data instanceof FlushEvent || data instanceof EosEvent) {
            if (pendingFrame != null) {
                // One call handles the parked frame. If that call produced silence, the input is
                // parked again, and stop then closes it.
                process();
            }
            // Resets the anchor, so data after a flush or EOS is anchored afresh; the event itself
            // is forwarded afterwards.
            stop();
        }
        offerEvent(this, getOutPad(0), data);
        return true;
    }

    @Override
    protected boolean start2() throws FilterException {
        return true;
    }

    @Override
    protected boolean stop() throws FilterException {
        final MediaFrame pendingFrame = this.pendingFrame;
        if (pendingFrame != null) {
            closeFrame(pendingFrame);
            this.pendingFrame = null;
        }
        // outputBufferOffset is left as is, because the next anchor frame overwrites it.
        anchorPtsUs = -1;
        return true;
    }

    @Override
    protected void release() {

    }

    private ByteBufferFrameBase withPts(ByteBufferFrameBase input, long outPts) {
        return new RetimedFrame(input, input.getSize(), outPts, input.getPayload());
    }

    private ByteBufferFrameBase createSilence(long inputCorrectedBufferOffset, long outputBufferBoundaryPts, long outputPts, Object userData) {
        // need silence
        final int addingSize = (int) Math.min(inputCorrectedBufferOffset - outputBufferBoundaryPts, maxBufferSize);
        return silenceSource.createFrame(addingSize, outputPts, userData);
    }

    private ByteBufferFrameBase copyTail(ByteBufferFrameBase input, long inputCorrectedBufferOffset, long outputBufferBoundaryPts, long outputPts) {
        // need cutting tail
        final int tailOffset = (int) (outputBufferBoundaryPts - inputCorrectedBufferOffset);
        final int remainTailSize = input.getSize() - tailOffset;
        // The whole source is copied, then position skips the covered bytes so readers of the view
        // start at the tail.
        final ByteBuffer tail = byteBufferPool.acquire(maxBufferSize);
        tail.clear();
        final ByteBuffer src = input.getBuffer();
        tail.put(src);
        tail.position(tailOffset);
        final ByteBufferFrameBase tailFrame = wrapBuffer(tail, remainTailSize, outputPts, input.getPayload());
        // The tail now lives in the pooled buffer, so the input can be closed at once.
        closeFrame(input);

        return tailFrame;
    }

    private static long bytesToDurationUs(long bufferSamplesNum, int sampleRate, int channelCount, int sampleSizeBerByte, float speedRate) {
        // bufferSamplesNum is a byte count. For example, 4096 bytes at 44100 Hz stereo 16-bit give
        // 23219 us at speed 1.0 and 11609 us at 2.0, since the cast truncates. A speed of 0 makes
        // the divisor zero, and the cast turns the resulting infinity into Long.MAX_VALUE.
        final long durationUs = (long) (bufferSamplesNum * 1_000_000 / ((double) (sampleRate * sampleSizeBerByte * channelCount) * speedRate));
        return durationUs;
    }

    /**
     * Converts microseconds to bytes, rounded up to a whole sample frame (sampleSizeBerByte *
     * channelCount). For example, 15 us at 44100 Hz mono 16-bit is 1 byte by integer division,
     * raised to 2.
     */
    private static long durationToBytes(long bufferDurationUs, int sampleRate, int channelCount, int sampleSizeBerByte) {
        // bufferDurationUs is long, so the whole product is computed in long arithmetic before the
        // division.
        final long byterate = bufferDurationUs * sampleRate * sampleSizeBerByte * channelCount / 1_000_000;
        final long frameSize = (long) sampleSizeBerByte * channelCount;
        final long remainder = byterate % frameSize;
        return remainder != 0 ? byterate + (frameSize - remainder) : byterate;
    }

    private ByteBufferFrameBase wrapBuffer(final ByteBuffer buffer, final int size, final long ptsUs, final Object userData) {
        // Frame over a pooled buffer. Width, height and stride carry sample rate, channel count
        // and bits per sample. Closing it clears the buffer and returns it to byteBufferPool.
        return new ByteBufferFrameBase() {
            @Override
            public int getWidth() {
                return sampleRate;
            }

            @Override
            public int getHeight() {
                return channelCount;
            }

            @Override
            public int getStride() {
                return 8 * sampleSizeBytes;
            }

            @Override
            public ByteBuffer getBuffer() {
                // The read-only view keeps the position set by copyTail. The valid bytes are
                // bounded by getSize, not by the view's limit.
                return buffer.asReadOnlyBuffer();
            }

            @Override
            public void close() throws Exception {
                buffer.clear();
                byteBufferPool.release(buffer);
            }

            @Override
            public int getSize() {
                return size;
            }

            @Override
            public long getTimestamp() {
                return ptsUs;
            }

            @Override
            public Object getPayload() {
                return userData;
            }
        };
    }

    /**
     * Overrides timestamp, size and payload, and delegates buffer, format fields and close to the
     * wrapped frame, so closing it releases the original.
     */
    private static class RetimedFrame extends ByteBufferFrameBase {

        private ByteBufferFrameBase origin;
        private int bufferSize;
        private long ptsUs;
        private Object userData;

        private RetimedFrame(ByteBufferFrameBase origin, int bufferSize, long ptsUs, final Object userData) {
            this.origin = origin;
            this.bufferSize = bufferSize;
            this.ptsUs = ptsUs;
            this.userData = userData;
        }

        @Override
        public int getWidth() {
            return origin.getWidth();
        }

        @Override
        public int getHeight() {
            return origin.getHeight();
        }

        @Override
        public int getStride() {
            return origin.getStride();
        }

        @Override
        public ByteBuffer getBuffer() {
            return origin.getBuffer();
        }

        @Override
        public void close() throws Exception {
            origin.close();
        }

        @Override
        public long getTimestamp() {
            return ptsUs;
        }

        @Override
        public Object getPayload() {
            return userData;
        }

        @Override
        public int getSize() {
            return bufferSize;
        }
    }

    /**
     * An inner class, so silence frames report the filter's current sampleRate, channelCount and
     * sample size.
     */
    private class SilenceSource {

        private com.navercorp.vtech.filtergraph.ByteBufferFrameBase silenceFrame;

        @SuppressWarnings("NP_NULL_PARAM_DEREF")
        SilenceSource(final int maxSize) {
            final ByteBuffer silenceBuffer = ByteBuffer.allocate(maxSize);
            silenceBuffer.clear();

            silenceFrame = new com.navercorp.vtech.filtergraph.ByteBufferFrameBase() {
                @Override
                public int getWidth() {
                    return sampleRate;
                }

                @Override
                public int getHeight() {
                    return channelCount;
                }

                @Override
                public int getStride() {
                    return 8 * sampleSizeBytes;
                }

                @Override
                public ByteBuffer getBuffer() {
                    return silenceBuffer.asReadOnlyBuffer();
                }

                @Override
                public int getSize() {
                    return maxSize;
                }

                @Override
                public void close() throws Exception {
                    // Close only clears the shared buffer, which is never pooled or freed, so
                    // silence frames can be closed any number of times.
                    silenceBuffer.clear();
                }

                @Override
                public long getTimestamp() {
                    // createFrame wraps this frame in RetimedFrame, which replaces the -1
                    // timestamp and the null payload.
                    return -1;
                }

                @Override
                public Object getPayload() {
                    return null;
                }
            };
        }

        com.navercorp.vtech.filtergraph.ByteBufferFrameBase createFrame(int size, long pts, final Object userData) {
            // Each call wraps the same buffer; size gives how many zero bytes to play.
            return new RetimedFrame(silenceFrame, size, pts, userData);
        }
    }

}
