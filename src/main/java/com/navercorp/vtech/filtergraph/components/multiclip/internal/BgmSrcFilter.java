/*
 * Supplies background music as a source filter: it has no input pads and emits raw PCM audio for a
 * timeline of periods, each period carrying one AudioClip. One extractor per period is opened up
 * front. For each period, a PeriodDecoder either hardware-decodes the clip or, for zero-padded
 * clips, generates silence. Each frame's pts is moved onto the timeline, volume and fades are
 * applied, and the frame is wrapped with a MovieClip payload. Frames leave through process()
 * (push) or onOutputRequest() (pull). Shortly before a period ends, the next period's decoder is
 * built on a single-thread executor, which also runs decoder releases in submission order. seek()
 * and setTimeline() rebuild decoders, using flushExecutor() to wait for queued work before shared
 * extractors are touched again.
 */
package com.navercorp.vtech.filtergraph.components.multiclip.internal;

import android.os.ConditionVariable;
import android.util.Log;

import com.navercorp.vtech.commonlib.AudioProc;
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
import com.navercorp.vtech.filtergraph.components.multiclip.AudioClip;
import com.navercorp.vtech.filtergraph.components.multiclip.MovieClip;
import com.navercorp.vtech.filtergraph.components.multiclip.Period;
import com.navercorp.vtech.filtergraph.components.multiclip.Timeline;
import com.navercorp.vtech.filtergraph.util.ByteBufferPool;
import com.navercorp.vtech.media.codec.AsyncDecoder;
import com.navercorp.vtech.media.codec.CodecException;
import com.navercorp.vtech.media.codec.Frame;
import com.navercorp.vtech.media.codec.FrameInfo;
import com.navercorp.vtech.media.codec.decoder.AsyncByteBufferHwDecoder;
import com.navercorp.vtech.media.extractor.Extractor;
import com.navercorp.vtech.media.extractor.Sample;
import com.navercorp.vtech.media.extractor.TrackInfo;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

public final class BgmSrcFilter extends Filter2 {
    /**
     * Compared by identity with Timeline.getEmpty() throughout; with that value no extractors or
     * decoders exist and most methods return early.
     */
    private Timeline timeline;
    /**
     * One extractor per period, filled in getPeriods() order and read back by Period.getIndex();
     * decoders borrow them, and only setTimeline() and release() release them.
     */
    private List<Extractor> extractors;
    /**
     * A single worker thread, so queued releases, prefetches and flush markers run strictly in
     * submission order.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Source of the period currently being emitted; set in start2() and replaced on period
     * switches, seeks and timeline changes.
     */
    private PeriodDecoder currentDecoder;
    /**
     * Future for the next period's decoder, or null when no prefetch is queued; both helper
     * methods that read it clear it.
     */
    private Future<PeriodDecoder> pendingDecoder;

    /**
     * An empty timeline leaves extractors null; an IOException from opening any clip propagates
     * out of the constructor.
     */
    public BgmSrcFilter(final Timeline timeline) throws IOException {
        this.timeline = timeline;
        if (timeline == Timeline.getEmpty()) {
            return;
        }
        extractors = openExtractors(timeline);
    }

    /**
     * Opens every period's extractor in order; if one fails, those already opened are released
     * before the IOException is rethrown, so a failed call leaves nothing open.
     */
    private static List<Extractor> openExtractors(Timeline timeline) throws IOException {
        List<Extractor> extractors = new ArrayList<>();
        try {
            for (Period period : timeline.getPeriods()) {
                final AudioClip clipInfo = (AudioClip) period.getClip();
                final Extractor extractor =
                    new AudioFileExtractorFactory(clipInfo).createExtractor();
                extractors.add(extractor);
            }
        } catch (IOException e) {
            for (Extractor extractor : extractors) {
                extractor.release();
            }
            throw e;
        }
        return extractors;
    }

    @Override
    protected List<InputPad> createInPads() {
        return Collections.emptyList();
    }

    @Override
    protected List<OutputPad> createOutPads() {
        // A single output pad offering raw 16-bit PCM, mono or stereo, 8 to 48 kHz;
        // onInputFormat() checks the chosen format against it.
        return Arrays.asList(
            new OutputPad(
                new AudioCapabilities.AudioCapabilitiesBuilder()
                    .setMimeType("audio/x-raw")
                    .setChannels(1, 2)
                    .setRateRange(8000, 48000)
                    .addFormat(16)
                    .build()
            ));
    }

    @Override
    protected boolean start2() throws FilterException {
        if (timeline == Timeline.getEmpty()) {
            return true;
        }
        // Decoding starts at the first period; later periods are reached by EOS switching or
        // seek().
        final Period startingPeriod = timeline.getPeriods().get(0);
        currentDecoder = createDecoder(createExtractor(startingPeriod), startingPeriod);
        return true;
    }

    /**
     * Real clips get the period's file extractor wrapped in a new AudioClipExtractor limited to
     * the clip's start, duration and speed rate; zero-padded clips get the bare file extractor,
     * from which the silence source only reads track info. The file extractor underneath is shared
     * either way.
     */
    private Extractor createExtractor(final Period nextPeriod) {
        final AudioClip nextClip = (AudioClip) nextPeriod.getClip();
        final Extractor audioFileExtractor = extractors.get(nextPeriod.getIndex());

        Extractor result;
        if (!nextClip.isZeroPadded()) {
            result = new AudioClipExtractor(
                audioFileExtractor,
                nextClip.getStartUs(), nextClip.getDurationUs(),
                nextClip.getSpeedRate()
            );
        } else {
            result = audioFileExtractor;
        }
        return result;
    }

    /**
     * A hardware decoder serves real clips; zero-padded clips get a silence generator sized by the
     * first selected track's sample rate, channel count and bit depth.
     */
    private PeriodDecoder createDecoder(final Extractor extractor, final Period period) {
        final AudioClip clipInfo = (AudioClip) period.getClip();
        final PeriodDecoder decoder;
        if (!clipInfo.isZeroPadded()) {
            decoder = new AsyncDecoderSource(extractor, period);
        } else {
            final TrackInfo ti = extractor.getSelectedTrackInfos().get(0);
            decoder = new PcmFrameSource(
                period,
                ti.getSampleRate(), ti.getChannelCount(), ti.getBitsPerSample()
            );
        }
        return decoder;
    }

    /**
     * Push loop: offers frames until the current source has none ready or the last period ends,
     * returning false in both cases.
     */
    @Override
    protected boolean process() throws FilterException {
        if (timeline == Timeline.getEmpty()) {
            return false;
        }
        while (true) {
            final Frame frame = currentDecoder.nextFrame();
            if (frame == null) {
                return false;
            }
            if (frame == Frame.eosFrame()) {
                if (currentDecoder.getPeriod().isLast()) {
                    Log.d("BgmSrcV4", "Sent EoS event");
                    FilterPads.offerFrame(
                        this,
                        getOutPad(0),
                        new EosEvent(MediaFrame.FrameType.AUDIO)
                    );
                    return false;
                }
                // The release is queued on the executor; the prefetch was submitted earlier to the
                // same single thread, so takePendingDecoder() below does not wait behind this
                // release.
                final PeriodDecoder previous = currentDecoder;
                executor.execute(new Runnable() {
                    @Override public void run() {
                        previous.release(false);
                    }
                });
                currentDecoder = null;
                // This path has no synchronous fallback: if no prefetch was submitted, the null
                // check below ends the switch with a FilterException.
                currentDecoder = takePendingDecoder();
                if (currentDecoder == null) {
                    throw new FilterException("Codec creation has failed");
                }
                continue;
            }

            final Period period = currentDecoder.getPeriod();
            if (!period.isLast()) {
                final Period next = period.getNext();
                // prepare the next period's decoder one second before it begins
                final long gapStart = next.getStartTimeUs() - 1_000_000;
                // Example: a next period starting at 10,000,000 µs gives gapStart 9,000,000, so
                // the first frame past 9 s submits the prefetch; the null check keeps it to one
                // submission while it is pending.
                if (frame.getPtsUs() > gapStart && pendingDecoder == null) {
                    pendingDecoder = executor.submit(new Callable() {
                        @Override public Object call() throws Exception {
                            return openDecoder();
                        }

                        public PeriodDecoder openDecoder() {
                            final Extractor extractor = createExtractor(next);
                            return createDecoder(extractor, next);
                        }
                    });
                }
            }
            // The payload describes the current clip and is rebuilt for every frame.
            AudioClip clipInfo = currentDecoder.getClipInfo();
            final MovieClip clip = new MovieClip.Builder(
                clipInfo.getUuid(),
                clipInfo.getPath(),
                clipInfo.getMediaHash()
            )
                .setVolumePercentage(clipInfo.getVolumeFactor())
                .setSpeedRate(clipInfo.getSpeedRate())
                .setStartTimeUs(clipInfo.getStartUs())
                .setDurationUs(clipInfo.getDurationUs())
                .build();
            Frame frame1;
            // Silence from zero-padded clips passes through untouched; other frames have volume
            // and fades written into their data in place.
            if (!clipInfo.isZeroPadded()) {
                frame1 = VolumeProcessor.applyPeriodVolume(frame, currentDecoder.getPeriod());
            } else {
                frame1 = frame;
            }

            MediaFrame outputFrame = wrapFrame(frame1, clip);
            FilterPads.offerFrame(this, getOutPad(0), outputFrame);
        }
    }

    private static MediaFrame wrapFrame(final Frame frame, final MovieClip clip) {
        // Width, height and stride carry sample rate, channel count and bits per sample; closing
        // the wrapper closes the codec frame, which runs its close function and returns a pooled
        // buffer.
        return new ByteBufferFrameBase() {

            @Override public int getWidth() {
                return frame.getFrameInfo().getSampleRate();
            }

            @Override public int getHeight() {
                return frame.getFrameInfo().getChannelCount();
            }

            @Override public int getStride() {
                return frame.getFrameInfo().getBitsPerSample();
            }

            @Override public java.nio.ByteBuffer getBuffer() {
                return frame.getData();
            }

            @Override public int getSize() {
                return frame.getDataSize();
            }

            @Override public long getTimestamp() {
                return frame.getPtsUs();
            }

            @Override public void close() throws Exception {
                frame.close();
            }

            @Override public Object getPayload() {
                return clip;
            }
        };
    }

    /**
     * Unlike process(), a missing prefetch here is covered by building the next decoder on the
     * calling thread.
     */
    @Override
    protected boolean onOutputRequest(OutputPad outPad) throws FilterException {
        if (timeline == Timeline.getEmpty()) {
            throw new FilterException("Empty timeline does not support processUpstream()");
        }
        // Pull path: emits at most one frame per request and returns false when none is ready.
        // The EOS of the last period sends an EosEvent; any other EOS moves on to the next
        // period's decoder, the prefetched one if process() submitted it, else a new one.
        final Frame frame = currentDecoder.nextFrame();
        if (frame == null) {
            return false;
        }
        if (frame == Frame.eosFrame()) {
            if (currentDecoder.getPeriod().isLast()) {
                FilterPads.offerFrame(this, outPad, new EosEvent(MediaFrame.FrameType.AUDIO));
                return true;
            }
            final PeriodDecoder previous = currentDecoder;
            executor.execute(new Runnable() {
                @Override public void run() {
                    previous.release(false);
                }
            });
            final Period next = previous.getPeriod().getNext();
            currentDecoder = takePendingDecoder();
            if (currentDecoder == null) {
                currentDecoder = createDecoder(createExtractor(next), next);
            }
            // Recurses so this request is served from the new source; each level handles one EOS.
            return onOutputRequest(outPad);
        }
        AudioClip clipInfo = currentDecoder.getClipInfo();
        final MovieClip clip = new MovieClip.Builder(
            clipInfo.getUuid(),
            clipInfo.getPath(),
            clipInfo.getMediaHash()
        )
            .setVolumePercentage(clipInfo.getVolumeFactor())
            .setSpeedRate(clipInfo.getSpeedRate())
            .setStartTimeUs(clipInfo.getStartUs())
            .setDurationUs(clipInfo.getDurationUs())
            .build();
        // Same volume rule as process(): zero-padded silence is left as is.
        Frame frame1 = !clipInfo.isZeroPadded()
            ? VolumeProcessor.applyPeriodVolume(frame, currentDecoder.getPeriod())
            : frame;
        MediaFrame outputFrame = wrapFrame(frame1, clip);
        FilterPads.offerFrame(this, outPad, outputFrame);

        return true;
    }

    @Override
    protected boolean onEvent(InputPad inPad, MediaEvent event) throws FilterException {
        // The filter has no input pads, so any event is rejected.
        throw new UnsupportedOperationException("BgmSrcV4 Cannot support handling the event");
    }

    /**
     * The format comes from the first period's selected track, or 2 channels, 44100 Hz and 16 bits
     * for an empty timeline; a format outside the pad's capabilities throws FilterStateException
     * before anything is set.
     */
    @Override
    protected boolean onInputFormat(InputPad filterInputPad,
                                    FilterFormat format) throws FilterException {
        OutputPad outputPad = getOutPad(0);
        int channelCount;
        int smpRate;
        int bitsPerSmp;
        if (timeline != Timeline.getEmpty()) {
            TrackInfo ti = extractors.get(0).getSelectedTrackInfos().get(0);
            channelCount = ti.getChannelCount();
            smpRate = ti.getSampleRate();
            bitsPerSmp = ti.getBitsPerSample();
        } else {
            channelCount = 2;
            smpRate = 44100;
            bitsPerSmp = 16;
        }
        AudioFormat audioFormat = new AudioFormat(
            "audio/x-raw",
            channelCount,
            smpRate,
            bitsPerSmp
        );
        if (!outputPad.supports(this, audioFormat)) {
            throw new FilterStateException("BgmSrcV4 not support format " + audioFormat);
        }
        outputPad.setFormat(this, audioFormat);
        return true;
    }

    /**
     * Decodes one clip through an asynchronous hardware decoder whose callbacks fill outputFrames;
     * nextFrame() only polls that queue, so it returns null until the decoder has produced
     * something.
     */
    private static class AsyncDecoderSource implements PeriodDecoder {
        /**
         * Samples handed to the decoder, matched first-in first-out to output frames so each frame
         * takes its sample's pts and flags.
         */
        private final Queue<Sample> pendingSamples = new LinkedList<>();
        private final AsyncDecoder decoder;
        private final Extractor extractor;
        private final Queue<Frame> outputFrames = new ConcurrentLinkedQueue<>();
        private final ByteBufferPool bufferPool = new ByteBufferPool(60);
        /**
         * Closed when the pool runs out and opened whenever a buffer comes back or the source
         * stops, holding the decoder callback back until consumers close frames.
         */
        private final ConditionVariable bufferAvailable = new ConditionVariable(true);
        /**
         * Volatile because seek() and release() set it from the filter's thread while the callback
         * reads it.
         */
        private volatile boolean stopped = false;
        private final Period period;

        public AsyncDecoderSource(final Extractor extractor, final Period period) {
            final TrackInfo trackInfo = extractor.getSelectedTrackInfos().get(0);
            this.extractor = extractor;
            this.period = period;
            decoder = AsyncByteBufferHwDecoder.newDecoder(
                trackInfo,
                new AsyncDecoder.Callback() {
                    @Override public Sample onSampleRequired(AsyncDecoder decoder) {
                        final Sample sample = extractor.readSample();
                        // The EOS sample is not queued, so pendingSamples only ever holds real
                        // samples.
                        if (sample == Sample.eosSample()) {
                            return sample;
                        }
                        pendingSamples.add(sample);
                        return sample;
                    }

                    @Override public void onFrameAvailable(AsyncDecoder decoder, Frame frame) {
                        if (frame == Frame.eosFrame()) {
                            outputFrames.add(frame);
                            return;
                        }
                        final Sample sample = pendingSamples.poll();
                        // A frame with no matching sample is dropped with a warning.
                        if (sample == null) {
                            Log.w("BgmSrcV4", "decoder has produced a larger number of frames than the number of input samples " + frame);
                            frame.skip();
                            return;
                        }
                        // Frames whose flags contain the bit value 8 are dropped, after their
                        // sample has been consumed.
                        if (hasFlag(frame.getFlags(), 8)) {
                            frame.skip();
                            return;
                        }

                        // close() before block() resets the condition so block() really waits; the
                        // loop rechecks, since opening wakes the waiter whether or not a buffer
                        // came back.
                        while (!bufferPool.hasAvailable() && !stopped) {
                            bufferAvailable.close();
                            bufferAvailable.block();
                        }

                        if (stopped) {
                            frame.skip();
                            return;
                        }

                        // Copies out of the decoder's buffer so the codec frame can be closed at
                        // once; the copy lives until the consumer closes the wrapping frame.
                        final ByteBuffer buffer = bufferPool.acquire(frame.getDataSize());
                        buffer.put(frame.getData());
                        ((Buffer) buffer).flip();

                        final int nBytes = buffer.remaining();
                        final FrameInfo frameInfo = frame.getFrameInfo();
                        final long pts = sample.getPtsUs();
                        // Sample pts is relative to the clip; adding the period start puts it on
                        // the timeline, e.g. 250,000 µs in a period starting at 5,000,000 gives
                        // 5,250,000.
                        final long ptsInTimeline = period.getStartTimeUs() + pts;
                        final int flags = sample.getFlags();
                        final Runnable closeFunc = new Runnable() {
                            @Override public void run() {
                                bufferPool.release(buffer);
                                bufferAvailable.open();
                            }
                        };
                        final ByteBufferFrame result = new ByteBufferFrame(
                            buffer, nBytes, frameInfo, ptsInTimeline, flags, closeFunc
                        );
                        frame.close();
                        outputFrames.add(result);
                    }

                    @Override public void onError(AsyncDecoder decoder, CodecException error) {
                        error.printStackTrace();
                    }

                    @Override
                    public void onOutputFormatChanged(AsyncDecoder decoder, FrameInfo newFormat
                    ) {
                        Log.d("BgmSrcV4", "format changed: " + newFormat);
                    }
                });
            decoder.start();
        }

        /**
         * stopped is set and the condition opened first, so a callback blocked on buffers wakes
         * and skips its frame. Then the decoder stops, queued samples are dropped and queued
         * frames closed to return their buffers, before the extractor seeks relative to the period
         * start and decoding restarts.
         */
        @Override
        public void seek(long ptsInTimelineUs, int mode) {
            stopped = true;
            bufferAvailable.open();
            decoder.stop();
            pendingSamples.clear();
            for (Frame frame : outputFrames) {
                frame.close();
            }
            outputFrames.clear();
            extractor.seekTo(ptsInTimelineUs - period.getStartTimeUs(), mode);
            stopped = false;
            decoder.start();
        }

        /**
         * Never blocks: returns null while the queue is empty.
         */
        @Override
        public Frame nextFrame() {
            return outputFrames.poll();
        }

        @Override
        public Period getPeriod() {
            return period;
        }

        @Override
        public AudioClip getClipInfo() {
            return (AudioClip) period.getClip();
        }

        /**
         * The extractor is released only when asked; every caller here passes false, leaving
         * extractors to the filter.
         */
        @Override
        public void release(boolean stopExtractor) {
            stopped = true;
            bufferAvailable.open();
            decoder.release();
            if (stopExtractor) {
                extractor.release();
            }
        }
    }

    /**
     * Generates silent PCM chunks for a zero-padded period on demand, with no decoder thread;
     * frameIndex counts emitted chunks and sets each chunk's pts.
     */
    private static class PcmFrameSource implements PeriodDecoder {
        private final Period period;
        private final ByteBufferPool bufferPool = new ByteBufferPool(60);
        private final byte[] silence;
        private final int bytesPerFrame;
        private final long frameDurationNs;
        private final int sampleRate;
        private final int channels;
        private int frameIndex;

        public PcmFrameSource(Period period, int sampleRate, int channelCount, int bitsPerSmp) {
            this.period = period;
            this.sampleRate = sampleRate;
            this.channels = channelCount;
            // Example: 2 channels and 16 bits give 64-byte chunks, i.e. 16 stereo 16-bit sample
            // frames.
            this.bytesPerFrame = channelCount * bitsPerSmp * 2;
            // Example: 16 bits at 44100 Hz gives 1,000,000,000 * 16 / 44100 = 362,811 ns per chunk
            // after integer truncation.
            this.frameDurationNs = 1_000_000_000L * bitsPerSmp / sampleRate;
            this.silence = new byte[this.bytesPerFrame];
            this.frameIndex = 0;
        }

        /**
         * Maps timeline pts back to a chunk index. With 362,811 ns chunks the divisor is 362 µs,
         * so a point 1,000,000 µs into the period gives index 2,762. The mode is ignored.
         */
        @Override
        public void seek(long ptsInTimelineUs, int mode) {
            frameIndex = (int) (
                (ptsInTimelineUs - period.getStartTimeUs()) / (frameDurationNs / 1_000));
        }

        @Override
        public Frame nextFrame() {
            // Example: with 362,811 ns chunks and a 1,000,000 µs period, indexes 0 to 2,756 are
            // emitted and index 2,757 (1,000,269 µs) returns EOS, which repeats on later calls.
            if (frameTimeUs(frameIndex) >= period.getDurationUs()) {
                return Frame.eosFrame();
            }
            // Returns null, like an empty decoder queue, while every pooled buffer is still held
            // by an unclosed frame.
            if (!bufferPool.hasAvailable()) {
                return null;
            }
            final ByteBuffer buffer = bufferPool.acquire(bytesPerFrame);
            buffer.put(silence);
            ((Buffer) buffer).flip();
            // The frame info always declares 16 bits per sample, whatever bitsPerSmp was.
            final FrameInfo frameInfo = FrameInfo.createAudioFrameInfo(
                sampleRate, channels, 16
            );
            final int size = buffer.remaining();
            final long pts = frameTimeUs(frameIndex++);
            final long ptsInTimeline = period.getStartTimeUs() + pts;
            final int flags = 1;
            final Runnable closeFunc = new Runnable() {
                @Override public void run() {
                    bufferPool.release(buffer);
                }
            };
            return new ByteBufferFrame(buffer, size, frameInfo, ptsInTimeline, flags, closeFunc);
        }

        /**
         * Multiplies in nanoseconds before truncating to microseconds, so rounding does not build
         * up from chunk to chunk.
         */
        private long frameTimeUs(int index) {
            long frameTimeNs = frameDurationNs * index;
            return frameTimeNs / 1_000;
        }

        @Override
        public Period getPeriod() {
            return period;
        }

        @Override
        public AudioClip getClipInfo() {
            return (AudioClip) period.getClip();
        }

        /**
         * Owns no decoder or extractor, so there is nothing to release.
         */
        @Override
        public void release(boolean stopExtractor) {
        }
    }

    /**
     * Per-period frame source: nextFrame() gives a frame with timeline pts, null when none is
     * ready yet, or Frame.eosFrame() once the period is done.
     */
    private interface PeriodDecoder {
        void seek(long ptsInTimelineUs, int seekMode);

        Frame nextFrame();

        Period getPeriod();

        AudioClip getClipInfo();

        void release(boolean stopExtractor);
    }

    /**
     * Targets at or past the end are clamped to the timeline's duration and resolved to the period
     * holding the last microsecond, e.g. a duration of 30,000,000 µs looks up 29,999,999.
     */
    public void seek(long ptsInTimelineUs, int seekMode) {
        if (this.timeline == Timeline.getEmpty()) {
            return;
        }
        Period newPeriod;
        if (timeline.getDurationUs() <= ptsInTimelineUs) {
            ptsInTimelineUs = timeline.getDurationUs();
            newPeriod = timeline.getPeriodAt(ptsInTimelineUs - 1);
        } else {
            newPeriod = timeline.getPeriodAt(ptsInTimelineUs);
        }
        // Within the same period the existing decoder seeks in place. Otherwise any in-flight
        // prefetch is awaited so it can be released too, because it may belong to a period other
        // than the new one. Both releases are waited for, since a prefetch for the new period
        // reads the same shared extractor that is seeked below.
        if (newPeriod == currentDecoder.getPeriod()) {
            currentDecoder.seek(ptsInTimelineUs, seekMode);
        } else {
            final PeriodDecoder previous = currentDecoder;
            final PeriodDecoder pending = awaitPendingDecoder();
            executor.execute(new Runnable() {
                @Override public void run() {
                    previous.release(false);
                    if (pending != null) {
                        pending.release(false);
                    }
                }
            });
            flushExecutor();
            currentDecoder = null;
            pendingDecoder = null;
            // The new extractor is seeked relative to the period start before the source is built,
            // so decoding begins at the target.
            final Extractor extractor = createExtractor(newPeriod);
            extractor.seekTo(ptsInTimelineUs - newPeriod.getStartTimeUs(), seekMode);
            currentDecoder = createDecoder(extractor, newPeriod);
        }
    }

    /**
     * Tears down everything tied to the old timeline, then opens the new one and positions it the
     * same way seek() does, always with seek mode 2; no prefetch survives the switch.
     */
    public void setTimeline(Timeline timeline, long ptsInTimelineUs)
        throws IOException {
        if (this.timeline != Timeline.getEmpty()) {
            // Flushing first lets queued releases finish before the extractors they read are
            // released below.
            flushExecutor();

            currentDecoder.release(false);
            // Waiting on the Future means a prefetch still being built is released too; a failed
            // build is only printed.
            final PeriodDecoder pending = awaitPendingDecoder();
            if (pending != null) {
                pending.release(false);
            }
            for (Extractor extractor : extractors) {
                extractor.release();
            }
            currentDecoder = null;
            pendingDecoder = null;
            extractors = null;
        }
        this.timeline = timeline;
        if (timeline == Timeline.getEmpty()) {
            return;
        }
        // If opening fails, the IOException propagates with timeline already set to the new value
        // and extractors null.
        extractors = openExtractors(timeline);
        Period newPeriod;
        if (this.timeline.getDurationUs() <= ptsInTimelineUs) {
            ptsInTimelineUs = this.timeline.getDurationUs();
            newPeriod = this.timeline.getPeriodAt(ptsInTimelineUs - 1);
        } else {
            newPeriod = this.timeline.getPeriodAt(ptsInTimelineUs);
        }
        final Extractor extractor = createExtractor(newPeriod);
        extractor.seekTo(ptsInTimelineUs - newPeriod.getStartTimeUs(), 2);
        currentDecoder = createDecoder(extractor, newPeriod);
    }

    /**
     * The executor has one thread, so the marker task runs only after every task queued before it,
     * and returning means all of them have finished. Calling this from the executor thread would
     * wait forever.
     */
    private void flushExecutor() {
        final ConditionVariable flushed = new ConditionVariable();
        executor.execute(() -> flushed.open());
        flushed.block();
    }

    /**
     * Returns the prefetched source or null; interruption or a failed build is printed and also
     * yields null, and the Future is cleared in every case.
     */
    private PeriodDecoder awaitPendingDecoder() {
        if (pendingDecoder != null) {
            try {
                return pendingDecoder.get();
            } catch (InterruptedException e) {
                e.printStackTrace();
            } catch (ExecutionException e) {
                e.printStackTrace();
            } finally {
                pendingDecoder = null;
            }
        }
        return null;
    }

    /**
     * Like awaitPendingDecoder(), but failures become FilterException, and a FilterException
     * thrown while building is passed through unchanged.
     */
    private PeriodDecoder takePendingDecoder() throws FilterException {
        if (pendingDecoder != null) {
            try {
                return pendingDecoder.get();
            } catch (InterruptedException e) {
                e.printStackTrace();
                throw new FilterException("failed to create pending decoder");
            } catch (ExecutionException e) {
                e.printStackTrace();
                final Throwable cause = e.getCause();
                if (cause instanceof FilterException) {
                    throw (FilterException) cause;
                }
                throw new FilterException("failed to create pending decoder");
            } finally {
                pendingDecoder = null;
            }
        }
        return null;
    }

    /**
     * True when any bit of whichFlag is set in flags.
     */
    private static boolean hasFlag(final int flags, final int whichFlag) {
        return (flags & whichFlag) != 0;
    }

    /**
     * Nothing is stopped here; sources, extractors and the executor are torn down in release().
     */
    @Override
    protected boolean stop() throws FilterException {
        return true;
    }

    /**
     * Source releases here run on the calling thread, not the executor. The executor is shut down
     * last, with up to 5 seconds to drain and a forced shutdown if the wait is interrupted.
     */
    @Override
    protected void release() throws FilterException {
        if (this.timeline == Timeline.getEmpty()) {
            return;
        }
        currentDecoder.release(false);
        final PeriodDecoder pending = takePendingDecoder();
        if (pending != null) {
            pending.release(false);
        }
        for (Extractor extractor : extractors) {
            extractor.release();
        }
        executor.shutdown();
        try {
            executor.awaitTermination(5, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            executor.shutdownNow();
        }
    }

    /**
     * Turns the clip's volume and fades into one integer level per frame and writes it into the
     * frame's PCM data in place.
     */
    private static class VolumeProcessor {
        /**
         * Counts samples per channel with integer division, so Math.ceil has no effect: e.g. 4,096
         * bytes, 2 channels and 16 bits give 2,048, then 1,024.
         */
        private static int getSampleCount(final FrameInfo frameInfo, int dataSize) {
            if (frameInfo.getChannelCount() == 0) {
                throw new RuntimeException(
                        "Channel cnt should not be 0 " + frameInfo.toString()
                );
            }
            if (frameInfo.getBitsPerSample() == 0) {
                throw new RuntimeException(
                        "Bits per sample should not be 0 " + frameInfo.toString()
                );
            }
            int channelCount = frameInfo.getChannelCount();
            int channelDataSize = (int) Math.ceil(dataSize / channelCount);
            return channelDataSize / (int) Math.ceil(frameInfo.getBitsPerSample() / 8);
        }

        /**
         * Splits a level into equal steps over a fade: 1,000,000 µs of 23,552 µs chunks is 43
         * chunks, so level 100 gives ceil(100 / 43) = 3 per chunk; the result is clamped to 1
         * through clipVolumeLvl.
         */
        private static int calcChunkVolume(
            final FrameInfo frameInfo, int frameDataSize,
            long durationPtsUs, int clipVolumeLvl
        ) {
            int volume = (int) Math.ceil(
                (double) clipVolumeLvl / calcChunkCount(
                    calcChunkDurationUs(frameInfo, frameDataSize),
                    durationPtsUs
                )
            );
            return clamp(volume, clipVolumeLvl, 1);
        }

        /**
         * Rounds the time per sample up to whole microseconds first: at 44100 Hz that is 23 µs, so
         * 1,024 samples give 23,552 µs.
         */
        private static long calcChunkDurationUs(final FrameInfo frameInfo, int frameDataSize) {
            if (frameInfo.getSampleRate() == 0) {
                throw new RuntimeException(
                        "Audio Sampling Rate should not be 0 " + frameInfo.toString()
                );
            }
            return (long) (
                Math.ceil(
                    1E6 / frameInfo.getSampleRate()
                ) * getSampleCount(frameInfo, frameDataSize)
            );
        }

        /**
         * Rounds up, so a partial chunk counts as a whole one; a duration of zero gives zero
         * chunks.
         */
        private static int calcChunkCount(final long approxPtsPerChunk, final long durationPtsUs) {
            return (int) Math.ceil(
                durationPtsUs / (double) approxPtsPerChunk
            );
        }

        /**
         * Note the argument order: the upper bound comes before the lower one.
         */
        public static int clamp(int data, int max, int min) {
            return Math.max(min, Math.min(max, data));
        }

        /**
         * Outside any fade the clip level is returned unchanged. Inside one, the level steps up
         * from 0 for a fade-in, or down from the clip level for a fade-out, by one step per chunk
         * since the fade start. With the numbers above, 500,000 µs into a fade-in gives 22 chunks
         * * 3 = 66, kept within 0..100.
         */
        public static int applyFades(
            final FrameInfo frameInfo, int frameDataSize, long ptsInClipUs, int clipVolumeLvl,
            AudioClip.Fade fadeIn, AudioClip.Fade fadeOut
        ) {
            final AudioClip.Fade selectedFade = selectActiveFade(ptsInClipUs, fadeIn, fadeOut);
            if (selectedFade == null) {
                return clipVolumeLvl;
            }
            final long fadeStartUs = selectedFade.getStartUs();
            int fadeVolume;
            fadeVolume = (selectedFade.isFadeIn())
                ? calcFadeVolume(
                frameInfo,
                frameDataSize,
                selectedFade.getDurationUs(),
                clipVolumeLvl
            )
                : -calcFadeVolume(
                frameInfo,
                frameDataSize,
                selectedFade.getDurationUs(),
                clipVolumeLvl
            );
            int volumeSoFar = (selectedFade.isFadeIn()) ? 0 : clipVolumeLvl;
            long ptsInFade = ptsInClipUs - fadeStartUs;
            volumeSoFar += calcChunkCount(
                calcChunkDurationUs(frameInfo, frameDataSize), ptsInFade
            ) * fadeVolume;
            volumeSoFar = clamp(volumeSoFar, clipVolumeLvl, 0);
            return volumeSoFar;
        }

        private static int calcFadeVolume(
            final FrameInfo frameInfo, int frameDataSize, long fadeInOutDurationUs,
            int clipVolumeLvl
        ) {
            return calcChunkVolume(frameInfo, frameDataSize, fadeInOutDurationUs, clipVolumeLvl);
        }

        /**
         * Changes the frame's data in place through the native AudioProc routine, over
         * getDataSize() bytes.
         */
        public static void applyVolume(Frame frame, int applyingVolumeLevel) {
            AudioProc.ChangeVolume(
                frame.getData(),
                frame.getDataSize(),
                applyingVolumeLevel,
                true
            );
        }

        /**
         * When both fades contain the pts, the fade-in wins.
         */
        private static AudioClip.Fade selectActiveFade(long ptsUs, AudioClip.Fade fadeIn, AudioClip.Fade fadeOut) {
            AudioClip.Fade selectedFade = null;
            if (fadeIn != null && fadeIn.containsPts(ptsUs)) {
                selectedFade = fadeIn;
            } else if (fadeOut != null && fadeOut.containsPts(ptsUs)) {
                selectedFade = fadeOut;
            }
            return selectedFade;
        }

        /**
         * The pts within the clip is the frame's timeline pts minus the period start, undoing the
         * shift AsyncDecoderSource applied; the same frame object is returned after its data is
         * modified.
         */
        public static Frame applyPeriodVolume(final Frame frame, final Period period) {
            final AudioClip audioClip = (AudioClip) period.getClip();
            applyVolume(frame,
                applyFades(frame.getFrameInfo(),
                    frame.getDataSize(),
                    frame.getPtsUs() - period.getStartTimeUs(),
                    audioClip.getVolumeFactor(), audioClip.getFadeIn(), audioClip.getFadeOut()
                ));
            return frame;
        }
    }
}
