/*
 * Regroups raw 16-bit mono or stereo PCM into output frames that always hold 1024 samples per
 * channel. An input frame of exactly that size is passed straight through. Smaller frames are
 * copied into a pooled buffer held in pendingBuffer, and later frames are appended to it until it
 * fills and is emitted. An input that overflows the pending buffer is split: the remainder starts
 * a new pending buffer whose timestamp is moved forward by the duration of the bytes already used.
 * onInputFormat must run before any frame arrives, because it sets the frame size and creates the
 * pool.
 */
package com.navercorp.vtech.filtergraph.components.multiclip;

import android.util.Log;

import com.navercorp.vtech.filtergraph.AudioCapabilities.AudioCapabilitiesBuilder;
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

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AudioBufferFilter extends Filter2 {

    /**
     * Used as the log tag and as the prefix of exception messages.
     */
    private final String name = "j";

    private final boolean enabled = false;

    /**
     * Partially filled buffer waiting for more input. Its buffer position counts the bytes written
     * so far, so remaining() is the free space. It is null when nothing is being collected, and
     * processInput uses that to choose between pass-through and appending.
     */
    private PooledBuffer pendingBuffer;

    private int sampleRate;

    private int channelCount;

    /**
     * i16 = 2, ...
     */
    private int bytesPerSample;

    /**
     * Created in configure, so it stays null until the first input format arrives.
     */
    private ByteBufferPool bufferPool;

    /**
     * Output frame size in bytes. For stereo 16-bit audio this is 1024 * 2 * 2 = 4096.
     */
    private int fixedBufferSize;

    @Override
    protected List<InputPad> createInPads() {

        List<InputPad> inputPads = new ArrayList<InputPad>();
        // Accepts mono or stereo 16-bit raw audio at 8000–48000 Hz. The output pad declares the
        // same capabilities because the filter only regroups bytes and never converts them.
        InputPad input = new InputPad(
                new AudioCapabilitiesBuilder()
                        .setMimeType("audio/x-raw")
                        .setChannels(Arrays.asList(1,2))
                        .addFormat(16)
                        .setRateRange(8000, 48000)
                        .build()
        );
        inputPads.add(input);
        return inputPads;
    }

    @Override
    protected List<OutputPad> createOutPads() {
        List<OutputPad> outputPads = new ArrayList<OutputPad>();
        OutputPad output = new OutputPad(
                new AudioCapabilitiesBuilder()
                        .setMimeType("audio/x-raw")
                        .setChannels(Arrays.asList(1,2))
                        .addFormat(16)
                        .setRateRange(8000, 48000)
                        .build()
                );
        outputPads.add(output);
        return outputPads;
    }

    @Override
    protected boolean onInputFormat(InputPad filterInputPad, FilterFormat format) throws FilterException {
        // The output pad is checked first because the input format is passed on unchanged.
        if(!getOutPad(0).supports(this, format)) {
            throw new FilterStateException(name +" Runtime Cap Negotiation Failed");
        }

        if(!(format instanceof AudioFormat)) {
            throw new FilterStateException(name +" format is not AudioFormat");
        }

        AudioFormat audioFormat = (AudioFormat) format;
        // Shifting by 3 converts bits to bytes, so 16 becomes 2.
        configure(audioFormat.getSampleRate(), audioFormat.getChannelCount(), audioFormat.getBitsPerSample() >> 3);

        // set the decided format
        getOutPad(0).setFormat(this, format);

        return true;
    }

    @Override
    protected boolean start2() throws FilterException {
        // initialized at onInputFormat func
        return true;
    }

    @Override
    protected boolean stop() throws FilterException {
        // A partially filled pending buffer is returned to the pool without being emitted.
        if(pendingBuffer != null) {
            releaseBuffer(pendingBuffer);
            pendingBuffer = null;
        }

        return true;
    }

    @Override
    protected void release() {
        // No-Op
    }

    @Override
    protected boolean process() throws FilterException {
        // The frame is only peeked. It stays on the pad until a helper consumes it, so a pool
        // shortage is retried later with the same frame.
        MediaFrame currentFrame = FilterPads.peekFrame(this, getInPad(0));

        if(currentFrame == null) {
            return false;
        }

        if(!(currentFrame instanceof ByteBufferFrameBase)) {
            throw new FilterException();
        }

        ByteBufferFrameBase byteBufferFrame = (ByteBufferFrameBase) currentFrame;

        // hasOutput is also true for PROCESSED_INTERNAL, so this reports progress whenever input
        // was consumed, even if no frame was emitted.
        return processInput(byteBufferFrame).hasOutput();
    }

    @Override
    protected boolean onOutputRequest(OutputPad outPad) throws FilterException {

        MediaFrame currentFrame = FilterPads.peekFrame(this, getInPad(0));

        if(currentFrame == null) {
            return false;
        }

        ByteBufferFrameBase byteBufferFrame = (ByteBufferFrameBase) currentFrame;

        return this.processInput(byteBufferFrame) == ProcessResult.EXIST_OUTPUT;
    }

    @Override
    protected boolean onEvent(InputPad inPad, MediaEvent event) throws FilterException {
        // On end of stream or a flush, the short pending buffer is emitted first so its audio
        // reaches downstream ahead of the event. Every event is then forwarded.
        if(event instanceof EosEvent) {
            if(pendingBuffer != null) {
                flushPending();
            }
        } else if(event instanceof  FlushEvent) {
            if(pendingBuffer != null) {
                flushPending();
            }
        } else {
            // do nothing
        }

        FilterPads.offerFrame(this, getOutPad(0), event);

        return true;
    }

    /**
     * Example with a 4096-byte frame size: with nothing pending, 1024 bytes are stashed, 4096
     * bytes pass through and 5000 bytes throw. When something is pending, every input size goes to
     * queueFrame.
     */
    private ProcessResult processInput(ByteBufferFrameBase currentFrame) {

        final int inputDataSize = currentFrame.getSize();

        if(pendingBuffer == null) {
            if(fixedBufferSize > inputDataSize) {
                // need more input data
                return stashFrame(currentFrame);
            } else if(fixedBufferSize == inputDataSize) {
                // do not copy
                // directly consume the input data

                FilterPads.pollFrame(this, getInPad(0));
                // The input frame object itself is forwarded, so no copy is made and it is not
                // closed here.
                FilterPads.offerFrame(this, getOutPad(0), currentFrame);

                return ProcessResult.EXIST_OUTPUT;

            } else {
                Log.e(name, "mFixedBufferSize : "+fixedBufferSize+", inputDataSize : "+inputDataSize);
                throw new IllegalArgumentException("input data size > FIXED_BUFFER_SIZE");
            }
        } else {
            return queueFrame(currentFrame);
        }
    }

    private void configure(int sampleRate, int channelCount, int bytesPerSample) {
        this.sampleRate = sampleRate;
        this.channelCount = channelCount;
        this.bytesPerSample = bytesPerSample;

        this.fixedBufferSize = 1024 * bytesPerSample * channelCount;

        // A new pool is built on every format call and replaces the previous reference.
        this.bufferPool = new ByteBufferPool(60);
    }

    /**
     * Copies a short first frame into a pooled buffer and leaves that buffer's position after the
     * copied bytes, so later appends continue from there. If the pool is empty, the input stays on
     * the pad.
     */
    private ProcessResult stashFrame(ByteBufferFrameBase currentFrame) {
        PooledBuffer newPendingFrame = copyFrame(currentFrame);

        if(newPendingFrame == null) {
            return ProcessResult.EMPTY_POOL;
        }

        this.pendingBuffer = newPendingFrame;

        closeInputFrame(currentFrame);
        FilterPads.pollFrame(AudioBufferFilter.this, getInPad(0));

        return ProcessResult.PROCESSED_INTERNAL;
    }

    private ProcessResult queueFrame(ByteBufferFrameBase currentFrame) {

        // need two frames for generating one output frame
        if(bufferPool.getPooledCount() < 2) {
            return ProcessResult.EMPTY_POOL;
        }

        PooledBuffer newPendingFrame = copyFrame(currentFrame);

        if(newPendingFrame == null) {
            return ProcessResult.EMPTY_POOL;
        }

        // Rewinding lets the copies below read the new data from its first byte.
        newPendingFrame.getBuffer().rewind();

        int inputDataSize = newPendingFrame.getSize();
        int leftSize = this.pendingBuffer.getBuffer().remaining();

        ProcessResult result;

        // Example: with 1096 bytes free and a 4096-byte input, 1096 bytes complete the pending
        // frame and 3000 bytes carry over.
        if (leftSize < inputDataSize) {
            result = flushAndSplit(newPendingFrame, leftSize);
        } else {
            this.appendToPending(newPendingFrame);

            result = ProcessResult.PROCESSED_INTERNAL;
        }

        // The input is closed and polled only when its data was taken in. EMPTY_POOL leaves it on
        // the pad for a retry.
        if(result.hasOutput()) {
            closeInputFrame(currentFrame);
            FilterPads.pollFrame(AudioBufferFilter.this, getInPad(0));
        }

        return result;
    }

    private ProcessResult flushAndSplit(PooledBuffer newPendingFrame, int leftSize) {
        // The second buffer is acquired before anything is copied, so a shortage leaves the
        // pending buffer as it was.
        final ByteBuffer bufferToReuse = bufferPool.acquire(this.fixedBufferSize);

        if(bufferToReuse == null) {
            releaseBuffer(newPendingFrame);
            return ProcessResult.EMPTY_POOL;
        }

        copyBytes(pendingBuffer.getBuffer(), newPendingFrame.getBuffer(), leftSize);
        // The pending frame is emitted before the carry-over becomes the new pending buffer.
        flushPending();

        int inputFrameRemainSize = newPendingFrame.getSize() - leftSize;

        // Skips the bytes already written to the emitted frame.
        newPendingFrame.getBuffer().position(leftSize);
        copyBytes(bufferToReuse, newPendingFrame.getBuffer(), inputFrameRemainSize);

        // At 48000 Hz, stereo, 16-bit, 1096 used bytes add 1000000 * 1096 / 192000 = 5708 µs to
        // the input timestamp.
        long ptsUs = newPendingFrame.getPtsUs() + durationUs(leftSize, this.sampleRate, this.channelCount, this.bytesPerSample);

        pendingBuffer = new PooledBuffer(bufferToReuse, inputFrameRemainSize, ptsUs, newPendingFrame.getUserData());

        // The temporary copy goes back to the pool, because its bytes now live in the two other
        // buffers.
        releaseBuffer(newPendingFrame);

        return ProcessResult.EXIST_OUTPUT;
    }

    private static long durationUs(long size, int sampleRate, int channelCount, int bytesPerSample) {
        // Bytes divided by bytes per second, in microseconds. The multiplication is done in long,
        // and the division truncates. For example, 4096 bytes at 44100 Hz stereo 16-bit gives
        // 23219 µs.
        return 1000000L * size / (sampleRate * bytesPerSample * channelCount);
    }

    private PooledBuffer copyFrame(ByteBufferFrameBase currentFrame) {
        ByteBuffer buffer = bufferPool.acquire(this.fixedBufferSize);

        if(buffer == null) {
            return null;
        }

        // clear() resets the position and limit, so the input's remaining bytes are written from
        // offset 0. The caller gets null when the pool is empty.
        buffer.clear();
        buffer.put(currentFrame.getBuffer());

        return new PooledBuffer(buffer, currentFrame.getSize(), currentFrame.getTimestamp(), currentFrame.getPayload());
    }

    /**
     * Close and release failures are logged rather than thrown, so one bad frame does not stop
     * processing.
     */
    private void closeInputFrame(ByteBufferFrameBase currentFrame) {
        try {
            currentFrame.close();
        } catch (Exception e) {
            Log.e(name, e.getMessage(), e);
        }
    }

    private void releaseBuffer(PooledBuffer newPendingFrame) {
        try {
            newPendingFrame.release();
        } catch (Exception e) {
            Log.e(name, e.getMessage(), e);
        }
    }

    /**
     * Appends a whole frame, returns its buffer to the pool, and emits the pending frame once no
     * free space is left.
     */
    private void appendToPending(PooledBuffer frame) {
        final int size = frame.getSize();
        copyBytes(pendingBuffer.getBuffer(), frame.getBuffer(), size);
        releaseBuffer(frame);

        if(pendingBuffer.getBuffer().remaining() == 0) {
            flushPending();
        }
    }

    private void flushPending() {
        // The position is reset to 0 and the size is set to the full frame size even when only
        // part of it was filled, as happens on the end-of-stream path. The buffer returns to the
        // pool when downstream closes the wrapped frame.
        pendingBuffer.getBuffer().position(0);
        pendingBuffer.setSize(fixedBufferSize);
        FilterPads.offerFrame(AudioBufferFilter.this, getOutPad(0), wrapAsFrame(pendingBuffer));
        pendingBuffer = null;
    }

    /**
     * Narrows the source limit so that put copies exactly copySize bytes, then restores the
     * source's position and limit. Only the destination's position advances.
     */
    private void copyBytes(final ByteBuffer dstBuffer, final ByteBuffer srcBuffer, int copySize) {
        int lastPosition = srcBuffer.position();
        int lastLimit = srcBuffer.limit();
        srcBuffer.limit(lastPosition + copySize);

        dstBuffer.put(srcBuffer);
        srcBuffer.position(lastPosition);
        srcBuffer.limit(lastLimit);
    }

    private enum ProcessResult {
        EMPTY_POOL, EMPTY_INPUT, PROCESSED_INTERNAL, EXIST_OUTPUT;

        /**
         * True when the input frame was consumed, whether or not a frame was emitted.
         */
        private boolean hasOutput() {
            return this == PROCESSED_INTERNAL || this == EXIST_OUTPUT;
        }
    }

    /**
     * Pairs a pooled buffer with its logical size, timestamp and payload. release() clears the
     * buffer and gives it back to the filter's current pool.
     */
    private class PooledBuffer {
        private ByteBuffer buffer;

        private int size;

        private long ptsUs;

        private Object userData;

        private PooledBuffer(final ByteBuffer byteBuffer, final int bufferSize, final long ptsUs, Object userData) {
            this.buffer = byteBuffer;
            this.size = bufferSize;
            this.ptsUs = ptsUs;
            this.userData = userData;
        }

        private void release() throws Exception {
            buffer.clear();
            bufferPool.release(buffer);
        }

        private void setSize(int size) {
            this.size = size;
        }

        private ByteBuffer getBuffer() {
            return buffer;
        }

        private int getSize() {
            return size;
        }

        private long getPtsUs() {
            return ptsUs;
        }

        public Object getUserData() {
            return userData;
        }
    }

    /**
     * Uses the frame's video-style accessors for audio: width is the sample rate, height is the
     * channel count and stride is bits per sample. AudioMixFilter reads these fields the same way.
     */
    private ByteBufferFrameBase wrapAsFrame(final PooledBuffer pooled) {
        return new ByteBufferFrameBase() {
            @Override
            public int getWidth() {
                return AudioBufferFilter.this.sampleRate;
            }

            @Override
            public int getHeight() {
                return AudioBufferFilter.this.channelCount;
            }

            @Override
            public int getStride() {
                return AudioBufferFilter.this.bytesPerSample << 3;
            }

            @Override
            public ByteBuffer getBuffer() {
                // A read-only view with its own position, sharing content, so consumers cannot
                // alter or move the pooled buffer.
                return pooled.getBuffer().asReadOnlyBuffer();
            }

            @Override
            public int getSize() {
                return pooled.getSize();
            }

            @Override
            public long getTimestamp() {
                return pooled.getPtsUs();
            }

            @Override
            public void close() throws Exception {
                pooled.release();
            }

            @Override
            public Object getPayload() {
                return pooled.getUserData();
            }
        };
    }


}
