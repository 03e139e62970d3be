/*
 * Changes the tempo of 16-bit raw audio through SoundTouch while keeping the stream format
 * unchanged. feedInput copies each input frame into SoundTouch, sets the tempo from the frame's
 * MovieClip payload (or 1 without one) and records the frame's pts and payload as a TimedFrame.
 * processOutput reads processed samples back, stamps them with the first input pts plus the
 * duration already emitted, and attaches the payload of the matching TimedFrame. Events arriving
 * after input has started wait in pendingEvents until output reaches their pts. A flush or EOS
 * drains SoundTouch, and once it runs dry the timing state restarts for the next input.
 */
package com.navercorp.vtech.filtergraph.components.multiclip;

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
import com.navercorp.vtech.vodsdk.media.SoundTouch;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

public class TempoFilter extends Filter2 {
    private static final String TAG = "d";

    private final String filterName;
    /**
     * Tempo currently applied to SoundTouch; starts at 1 and follows the payload of each fed
     * frame.
     */
    private float speedRate = 1f;

    private int sampleRate;
    private int channelCount;
    private int bytesPerSample;
    /**
     * Events that arrived after input started, each tagged with the last input pts at arrival,
     * released in order as output pts reaches the tag.
     */
    private final Queue<QueuedEvent> pendingEvents = new LinkedList<>();
    /**
     * Fed frames in arrival order, used to pick the payload for each output frame.
     */
    private final Queue<TimedFrame> timedFrames = new LinkedList<>();
    /**
     * Duration of audio emitted since the last reset, added to firstPtsUs to stamp output frames.
     */
    private long outputTimeUs;
    /**
     * Pts of the last fed frame, or -1 when nothing has been fed since the last reset, in which
     * case events skip the queue.
     */
    private long lastInputPtsUs;
    /**
     * Pts of the first frame fed after a reset, or -1 until one arrives; the origin of output
     * timestamps.
     */
    private long firstPtsUs;
    private long basePtsUs;
    private int maxBufferedSamples;
    private SoundTouch soundTouch;
    private ByteBufferPool outputBufferPool;
    private byte[] inputChunk;
    private byte[] outputChunk;
    private boolean flushPending = false;
    /**
     * Most recent TimedFrame matched to an output pts; its payload is reused while no newer match
     * is found.
     */
    private TimedFrame lastTimedFrame;

    public TempoFilter() {
        this(TAG);
    }

    public TempoFilter(final String filterName) {
        this.filterName = filterName;
    }

    @Override
    protected List<InputPad> createInPads() {
        List<InputPad> inputPads = new ArrayList<>();
        inputPads.add(new InputPad(new AudioCapabilitiesBuilder()
                .setMimeType("audio/x-raw")
                .setChannels(Arrays.asList(1, 2))
                .addFormat(16)
                .setRateRange(8000, 48000)
                .build()));
        return inputPads;
    }

    @Override
    protected List<OutputPad> createOutPads() {
        List<OutputPad> outputPads = new ArrayList<>();
        outputPads.add(new OutputPad(new AudioCapabilitiesBuilder()
                .setMimeType("audio/x-raw")
                .setChannels(Arrays.asList(1, 2))
                .addFormat(16)
                .setRateRange(8000, 48000)
                .build()));
        return outputPads;
    }


    @Override
    protected boolean onInputFormat(InputPad filterInputPad, FilterFormat format) throws FilterException {
        // Runtime Format Negotiation.
        if (!getOutPad(0).supports(this, format)) {
            throw new FilterStateException(TAG + " Runtime Cap Negotiation Failed");
        }
        // Actual Format Set
        if (!(format instanceof AudioFormat))
            throw new FilterStateException(TAG + " format is not AudioFormat");

        AudioFormat audioFormat = (AudioFormat) format;
        // Bits per sample shifted right by 3 give bytes, so 16 becomes 2; the current tempo
        // carries over into the new SoundTouch.
        configure(audioFormat.getChannels(), audioFormat.getSampleRate(), audioFormat.getBitsPerSample() >> 3, speedRate);
        // A tempo change does not alter the sample format, so the input format is passed on as is.
        getOutPad(0).setFormat(this, format);
        return true;
    }

    private void configure(int channelCount, int sampleRate, int sampleSizeBerByte, float speedRate) {
        if (null != soundTouch) {
            soundTouch.release();
        }
        soundTouch = new SoundTouch(channelCount, sampleRate, sampleSizeBerByte, speedRate, 0);
        this.sampleRate = sampleRate;
        this.channelCount = channelCount;
        bytesPerSample = sampleSizeBerByte;
        // Chunks hold 1024 samples per channel, e.g. 2 × 1024 × 2 = 4096 bytes for 16-bit stereo,
        // which makes maxBufferedSamples 40960.
        int bufferSize = sampleSizeBerByte * 1024 * channelCount;
        inputChunk = new byte[bufferSize];
        outputChunk = new byte[bufferSize];
        // Timing state restarts as in resetState, but pendingEvents and timedFrames are left as
        // they are.
        outputTimeUs = 0;
        basePtsUs = 0;
        firstPtsUs = -1;
        lastInputPtsUs = -1;
        lastTimedFrame = null;
        flushPending = false;
        maxBufferedSamples = outputChunk.length * 10;
        outputBufferPool = new ByteBufferPool(10);
    }

    private boolean isFlushComplete() {
        // A flush is complete once a dispatched flush or EOS has set flushPending and SoundTouch
        // has nothing left to read.
        return flushPending && soundTouch.pendingSize() == 0;
    }

    // True when the most recently queued event is a flush or EOS event.
    private boolean hasPendingFlushEvents() {
        // An empty queue yields false.
        boolean result = false;
        for (QueuedEvent event : pendingEvents) {
            if (event.getEvent() instanceof FlushEvent || event.getEvent() instanceof EosEvent) {
                result = true;
            } else {
                result = false;
            }
        }
        return result;
    }

    @Override
    protected boolean process() throws FilterException {
        // Without a free pool buffer nothing is emitted or fed.
        if (!outputBufferPool.hasAvailable())
            return false;
        // Emits at most one frame, and then at most one due event, before any new input is fed.
        processOutput();

        // After a completed flush the timestamp state restarts, so the next input frame's pts
        // becomes the new origin. Events queued behind the flush stay queued and go out next.
        if (isFlushComplete()) {
            resetState();
            return false;
        }

        // True when a frame was fed or feeding is paused; false when no input frame is waiting or
        // it is not a byte-buffer frame.
        return feedInput();
    }

    @Override
    protected boolean onOutputRequest(OutputPad outPad) throws FilterException {
        // Needs both a free pool buffer and a waiting input frame; if SoundTouch is still empty
        // after feeding, no output can be made yet.
        if (!outputBufferPool.hasAvailable())
            return false;
        if (null == FilterPads.peekFrame(this, getInPad(0)))
            return false;
        feedInput();
        if (soundTouch.pendingSize() == 0)
            return false;
        processOutput();
        return true;
    }

    @Override
    protected boolean onEvent(InputPad inPad, MediaEvent event) throws FilterException {
        // Flush and EOS call finishSamples on arrival so the samples already written can drain
        // before the event is released.
        if (event instanceof EosEvent || event instanceof FlushEvent) {
            soundTouch.finishSamples();
        }
        // Once input has been fed, the event waits tagged with the last input pts so it follows
        // the audio fed before it; before any input it goes straight out.
        if (lastInputPtsUs > -1) {
            pendingEvents.add(new QueuedEvent(event, lastInputPtsUs));
        } else {
            FilterPads.offerFrame(this, getOutPad(0), event);
        }
        return false;
    }

    @Override
    protected boolean start2() throws FilterException {
        return true;
    }

    @Override
    protected boolean stop() throws FilterException {
        // Drains SoundTouch, drops queued events and restarts the timing state, so the next run
        // starts from a fresh origin.
        if (null != soundTouch) {
            soundTouch.finishSamples();
            soundTouch.flushSamples();
        }
        pendingEvents.clear();
        resetState();
        return true;
    }

    private void resetState() {
        outputTimeUs = 0;
        basePtsUs = 0;
        firstPtsUs = -1;
        lastInputPtsUs = -1;
        timedFrames.clear();
        lastTimedFrame = null;
        flushPending = false;
    }

    private boolean feedInput() {
        // Feeding pauses, still returning true, while a flush or EOS is the last queued event, so
        // no later audio mixes into the drain, or while SoundTouch holds more than
        // maxBufferedSamples.
        if (hasPendingFlushEvents() || soundTouch.pendingSize() > maxBufferedSamples) {
            return true;
        }

        MediaFrame videoOutputFrame = FilterPads.pollFrame(this, getInPad(0));
        if (null == videoOutputFrame) {
            return false;
        }

        if (!(videoOutputFrame instanceof ByteBufferFrameBase))
            return false;
        // A MovieClip payload sets the tempo to its speed rate, and a frame without a payload
        // returns it to 1; setTempo runs only when the rate changes.
        if (null != videoOutputFrame.getPayload()) {
            float speedRate = ((MovieClip) videoOutputFrame.getPayload()).getSpeedRate();
            if (this.speedRate != speedRate) {
                this.speedRate = speedRate;
                soundTouch.setTempo(speedRate);
            }
        } else if (this.speedRate != 1f) {
            this.speedRate = 1f;
            soundTouch.setTempo(1f);
        }
        final ByteBufferFrameBase frameBase = (ByteBufferFrameBase) videoOutputFrame;
        // Duration comes from the byte size, e.g. 4096 bytes of 16-bit stereo at 44100 Hz gives
        // 23219 µs.
        timedFrames.add(new TimedFrame(frameBase.getTimestamp(),
                samplesToDurationUs(frameBase.getSize(), sampleRate, channelCount, this.bytesPerSample),
                this.speedRate, frameBase.getPayload()));
        if (firstPtsUs < 0) {
            firstPtsUs = frameBase.getTimestamp();
        }

        if (inputChunk.length < frameBase.getSize()) {
            inputChunk = new byte[frameBase.getSize()];
        }
        lastInputPtsUs = frameBase.getTimestamp();
        // Copies the bytes out, advancing the frame buffer's position, before the frame is closed
        // below.
        frameBase.getBuffer().get(inputChunk, 0, frameBase.getSize());
        soundTouch.writeSamples(inputChunk, 0, frameBase.getSize());

        try {
            frameBase.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return true;
    }

    private void processOutput() {
        // With nothing to read no frame is emitted, but a trailing flush or EOS releases the head
        // event with Long.MAX_VALUE, so it is due whatever its pts.
        if (soundTouch.pendingSize() == 0) {
            // Nothing buffered: release a pending flush/EOS event right away
            if (hasPendingFlushEvents()) {
                dispatchDueEvent(Long.MAX_VALUE);
            }
            return;
        }

        ByteBufferFrameBase frame = createOutputFrame();
        long approxFrameRenderPtsUs = frame.getTimestamp();

        FilterPads.offerFrame(this, getOutPad(0), frame);

        // At most the head queued event goes out per frame, and only once this frame's pts has
        // reached its tag.
        dispatchDueEvent(approxFrameRenderPtsUs);
    }

    private void dispatchDueEvent(final long baseTimestampUs) {
        MediaEvent event = pollEventDue(pendingEvents, baseTimestampUs);
        if (null != event) {
            // Every dispatched event overwrites flushPending, so a later non-flush event clears
            // it.
            flushPending = isFlushEvent(event);
            if (flushPending) {
                soundTouch.finishSamples();
                soundTouch.flushSamples();
            }
            FilterPads.offerFrame(this, getOutPad(0), event);
        }
    }

    private static boolean isFlushEvent(final MediaEvent event) {
        return event instanceof FlushEvent
                || event instanceof EosEvent;
    }

    private static MediaEvent pollEventDue(final Queue<QueuedEvent> eventQueue, final long baseTimestampUs) {
        QueuedEvent queueEvent = eventQueue.peek();
        if (null == queueEvent) {
            return null;
        }
        // Only the head is checked, so events leave in arrival order even when a later one is
        // already due.
        if (baseTimestampUs >= queueEvent.getPtsUs()) {
            eventQueue.remove();
            return queueEvent.getEvent();
        }
        return null;
    }

    private ByteBufferFrameBase createOutputFrame() {
        int bytesRead = soundTouch.readSamples(outputChunk);
        // Output pts counts from the first input pts by emitted duration, not by input timestamps:
        // first pts 1000000 with 23219 µs already emitted gives 1023219.
        long approximatedPtsUs = basePtsUs + outputTimeUs + firstPtsUs;
        final ByteBuffer buffer = outputBufferPool.acquire(bytesRead);

        buffer.clear();
        buffer.put(outputChunk, 0, bytesRead);
        buffer.flip();
        outputTimeUs += samplesToDurationUs(bytesRead, sampleRate, channelCount, this.bytesPerSample);

        // A null match keeps the previous frame's payload.
        TimedFrame timedFrame = findFrameForPts(approximatedPtsUs);
        if (null != timedFrame) {
            this.lastTimedFrame = timedFrame;
        }

        return wrapOutputFrame(buffer, bytesRead, approximatedPtsUs,
                null != lastTimedFrame ? lastTimedFrame.getUserData() : null);
    }

    private TimedFrame findFrameForPts(final long approxInputPtsUs) {
        // Negative estimates are clamped to 0.
        long queryPtsUs = approxInputPtsUs < 0 ? 0 : approxInputPtsUs;
        return dequeueFrameNotAfter(queryPtsUs);
    }

    /**
     * Drops frames with pts below the query and returns the first remaining one, left queued; if
     * every frame is below, the last removed is returned. Queued pts 0, 23219, 46439 with query
     * 30000 drop two and return 46439 still queued; query 50000 removes all three and returns
     * 46439.
     */
    private TimedFrame dequeueFrameNotAfter(final long approxInputPtsUs) {
        TimedFrame result = timedFrames.peek();
        if (null == result) {
            return null;
        }
        if (result.ptsUs >= approxInputPtsUs) {
            return timedFrames.peek();
        }
        result = timedFrames.remove();
        return timedFrames.size() > 0 ? dequeueFrameNotAfter(approxInputPtsUs) : result;
    }

    @Override
    protected void release() {
        if (null != soundTouch) {
            soundTouch.release();
        }
    }

    private static long samplesToDurationUs(long bufferSamplesNum, int sampleRate, int channelCount, int sampleSizeInByte) {
        // Converts bytes to microseconds as bytes × 1000000 / (rate × bytes per sample ×
        // channels), with the multiplication done in long; 4096 bytes at 44100 Hz, 2 bytes, stereo
        // gives 23219.
        return bufferSamplesNum * 1000000L / (sampleRate * sampleSizeInByte * channelCount);
    }

    /**
     * A held event paired with the last input pts when it arrived.
     */
    private static final class QueuedEvent {
        private final long ptsUs;
        private final MediaEvent event;

        public QueuedEvent(final MediaEvent event, final long ptsUs) {
            this.ptsUs = ptsUs;
            this.event = event;
        }

        public long getPtsUs() {
            return ptsUs;
        }

        public MediaEvent getEvent() {
            return event;
        }
    }

    /**
     * Pts, duration, tempo and payload of one fed frame; output frames inherit the payload.
     */
    private static final class TimedFrame {
        private final long ptsUs;
        private final long durationUs;
        private final float speedRate;
        private final Object userData;

        TimedFrame(final long ptsUs, final long durationUs, final float speedRate,
                   final Object userData) {
            this.ptsUs = ptsUs;
            this.durationUs = durationUs;
            this.speedRate = speedRate;
            this.userData = userData;
        }

        public Object getUserData() {
            return this.userData;
        }
    }

    /**
     * Width is the sample rate, height the channel count and stride bits per sample; getBuffer
     * gives a read-only view so readers cannot alter the pooled buffer, and close clears the
     * buffer and returns it to the pool.
     */
    private ByteBufferFrameBase wrapOutputFrame(final ByteBuffer buffer, final int size,
                                                final long timestampUs, final Object payload) {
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
                return bytesPerSample << 3;
            }

            @Override
            public ByteBuffer getBuffer() {
                return buffer.asReadOnlyBuffer();
            }

            @Override
            public int getSize() {
                return size;
            }

            @Override
            public long getTimestamp() {
                return timestampUs;
            }

            @Override
            public Object getPayload() {
                return payload;
            }

            @Override
            public void close() {
                buffer.clear();
                outputBufferPool.release(buffer);
            }
        };
    }
}
