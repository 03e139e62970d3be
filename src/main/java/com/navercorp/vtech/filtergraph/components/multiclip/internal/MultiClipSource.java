package com.navercorp.vtech.filtergraph.components.multiclip.internal;

import android.graphics.SurfaceTexture;
import android.opengl.EGL14;
import android.opengl.EGLContext;
import android.opengl.GLES20;
import android.os.ConditionVariable;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Log;
import android.util.Size;

import com.navercorp.vtech.commonlib.AudioProc;
import com.navercorp.vtech.filtergraph.AudioCapabilities;
import com.navercorp.vtech.filtergraph.AudioFormat;
import com.navercorp.vtech.filtergraph.ByteBufferFrameBase;
import com.navercorp.vtech.filtergraph.EosEvent;
import com.navercorp.vtech.filtergraph.FilterException;
import com.navercorp.vtech.filtergraph.FilterFormat;
import com.navercorp.vtech.filtergraph.FilterPads;
import com.navercorp.vtech.filtergraph.FilterStateException;
import com.navercorp.vtech.filtergraph.InputPad;
import com.navercorp.vtech.filtergraph.MediaEvent;
import com.navercorp.vtech.filtergraph.MediaFrame;
import com.navercorp.vtech.filtergraph.OutputPad;
import com.navercorp.vtech.filtergraph.SurfaceFilter;
import com.navercorp.vtech.filtergraph.TextureMediaFrame;
import com.navercorp.vtech.filtergraph.VideoCapabilities;
import com.navercorp.vtech.filtergraph.VideoFormat;
import com.navercorp.vtech.filtergraph.components.multiclip.AudioClip;
import com.navercorp.vtech.filtergraph.components.multiclip.ClipTimeline;
import com.navercorp.vtech.filtergraph.components.multiclip.ClipTimeline.ClipPeriod;
import com.navercorp.vtech.filtergraph.components.multiclip.FlushEvent;
import com.navercorp.vtech.filtergraph.components.multiclip.MovieClip;
import com.navercorp.vtech.filtergraph.util.ByteBufferPool;
import com.navercorp.vtech.filtergraph.util.CollectionUtils;
import com.navercorp.vtech.filtergraph.util.Stopwatch;
import com.navercorp.vtech.filtergraph.util.TexturePool;
import com.navercorp.vtech.filtergraph.util.ValueHolder;
import com.navercorp.vtech.media.codec.CodecException;
import com.navercorp.vtech.media.codec.Frame;
import com.navercorp.vtech.media.codec.FrameInfo;
import com.navercorp.vtech.media.codec.OperatingRateSelector;
import com.navercorp.vtech.media.codec.TryAgainException;
import com.navercorp.vtech.media.extractor.Extractor;
import com.navercorp.vtech.media.extractor.TrackInfo;
import com.navercorp.vtech.vodsdk.gles.EglCore;
import com.navercorp.vtech.vodsdk.gles.EglSurface;
import com.navercorp.vtech.vodsdk.gles.GlConstants;
import com.navercorp.vtech.vodsdk.gles.GlPipeline;
import com.navercorp.vtech.vodsdk.gles.GlTexture;
import com.navercorp.vtech.vodsdk.gles.OffscreenSurface;
import com.navercorp.vtech.vodsdk.renderengine.FrameBuffer;
import com.navercorp.vtech.vodsdk.renderengine.Matrix;
import com.navercorp.vtech.vodsdk.renderengine.RenderTarget;
import com.navercorp.vtech.vodsdk.renderengine.Texture;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.BrokenBarrierException;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.CyclicBarrier;
import java.util.concurrent.TimeUnit;

/**
 * The overridden filter callbacks, seekTo and setTimeline run on the caller's thread, while every
 * decoding step runs as a Runnable on one of the four worker handlers. Frame queues, error,
 * rateSelector and the extractor lists cross threads; all decoder state lives in thread-local
 * contexts.
 */
public class MultiClipSource extends SurfaceFilter {
     private final static String LOG_TAG = "MovieEditorSrcV4";

    /**
     * Both video pads advertise and later set this MIME type; frames on them carry GL textures
     * rather than pixel bytes.
     */
    private static final String VIDEO_MIME_TYPE = "video/x-raw(Memory:GLMemory)";
    private static final String AUDIO_MIME_TYPE = "audio/x-raw";

    /**
     * Pad indexes follow the order of the list built in createOutPads: two video pads, then two
     * audio pads. Each pad is bound to one fixed queue, while the thread feeding that queue can
     * change when seekTo swaps roles.
     */
    private static final int OUT_PAD_PING_VIDEO = 0;
    private static final int OUT_PAD_PONG_VIDEO = 1;
    private static final int OUT_PAD_PING_AUDIO = 2;
    private static final int OUT_PAD_PONG_AUDIO = 3;

    /**
     * Message what codes only label tasks. Both handler kinds run whatever Runnable sits in
     * msg.obj regardless of the code, and the one place a code filters anything is
     * removeMessages(MSG_RUN_DECODE_TASK) inside the decode loops.
     */
    private static final int MSG_GET_PERIOD = -2;
    private static final int MSG_REMOVE_TASKS = -1;
    private static final int MSG_WAIT_FOR_ALL_TASKS = -1;
    private static final int MSG_INSTALL_THREAD_CONTEXT = 0;
    private static final int MSG_UNINSTALL_THREAD_CONTEXT = 1;
    private static final int MSG_CREATE_DECODER_AND_RUN_TASK = 2;
    private static final int MSG_RELEASE_DECODER = 3;
    private static final int MSG_RUN_DECODE_TASK = 4;
    private static final int MSG_CLEAR_BUFFERS = 5;
    private static final int MSG_SEEK = 6;
    private static final int MSG_UPDATE_PERIOD = 7;

    // In this seek mode, frames decoded before the seek target are dropped
    private static final int SEEK_MODE_SKIP_TO_TARGET = 2;

    /**
     * Decoder frame flag bits tested with hasFlag. In reversed clips, key frames close a group of
     * buffered frames; frames flagged for drop are skipped everywhere without being output.
     */
    private static final int FRAME_FLAG_KEY = 1;
    private static final int FRAME_FLAG_DROP = 8;

    // The decoder of the next period is created this long before the period starts
    private static final long CLIP_PREPARE_TIME_US = 1000000L;

    /**
     * Forward video frames closer than this to the last kept frame are skipped. For a 60 fps clip
     * with frames at 0, 16.7 and 33.3 ms, the frame at 16.7 ms is dropped and the one at 33.3 ms
     * kept, roughly halving the rate.
     */
    private static final long MIN_FRAME_INTERVAL_US = 32000L;

    private static final Matrix BASE_MATRIX = new Matrix(GlConstants.BASE_MATRIX);

    /**
     * Replaced by setTimeline. ClipPeriod.getIndex() of its periods indexes videoExtractors and
     * audioExtractors, so the timeline and both lists must change together.
     */
    private ClipTimeline timeline;

    /**
     * Written by worker threads when a codec call fails and read on the filter thread. There,
     * process, onOutputRequest, stop, seekTo and setTimeline clear all queued tasks and rethrow
     * it. Because seekTo declares no throws clause, CodecException is unchecked. Nothing resets
     * it, so once set, each later call of those methods throws again.
     */
    private volatile CodecException error = null;

    /**
     * Turns on the begin/end trace of every task wrapped by logTask and the pool-exhaustion
     * message in the audio decode loop.
     */
    private static boolean verbose = false;

    /**
     * The ping and pong handler fields are exchanged by swapVideoHandlers and swapAudioHandlers,
     * so index 0 means the thread holding the period being played, not a fixed thread.
     */
    private Handler pingVideoHandler;
    private Handler pongVideoHandler;
    private Handler pingAudioHandler;
    private Handler pongAudioHandler;
    /**
     * One queue per output pad, filled by worker threads and drained by offerToPad on the filter
     * thread, hence the concurrent queues. A frame stays in its queue until it is offered to a pad
     * or closed by a clear task.
     */
    private final ConcurrentLinkedQueue<MediaFrame> pingVideoFrames;
    private final ConcurrentLinkedQueue<MediaFrame> pongVideoFrames;
    private final ConcurrentLinkedQueue<MediaFrame> pingAudioFrames;
    private final ConcurrentLinkedQueue<MediaFrame> pongAudioFrames;
    /**
     * Looper thread that receives SurfaceTexture frame-available callbacks. It must be separate
     * from the video threads because toMediaFrame blocks a video thread until that callback opens
     * its ConditionVariable.
     */
    private final Handler callbackHandler;
    /**
     * Captured in start2 and shared by both GL worker threads; setTimeline refuses to run while it
     * is unset.
     */
    private EGLContext eglContext;
    /**
     * One extractor per timeline period, looked up by ClipPeriod.getIndex() on the caller thread
     * when a task is posted. updateExtractors replaces both lists with new read-only ones and
     * reuses extractors of matching clips.
     */
    private List<Extractor> videoExtractors;
    private List<Extractor> audioExtractors;

    /**
     * Volatile because a video thread may replace it with the fixed 30 fps fallback after a failed
     * decoder creation. Later decoders on either video thread then use that fallback.
     */
    private volatile OperatingRateSelector rateSelector;

    /**
     * Video frame handed to the pads: a pooled 2D texture holding one decoded picture, whose close
     * function returns the texture to the thread's TexturePool.
     */
    private static class VideoFrame extends TextureMediaFrame {
        private final FrameInfo info;


        public VideoFrame(Texture texture, FrameInfo info, long ptsUs, Object userData, Runnable closeFunc) {

            super(texture, ptsUs, userData, closeFunc);

            this.info = info;
        }

        @Override
        public Size getSize() {
            // Uses the frame info built by toMediaFrame, where width and height are already
            // exchanged for 90 or 270 degree rotations.
            return new Size(info.getWidth(), info.getHeight());
        }

        @Override
        public String toString() {
            return "ptsUs=" + getTimestamp();
        }
    }

    /**
     * Audio frame handed to the pads. The generic width, height and stride accessors carry sample
     * rate, channel count and bits per sample, and closing the frame returns its buffer to the
     * audio thread's ByteBufferPool.
     */
    private static class AudioFrame extends ByteBufferFrameBase {
        private final ByteBuffer buffer;
        private final int dataSize;
        private final FrameInfo info;
        private final long ptsUs;
        private final Object userData;
        private final Runnable closeFunc;

        public AudioFrame(ByteBuffer data, int dataSize, FrameInfo info,
                long ptsUs, Object userData, Runnable closeFunc) {
            this.buffer = data;
            this.dataSize = dataSize;
            this.info = info;
            this.ptsUs = ptsUs;
            this.userData = userData;
            this.closeFunc = closeFunc;
        }

        @Override
        public int getWidth() {
            return info.getSampleRate();
        }

        @Override
        public int getHeight() {
            return info.getChannelCount();
        }

        @Override
        public int getStride() {
            return info.getBitsPerSample();
        }

        @Override
        public ByteBuffer getBuffer() {
            return this.buffer;
        }

        @Override
        public int getSize() {
            // Number of PCM bytes copied from the decoded frame, which is the valid range between
            // position and limit of the flipped buffer.
            return this.dataSize;
        }

        @Override
        public void close() throws Exception {
            // Until consumers close frames, their buffers stay out of the pool. Once the pool has
            // none available, decodeAudioFrames pauses and retries every 10 ms.
            closeFunc.run();
        }

        @Override
        public long getTimestamp() {
            return this.ptsUs;
        }

        @Override
        public Object getPayload() {
            return this.userData;
        }
    }

    /**
     * Per-thread decoding state, created and touched only on the owning worker thread through the
     * thread-locals. period is null whenever decoder is null, and seekPtsUs and seekMode hold -1
     * when no seek is pending. clipStarted records that the next period was already handed to the
     * other thread, and pendingFrame is the latest frame decoded before a seek target.
     */
    private static class ThreadContext {
        public ClipPeriod period;
        public MovieEditorDecoder decoder;
        public long seekPtsUs;
        public int seekMode;
        public boolean clipStarted;
        public Frame pendingFrame;
    }

    /**
     * Video state. The decoder writes into surfaceTexture, whose external texture renderer copies
     * through frameBuffer into pooled textures. pendingFrames buffers reversed-clip frames until a
     * key frame, and lastPtsUs is the timestamp of the last kept forward frame, or -1 when there
     * is none.
     */
    private static class VideoThreadContext extends ThreadContext {
        public SurfaceTexture surfaceTexture;
        public ConditionVariable frameAvailable;
        public ConcurrentLinkedQueue<MediaFrame> frameQueue;
        public Texture texture;
        public FrameBuffer frameBuffer;
        public GlPipeline renderer;
        public TexturePool texturePool;
        public List<MediaFrame> pendingFrames;
        public long lastPtsUs;

        private VideoThreadContext() {
            super();
        }
    }

    /**
     * Audio state: frameQueue is the pad queue this thread currently feeds, and bufferPool
     * supplies the buffers of each AudioFrame.
     */
    private static class AudioThreadContext extends ThreadContext {
        public ConcurrentLinkedQueue<MediaFrame> frameQueue;
        public ByteBufferPool bufferPool;

        private AudioThreadContext() {
            super();
        }
    }

    /**
     * Static thread-locals shared by both threads of a kind and by all instances. A task reads the
     * context of whichever thread runs it, so choosing the handler is what chooses the context.
     */
    private final static ThreadLocal<VideoThreadContext> videoContext = new ThreadLocal<>();
    private final static ThreadLocal<AudioThreadContext> audioContext = new ThreadLocal<>();

    /**
     * Opens every extractor first, so a failing clip leaves no threads or queues behind. Only the
     * callback looper thread starts here; the four worker threads wait for start2.
     */
    public MultiClipSource(ClipTimeline timeline, OperatingRateSelector rateSelector) throws IOException {
        this.timeline = timeline;

        openExtractors();

        this.rateSelector = rateSelector;

        pingVideoFrames = new ConcurrentLinkedQueue<>();
        pongVideoFrames = new ConcurrentLinkedQueue<>();

        pingAudioFrames = new ConcurrentLinkedQueue<>();
        pongAudioFrames = new ConcurrentLinkedQueue<>();

        callbackHandler = createLooperHandler("st_cb");
    }

    /**
     * createVideoExtractors and createAudioExtractors release what they opened themselves on
     * IOException, so a non-null list in the catch block is a fully opened earlier list. For
     * example, when audio fails, the complete video list is released here before rethrowing.
     */
    private void openExtractors() throws IOException {

        try {
            videoExtractors = createVideoExtractors(timeline);
            audioExtractors = createAudioExtractors(timeline);
        } catch (Exception e) {

            if (videoExtractors != null) {
                for (Extractor extractor : videoExtractors) {
                    extractor.release();
                }
            }

            if (audioExtractors != null) {
                for (Extractor extractor : audioExtractors) {
                    extractor.release();
                }
            }

            throw e;
        }
    }

    /**
     * Creates one video extractor per entry of getClips(), in that order, and returns the list
     * read-only. On IOException the extractors already opened are released before rethrowing.
     */
    private static List<Extractor> createVideoExtractors(ClipTimeline timeline) throws IOException {
        List<Extractor> list = new ArrayList<>();

        try {

            for (MovieClip clip : timeline.getClips()) {
                list.add(new VideoExtractorFactory(clip).createExtractor());
            }

        } catch (IOException e) {
            for (Extractor extractor : list) {
                extractor.release();
            }
            throw  e;
        }

        return Collections.unmodifiableList(list);
    }

    /**
     * Audio counterpart of createVideoExtractors, built with AudioExtractorFactory for the same
     * clips.
     */
    private static List<Extractor> createAudioExtractors(ClipTimeline timeline) throws IOException {
        List<Extractor> list = new ArrayList<>();

        try {

            for (MovieClip clip : timeline.getClips()) {
                list.add(new AudioExtractorFactory(clip).createExtractor());
            }

        } catch (IOException e) {
            for (Extractor extractor : list) {
                extractor.release();
            }
            throw  e;
        }

        return Collections.unmodifiableList(list);
    }

    /**
     * Tells whether the position lies where the period returned by getPeriodAt already overlaps
     * the start of the next period, so both must be decoded. If getPeriodAt returns a period A for
     * 4.5 s and the next period starts at 4.0 s, the result is true; at 3.9 s it is false. Exactly
     * at the timeline duration it returns false without looking up a period.
     */
    private static boolean hasPeriodStartedAt(ClipTimeline timeline, long ptsInTimelineUs) {
        if (ptsInTimelineUs == timeline.getDurationUs()) {
            return false;
        }

        ClipPeriod period = timeline.getPeriodAt(ptsInTimelineUs);

        return !period.isLast() && period.getNextPeriod().getStartTimeUs() <= ptsInTimelineUs;
    }

    /**
     * Swaps in a new timeline and repositions playback at positionUs. Decoders and extractors are
     * kept when the clip sequence is unchanged and the threads already hold the clips needed at
     * the position. Otherwise all decoders are released and recreated by seeking. The caller
     * blocks while each thread's period is read and while queued tasks are awaited.
     */
    public void setTimeline(ClipTimeline newTimeline, long positionUs) throws IOException {
        if (eglContext == null || eglContext == EGL14.EGL_NO_CONTEXT) {
            // Requires start2 to have run, since the worker threads and their contexts exist only
            // after it.
            throw new IllegalStateException();
        }

        if (error != null) {
            removeAllTasks();
            throw error;
        }

        // Stops all running and queued work first, so the periods read next stay put while the
        // timeline changes.
        removeAllTasks();

        // Read before the timeline is replaced. These period objects belong to the old timeline,
        // so later checks compare their clips by uuid and path rather than comparing periods with
        // ==.
        ClipPeriod pingVideoPeriod = getVideoPeriod(0);
        ClipPeriod pongVideoPeriod = getVideoPeriod(1);

        ClipPeriod pingAudioPeriod = getAudioPeriod(0);
        ClipPeriod pongAudioPeriod = getAudioPeriod(1);

        // Needs the old timeline to find reusable extractors, so it runs before the timeline field
        // changes. On IOException the old timeline and extractors stay in place.
        updateExtractors(timeline, newTimeline);

        ClipTimeline oldTimeline = timeline;

        this.timeline = newTimeline;

        // The fast path applies only when both timelines list the same clips in the same order.
        if (!timelinesDiffer(newTimeline, oldTimeline)) {
            ClipPeriod seekPeriod = timeline.getPeriodAt(positionUs);

            //noinspection StatementWithEmptyBody
            if (pingVideoPeriod != null && isSameVideoClip(pingVideoPeriod.getClip(), seekPeriod.getClip())
                    && pingAudioPeriod != null && isSameAudioClip(pingAudioPeriod.getClip(), seekPeriod.getClip())) {

                // Seek inside current available clips. No need to restart decoders
                if (hasPeriodStartedAt(timeline, positionUs)) {

                    // In an overlap, the pong threads must already hold the clip of the following
                    // period too; otherwise seekPeriod is cleared and the full reset below runs.
                    ClipPeriod nextSeekPeriod = seekPeriod.getNextPeriod();

                    //noinspection StatementWithEmptyBody
                    if (pongVideoPeriod != null && isSameVideoClip(pongVideoPeriod.getClip(), nextSeekPeriod.getClip())
                            && pongAudioPeriod != null && isSameAudioClip(pongAudioPeriod.getClip(), nextSeekPeriod.getClip())) {

                    } else {
                        seekPeriod = null;
                    }
                }
            } else {
                // Reset video and audio decoders

                seekPeriod = null;
            }

            if (seekPeriod != null) {

                // Hands the new timeline's period objects to the existing decoders through
                // setClip, keeping the decoders themselves.
                postVideoPeriod(0, seekPeriod);
                postAudioPeriod(0, seekPeriod);

                if (hasPeriodStartedAt(timeline, positionUs)) {
                    ClipPeriod nextSeekPeriod = seekPeriod.getNextPeriod();

                    postVideoPeriod(1, nextSeekPeriod);
                    postAudioPeriod(1, nextSeekPeriod);
                } else {

                    // Outside an overlap, the pong threads' look-ahead decoders and queued frames
                    // are dropped. Slot 0 will request the next period again when its frames reach
                    // the prepare threshold.
                    releaseVideoDecoder(1);
                    releaseAudioDecoder(1);

                    clearVideoBuffers(1);
                    clearAudioBuffers(1);
                }

                // Blocks until every thread has run the tasks posted so far, before the seeks are
                // queued.
                waitForAllTasks();

                if (!hasPeriodStartedAt(timeline, positionUs)) {
                    // clipStarted false lets slot 0 hand the next period to slot 1 when its frames
                    // reach the prepare threshold.
                    seekVideo(0, seekPeriod, positionUs, SEEK_MODE_SKIP_TO_TARGET, false);

                    seekAudio(0, seekPeriod, positionUs, SEEK_MODE_SKIP_TO_TARGET, false);
                } else {
                    ClipPeriod nextSeekPeriod = seekPeriod.getNextPeriod();

                    // In an overlap, slot 1 is seeded with the next period directly, so slot 0
                    // gets clipStarted true and will not request that period a second time.
                    seekVideo(0, seekPeriod, positionUs, SEEK_MODE_SKIP_TO_TARGET, true);
                    seekVideo(1, nextSeekPeriod, positionUs, SEEK_MODE_SKIP_TO_TARGET, false);

                    seekAudio(0, seekPeriod, positionUs, SEEK_MODE_SKIP_TO_TARGET, true);
                    seekAudio(1, nextSeekPeriod, positionUs, SEEK_MODE_SKIP_TO_TARGET, false);
                }

                return;
            }
        }

        // Full reset: every decoder and queued frame goes, and seekVideo and seekAudio create
        // fresh decoders because the slots are empty.
        releaseAllDecoders();
        clearAllBuffers();

        waitForAllTasks();

        ClipPeriod seekPeriod = timeline.getPeriodAt(positionUs);

        if (hasPeriodStartedAt(timeline, positionUs)) {
            ClipPeriod nextSeekPeriod = seekPeriod.getNextPeriod();

            seekVideo(0, seekPeriod, positionUs, SEEK_MODE_SKIP_TO_TARGET, true);
            seekVideo(1, nextSeekPeriod, positionUs, SEEK_MODE_SKIP_TO_TARGET, false);

            seekAudio(0, seekPeriod, positionUs, SEEK_MODE_SKIP_TO_TARGET, true);
            seekAudio(1, nextSeekPeriod, positionUs, SEEK_MODE_SKIP_TO_TARGET, false);
        } else {
            seekVideo(0, seekPeriod, positionUs, SEEK_MODE_SKIP_TO_TARGET, false);

            seekAudio(0, seekPeriod, positionUs, SEEK_MODE_SKIP_TO_TARGET, false);
        }
    }

    /**
     * Builds extractor lists aligned with the new timeline's periods, reusing an old extractor
     * wherever the same clip appears. With old clips [A, B, C] and new [B, D], the new list is
     * [old B, new D], and A and C are released. If opening D fails, only newly opened extractors
     * are released and the old lists remain in use.
     */
    private void updateExtractors(ClipTimeline oldTimeline, ClipTimeline newTimeline)
            throws IOException {

        List<Extractor> newVideoExtractorList = new ArrayList<>();
        List<Extractor> newAudioExtractorList = new ArrayList<>();

        // Copies are taken because the bookkeeping below removes entries and the fields hold
        // read-only lists.
        List<Extractor> oldVideoExtractorList = new ArrayList<>(videoExtractors);
        List<Extractor> oldAudioExtractorList = new ArrayList<>(audioExtractors);

        try {
            mapVideoExtractors(oldTimeline, oldVideoExtractorList, newTimeline, newVideoExtractorList);
            mapAudioExtractors(oldTimeline, oldAudioExtractorList, newTimeline, newAudioExtractorList);
        } catch (IOException e) {
            // Removing the reused extractors leaves only those opened during this call, and only
            // those are released on failure.
            newVideoExtractorList.removeAll(oldVideoExtractorList);
            newAudioExtractorList.removeAll(oldAudioExtractorList);

            for (Extractor extractor : newVideoExtractorList) {
                extractor.release();
            }

            for (Extractor extractor : newAudioExtractorList) {
                extractor.release();
            }

            throw e;
        }

        // Extractors carried into the new lists must stay open, so only old ones that were not
        // reused are released.
        oldVideoExtractorList.removeAll(newVideoExtractorList);
        oldAudioExtractorList.removeAll(newAudioExtractorList);

        for (Extractor extractor : oldVideoExtractorList) {
            extractor.release();
        }

        for (Extractor extractor : oldAudioExtractorList) {
            extractor.release();
        }

        videoExtractors = Collections.unmodifiableList(newVideoExtractorList);
        audioExtractors = Collections.unmodifiableList(newAudioExtractorList);
    }

    /**
     * For each new period, takes the extractor of the first old period whose clip matches as a
     * video clip, or opens a new one. Video matching ignores reversal, so a clip that only flips
     * direction keeps its video extractor while mapAudioExtractors opens a new audio one for it.
     */
    private void mapVideoExtractors(ClipTimeline oldTimeline,
                                    List<Extractor> oldVideoExtractorList,
                                    ClipTimeline newTimeline,
                                    List<Extractor> newVideoExtractorList) throws IOException {
        for (ClipPeriod newPeriod : newTimeline.getPeriods()) {
            final MovieClip clip = newPeriod.getClip();
            ClipPeriod oldPeriod = CollectionUtils.find(oldTimeline.getPeriods(), new CollectionUtils.Predicate<ClipPeriod>() {
                @Override
                public boolean apply(ClipPeriod period) {
                    return isSameVideoClip(clip, period.getClip());
                }
            });

            if (oldPeriod == null) {
                newVideoExtractorList.add(new VideoExtractorFactory(clip).createExtractor());
            } else {
                // The old period's index is its position in the old extractor list.
                newVideoExtractorList.add(oldVideoExtractorList.get(oldPeriod.getIndex()));
            }
        }
    }

    /**
     * Audio counterpart of mapVideoExtractors, matching with isSameAudioClip.
     */
    private void mapAudioExtractors(ClipTimeline oldTimeline,
                                    List<Extractor> oldAudioExtractorList,
                                    ClipTimeline newTimeline,
                                    List<Extractor> newAudioExtractorList) throws IOException {
        for (ClipPeriod newPeriod : newTimeline.getPeriods()) {
            final MovieClip clip = newPeriod.getClip();
            ClipPeriod oldPeriod = CollectionUtils.find(oldTimeline.getPeriods(), new CollectionUtils.Predicate<ClipPeriod>() {
                @Override
                public boolean apply(ClipPeriod period) {
                    return isSameAudioClip(clip, period.getClip());
                }
            });

            if (oldPeriod == null) {
                newAudioExtractorList.add(new AudioExtractorFactory(clip).createExtractor());
            } else {
                newAudioExtractorList.add(oldAudioExtractorList.get(oldPeriod.getIndex()));
            }
        }
    }


    /**
     * True when the period counts differ or any position holds a clip that differs as video or as
     * audio. Order matters, so the same clips in another order count as different.
     */
    private static boolean timelinesDiffer(ClipTimeline lhs, ClipTimeline rhs) {
        List<ClipPeriod> lhsPeriodList = lhs.getPeriods();
        List<ClipPeriod> rhsPeriodList = rhs.getPeriods();

        if (lhsPeriodList.size() != rhsPeriodList.size()) {
            return true;
        }

        for (int i = 0; i < rhsPeriodList.size(); ++i) {
            ClipPeriod lhsPeriod = lhsPeriodList.get(i);
            ClipPeriod rhsPeriod = rhsPeriodList.get(i);

            if (!isSameVideoClip(lhsPeriod.getClip(), rhsPeriod.getClip())
                || !isSameAudioClip(lhsPeriod.getClip(), rhsPeriod.getClip())) {
                return true;
            }
        }

        return false;
    }

    /**
     * Clips match when they are the same object or share both uuid and path, compared by content.
     */
    private static boolean isSameVideoClip(MovieClip lhs, MovieClip rhs) {
        if (lhs == rhs) {
            return true;
        }

        return lhs.getUuid().contentEquals(rhs.getUuid())
                && lhs.getPath().contentEquals(rhs.getPath());
    }

    /**
     * As isSameVideoClip, but the reversal flag must also match.
     */
    private static boolean isSameAudioClip(MovieClip lhs, MovieClip rhs) {
        if (lhs == rhs) {
            return true;
        }

        return lhs.getUuid().contentEquals(rhs.getUuid())
                && lhs.getPath().contentEquals(rhs.getPath())
                && lhs.isReversed() == rhs.isReversed();
    }

    /**
     * Retargets the slot's existing decoder to a period object of the new timeline without
     * reseeking. The held pendingFrame belongs to the old position, so it is skipped first.
     * setTimeline posts this only after finding that the slot holds a matching period.
     */
    private void postVideoPeriod(int idx, final ClipPeriod period) {
        final Handler handler = videoHandler(idx);
        final ThreadLocal<VideoThreadContext> contextLocal = videoContextOf(idx);

        postTask(handler, MSG_UPDATE_PERIOD, logTask(new Runnable() {
            @Override
            public void run() {
                VideoThreadContext context = contextLocal.get();
                if (context == null) {
                    throw new IllegalStateException("");
                }

                if (context.pendingFrame != null) {
                    context.pendingFrame.skip();
                    context.pendingFrame = null;
                }

                context.decoder.setClip(period);

                context.period = period;
            }
        }, "execVideoUpdatePeriod()"));
    }

    /**
     * Audio counterpart of postVideoPeriod. Audio threads never set pendingFrame, so nothing is
     * skipped here.
     */
    private void postAudioPeriod(int idx, final ClipPeriod period) {
        final Handler handler = audioHandler(idx);
        final ThreadLocal<AudioThreadContext> contextLocal = audioContextOf(idx);

        postTask(handler, MSG_UPDATE_PERIOD, logTask(new Runnable() {
            @Override
            public void run() {
                AudioThreadContext context = contextLocal.get();
                if (context == null) {
                    throw new IllegalStateException("");
                }

                context.decoder.setClip(period);

                context.period = period;
            }
        }, "execAudioUpdatePeriod()"));
    }

    /**
     * Queues release tasks on all four threads without waiting; callers follow with
     * waitForAllTasks when the releases must be finished.
     */
    private void releaseAllDecoders() {
        releaseVideoDecoder(0);
        releaseVideoDecoder(1);

        releaseAudioDecoder(0);
        releaseAudioDecoder(1);
    }

    /**
     * Queues clear tasks on all four threads; these close every frame not yet offered to a pad.
     */
    private void clearAllBuffers() {
        clearVideoBuffers(0);
        clearVideoBuffers(1);

        clearAudioBuffers(0);
        clearAudioBuffers(1);
    }

    /**
     * A pure source with no input pads, which is why onEvent is never expected to be called.
     */
    @Override
    protected List<InputPad> createInPads() {
        return Collections.emptyList();
    }

    /**
     * The list order fixes the pad indexes used by the OUT_PAD constants. Both video pads accept
     * up to 3840 pixels per side and 240 fps; both audio pads accept 16-bit samples at 8 to 48
     * kHz.
     */
    @Override
    protected List<OutputPad> createOutPads() {

        return Arrays.asList(
                new OutputPad(
                        new VideoCapabilities.VideoCapabilitiesBuilder()
                                .setMimeType(VIDEO_MIME_TYPE)
                                .setFrameRateRange(1, 240)
                                .setHeightRange(1, 3840)
                                .setWidthRange(1, 3840)
                                .build()
                ),
                new OutputPad(
                        new VideoCapabilities.VideoCapabilitiesBuilder()
                                .setMimeType(VIDEO_MIME_TYPE)
                                .setFrameRateRange(1, 240)
                                .setHeightRange(1, 3840)
                                .setWidthRange(1, 3840)
                                .build()
                ),
                new OutputPad(
                        new AudioCapabilities.AudioCapabilitiesBuilder()
                                .setMimeType(AUDIO_MIME_TYPE)
                                .setChannels(1, new int[]{2})
                                .setRateRange(8000, 48000)
                                .addFormat(16)
                                .build()
                ),
                new OutputPad(
                        new AudioCapabilities.AudioCapabilitiesBuilder()
                                .setMimeType(AUDIO_MIME_TYPE)
                                .setChannels(1, new int[]{2})
                                .setRateRange(8000, 48000)
                                .addFormat(16)
                                .build()
                )
        );
    }

    /**
     * Runs on the filter thread with the graph's EGL context current. The GL worker threads build
     * contexts that share it, so their textures are usable downstream. Only slot 0 gets a decoder,
     * for the first period; slot 1 stays idle until slot 0 hands it the next period. Assumes the
     * timeline has at least one period.
     */
    @Override
    protected boolean start2() throws FilterException {
        eglContext = EGL14.eglGetCurrentContext();

        pingVideoHandler = createGlThreadHandler("PingVideo", eglContext);
        pongVideoHandler = createGlThreadHandler("PongVideo", eglContext);

        pingAudioHandler = createThreadHandler("PingAudio");
        pongAudioHandler = createThreadHandler("PongAudio");

        initThreads();

        createVideoDecoder(0, timeline.getPeriods().get(0));

        createAudioDecoder(0, timeline.getPeriods().get(0));

        return true;
    }

    /**
     * The installs are posted to all four threads, and waitForAllTasks returns only after each has
     * run, so every context exists before decoder tasks are posted.
     */
    private void initThreads() {
        installVideoContext(0);
        installVideoContext(1);

        installAudioContext(0);
        installAudioContext(1);

        waitForAllTasks();
    }

    /**
     * msgWhat labels the message; the handler runs r when the message is dispatched.
     */
    private static void postTask(Handler handler, int msgWhat, Runnable r) {
        handler.sendMessage(handler.obtainMessage(msgWhat, r));
    }

    private static void postTaskDelayed(Handler handler, int msgWhat, Runnable r, long delayMillis) {
        handler.sendMessageDelayed(handler.obtainMessage(msgWhat, r), delayMillis);
    }

    /**
     * Builds the video context on its GL thread, where the worker's EGL context is current, so all
     * GL objects belong to it. Does nothing if the thread already has a context.
     */
    private void installVideoContext(int idx) {
        final Handler handler = videoHandler(idx);
        final ThreadLocal<VideoThreadContext> contextLocal = videoContextOf(idx);
        final ConcurrentLinkedQueue<MediaFrame> frameQueue = videoFrameQueue(idx);
        final String tag = idx == 0 ? "Ping" : "Pong";

        postTask(handler, MSG_INSTALL_THREAD_CONTEXT, logTask(new Runnable() {

            @Override
            public void run() {
                VideoThreadContext context = contextLocal.get();

                if (context == null) {

                    // Opened by the frame-available callback on callbackHandler and waited on by
                    // toMediaFrame.
                    final ConditionVariable frameAvailable = new ConditionVariable();
                    Texture texture = Texture.create(Texture.Type.TEXTURE_EXT, 0, 0);
                    SurfaceTexture surfaceTexture = new SurfaceTexture(texture.getHandle());
                    surfaceTexture.setOnFrameAvailableListener(new SurfaceTexture.OnFrameAvailableListener() {
                        @Override
                        public void onFrameAvailable(SurfaceTexture surfaceTexture) {
                            frameAvailable.open();
                        }
                    }, MultiClipSource.this.callbackHandler);

                    FrameBuffer frameBuffer = FrameBuffer.create(tag + "Fb");
                    GlPipeline renderer = new GlPipeline(new GlTexture(GlTexture.TextureTarget.TEXTURE_EXT));

                    // Initial capacity only; createVideoDecoder and seekVideo resize the pool to 8
                    // or 60 depending on clip direction.
                    TexturePool texturePool = new TexturePool(8);

                    List<MediaFrame> pendingFrames = new ArrayList<>();

                    context = new VideoThreadContext();
                    context.surfaceTexture = surfaceTexture;
                    context.frameAvailable = frameAvailable;
                    context.texture = texture;
                    context.frameQueue = frameQueue;
                    context.frameBuffer = frameBuffer;
                    context.renderer = renderer;
                    context.texturePool = texturePool;
                    context.pendingFrames = pendingFrames;
                    context.lastPtsUs = -1;

                    // With no decoder yet, this only puts the seek fields and flags into their
                    // idle values of -1 and false.
                    releaseDecoder(context);

                    contextLocal.set(context);

                    // Stays bound for the thread's life; toMediaFrame only attaches and detaches
                    // render targets.
                    frameBuffer.bind();
                }
            }
        }, "installVideoThreadContext()"));
    }

    /**
     * Frees the thread's GL objects on the thread that created them and closes queued frames,
     * returning their textures. The latch counts down even when no context exists, so release()
     * does not wait on a thread that had nothing to free.
     */
    private void uninstallVideoContext(int idx, final CountDownLatch latch) {
        final Handler handler = videoHandler(idx);
        final ThreadLocal<VideoThreadContext> contextLocal = videoContextOf(idx);

        postTask(handler, MSG_UNINSTALL_THREAD_CONTEXT, logTask(new Runnable() {
            @Override
            public void run() {
                VideoThreadContext context = contextLocal.get();
                if (context != null) {
                    context.surfaceTexture.release();
                    context.texture.release();
                    context.frameBuffer.unbind();
                    context.frameBuffer.release();
                    context.renderer.release(true);

                    for (MediaFrame frame : context.frameQueue) {
                        try {
                            frame.close();
                        } catch (Exception e) {
                        }
                    }

                    context.frameQueue.clear();

                    context.texturePool.clear();

                    releaseDecoder(context);

                    contextLocal.remove();
                }

                latch.countDown();
            }
        }, "uninstallVideoThreadContext()"));
    }

    /**
     * Queues creation of a decoder for period on slot idx, followed by its skip stage. The
     * extractor is looked up now, on the caller thread. If the slot is still finishing an earlier
     * period, the task re-posts itself every 10 ms until that decoder is released; asking again
     * for the period the slot already holds throws.
     */
    private void createVideoDecoder(final int idx, final ClipPeriod period) {
        final Handler handler = videoHandler(idx);
        final ThreadLocal<VideoThreadContext> contextLocal = videoContextOf(idx);
        final Extractor extractor = videoExtractors.get(period.getIndex());

        postTask(handler, MSG_CREATE_DECODER_AND_RUN_TASK, logTask(new Runnable() {
            @Override
            public void run() {
                VideoThreadContext context = contextLocal.get();
                if (context == null) {
                    throw new IllegalStateException("");
                }

                // For example, slot 1 playing period 1 asks slot 0 for period 2 while slot 0 is
                // still draining period 0; the request waits until period 0's EOS releases that
                // decoder.
                if (context.decoder != null) {
                    if (context.period == period) {
                        throw new IllegalStateException("");
                    }

                    postTaskDelayed(handler, MSG_CREATE_DECODER_AND_RUN_TASK, logTask(this, "execVideoCreateDecoderAndRunTask()"), 10);
                    return;
                }

                Stopwatch stopwatch = new Stopwatch(true);

                ClipExtractor clipExtractor = new ClipExtractorFactory(extractor, period).createClipExtractor();

                VideoDecoder decoder = null;

                try {
                    decoder = new DecoderFactory(clipExtractor, rateSelector,
                            context.surfaceTexture).createDecoder();

                } catch (CodecException e) {
                    Log.w("MovieEditorSrcV4", "Codec create has failed. using fallback.");

                    // Retry with a fixed 30 fps operating rate
                    rateSelector = (TrackInfo info) -> {
                        return 30;
                    };

                    try {
                        decoder = new DecoderFactory(clipExtractor, rateSelector,
                                context.surfaceTexture).createDecoder();
                    } catch (CodecException e2) {
                        Log.e("MovieEditorSrcV4", "Codec creation fallback also has failed.");
                        // Parked for the filter thread to rethrow. This slot keeps no decoder, so
                        // no further tasks are posted for it.
                        error = e2;
                        return;
                    }
                }

                context.decoder = decoder;
                context.period = period;

                Log.d(LOG_TAG, Thread.currentThread().getName() + "Thread: create decoder took "+ stopwatch.elapsed(TimeUnit.MICROSECONDS) / 1000F + " ms");


                // Reversed clips buffer a whole key-frame group in pendingFrames before output, so
                // they get 60 textures instead of 8.
                if (!period.getClip().isReversed()) {
                    context.texturePool.resize(8);
                } else {
                    context.texturePool.resize(60);
                }

                skipInvalidVideoFrames(idx);
            }
        }, "execVideoCreateDecoderAndRunTask()"));
    }

    /**
     * First decoding stage after a decoder is created or seeked: pulls one frame per task until
     * one reaches the seek target, then starts decodeVideoFrames. It re-posts itself after 1 ms
     * when the decoder has nothing yet, after 10 ms when no pooled texture is free, and at once
     * after a dropped frame.
     */
    private void skipInvalidVideoFrames(final int idx) {
        final Handler handler = videoHandler(idx);
        final ThreadLocal<VideoThreadContext> contextLocal = videoContextOf(idx);
        final int otherIdx = otherIndex(idx);

        postTask(handler, MSG_CREATE_DECODER_AND_RUN_TASK, logTask(new Runnable() {
            @Override
            public void run() {
                VideoThreadContext context = contextLocal.get();
                if (context == null) {
                    throw new IllegalStateException("");
                }

                if (!context.texturePool.hasAvailable()) {
                    Log.w("MovieEditorSrcV4", "texture pool is not supposed to be unavailable during the skip tasks; the availability of pool will be checked again very soon");

                    postTaskDelayed(handler, MSG_CREATE_DECODER_AND_RUN_TASK, this, 10);
                    return;
                }

                Frame frame;

                try {
                    frame = context.decoder.readFrame();
                } catch (TryAgainException e) {
                    postTaskDelayed(handler, MSG_CREATE_DECODER_AND_RUN_TASK, this, 1);
                    return;
                } catch (CodecException e) {
                    Log.e("MovieEditorSrcV4", "Codec receiveFrame has failed.", e);
                    error = e;
                    return;
                }

                // EOS arrived before any frame reached the target. The last pre-target frame is
                // still emitted, so a seek near the end of a period still shows a picture.
                if (frame == Frame.eosFrame()) {

                    if (context.pendingFrame != null) {

                        MediaFrame lastFrame = toMediaFrame(context.pendingFrame, idx);

                        context.frameQueue.add(lastFrame);

                        context.pendingFrame = null;

                    } else {
                        // EoS reached before any frame was decoded
                        Log.e("MovieEditorSrcV4", Thread.currentThread().getName() + ": We meet EoS during codec creation");
                    }


                    // If this is not the last period, the next period is requested on the other
                    // slot unless that already happened, and a FlushEvent marks the end of this
                    // slot's period. The last period ends with an EosEvent instead.
                    if (!context.period.isLast()) {
                        if (!context.clipStarted) {
                            createVideoDecoder(otherIdx, context.period.getNextPeriod());
                        }

                        context.frameQueue.add(new FlushEvent());

                    } else {
                        context.frameQueue.add(new EosEvent(MediaFrame.FrameType.VIDEO));
                    }

                    // Clears decoder and period, which lets a waiting createVideoDecoder for this
                    // slot proceed.
                    releaseDecoder(context);
                    return;
                }

                if (hasFlag(frame.getFlags(), FRAME_FLAG_DROP)) {
                    frame.skip();

                    postTask(handler, MSG_CREATE_DECODER_AND_RUN_TASK, this);
                    return;
                }

                long ptsUs = frame.getPtsUs();

                // Pre-target frames are held one at a time, each replacing and skipping the
                // previous. Seeking to 2.0 s from a key frame at 1.5 s in a 30 fps clip holds 1.5
                // s, then 1.533 s and so on, until the frame at 2.0 s passes. Modes other than
                // SEEK_MODE_SKIP_TO_TARGET let the first frame through.
                if (context.seekMode == SEEK_MODE_SKIP_TO_TARGET
                        && ptsUs < context.seekPtsUs) {
                    if (context.pendingFrame != null) {
                        context.pendingFrame.skip();
                    }

                    context.pendingFrame = frame;
                    postTask(handler, MSG_CREATE_DECODER_AND_RUN_TASK, this);
                    return;
                }

                // Unlike the audio skip stage, seekMode and seekPtsUs stay set here, because
                // decodeVideoFrames still drops reversed-clip frames before the target.
                MediaFrame mediaFrame = toMediaFrame(frame, idx);

                if (context.period.getClip().isReversed()) {
                    context.pendingFrames.add(mediaFrame);
                } else {
                    context.frameQueue.add(mediaFrame);
                }

                context.pendingFrame = null;

                decodeVideoFrames(idx);
            }
        }, "execVideoSkipUntilValidFrameTask()"));
    }

    /**
     * Turns one decoded frame into a pooled 2D texture frame on the video thread. frameAvailable
     * is closed before the frame is closed, so block() waits for this frame's callback rather than
     * an earlier one; the code relies on closing the frame to deliver it to surfaceTexture. The
     * image is then latched, drawn with the surface transform into a texture from the pool, and
     * released.
     */
    private MediaFrame toMediaFrame(Frame frame, int idx) {
        VideoThreadContext threadContext = videoContextOf(idx).get();
        FrameInfo frameInfo = frame.getFrameInfo();
        long ptsUs = frame.getPtsUs();

        threadContext.frameAvailable.close();
        frame.close();
        threadContext.frameAvailable.block();
        threadContext.surfaceTexture.updateTexImage();

        Matrix stTransform = new Matrix();
        threadContext.surfaceTexture.getTransformMatrix(stTransform.m);

        // Swap the dimensions of rotated frames
        int rotation = frame.getFrameInfo().getRotation();

        // A 1920x1080 frame rotated by 90 degrees is rendered into a 1080x1920 texture, with the
        // strides swapped the same way.
        if (rotation == 90 || rotation == 270) {

            frameInfo = FrameInfo.createVideoFrameInfo(frameInfo.getHeight(),
                    frameInfo.getWidth(),
                    frameInfo.getStrideHeight(),
                    frameInfo.getStrideWidth(),
                    frameInfo.getColorFormat());

        }

        final TexturePool texturePool = threadContext.texturePool;

        // Callers check hasAvailable() before decoding, so a texture is expected to be free here.
        Texture texture = texturePool.obtain(frameInfo.getWidth(), frameInfo.getHeight());

        RenderTarget renderTarget = RenderTarget.create(texture);
        threadContext.frameBuffer.attach(renderTarget);

        // Clears the attached pooled texture before drawing over it.
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);

        GLES20.glViewport(0, 0, frameInfo.getWidth(), frameInfo.getHeight());
        threadContext.renderer.draw(threadContext.texture.getHandle(), stTransform.m);

        threadContext.frameBuffer.detach();
        threadContext.surfaceTexture.releaseTexImage();

        // The clip is attached as payload so consumers can tell which clip a frame came from;
        // closing the frame recycles the texture into this thread's pool.
        MediaFrame mediaFrame = new VideoFrame(texture, frameInfo, ptsUs,
                threadContext.period.getClip(),
                () -> texturePool.recycle(texture));

        // Submits the draw before the texture is handed to another thread's context.
        GLES20.glFlush();

        return mediaFrame;
    }

    /**
     * Steady-state video decoding. Each task emits at most one frame and re-posts itself at once,
     * while skipped frames just loop. When no texture is free or the decoder has nothing ready,
     * the task re-posts itself after 10 ms. The loop also starts the next period's decoder on the
     * other slot and ends the period on EOS.
     */
    private void decodeVideoFrames(final int idx) {
        final Handler handler = videoHandler(idx);
        final ThreadLocal<VideoThreadContext> contextLocal = videoContextOf(idx);
        final int otherIdx = otherIndex(idx);

        postTask(handler, MSG_RUN_DECODE_TASK, logTask(new Runnable() {
            @Override
            public void run() {
                VideoThreadContext context = contextLocal.get();
                if (context == null) {
                    throw new IllegalStateException("");
                }

                //Remove duplication when clip is switched.
                handler.removeMessages(MSG_RUN_DECODE_TASK);

                while (true) {
                    if (!context.texturePool.hasAvailable()) {
                        break;
                    }

                    Frame frame;

                    try {
                        frame = context.decoder.readFrame();
                    } catch (TryAgainException e) {
                        break;
                    } catch (CodecException e) {
                        Log.e("MovieEditorSrcV4", "Codec receiveFrame has failed.", e);
                        error = e;
                        return;
                    }

                    // On EOS, a reversed clip's buffered group is flushed first, so its frames
                    // come before the FlushEvent or EosEvent.
                    if (frame == Frame.eosFrame()) {


                        if (context.period.getClip().isReversed()) {
                            drainSortedFrames(context.pendingFrames, context.frameQueue);
                        }

                        if (!context.period.isLast()) {
                            if (!context.clipStarted) {
                                createVideoDecoder(otherIdx, context.period.getNextPeriod());
                            }

                            context.frameQueue.add(new FlushEvent());
                        } else {

                            context.frameQueue.add(new EosEvent(MediaFrame.FrameType.VIDEO));
                        }

                        releaseDecoder(context);
                        return;
                    }

                    if (hasFlag(frame.getFlags(), FRAME_FLAG_DROP)) {
                        frame.skip();
                        continue;
                    }

                    long ptsUs = frame.getPtsUs();

                    if (!context.period.isLast()) {
                        ClipPeriod nextPeriod = context.period.getNextPeriod();

                        // Frame timestamps are compared with the next period's timeline start. If
                        // the next period starts at 10 s, the first frame at or after 9 s asks the
                        // other slot to create its decoder, and clipStarted makes this happen only
                        // once.
                        long thresholdUs = nextPeriod.getStartTimeUs() - CLIP_PREPARE_TIME_US;

                        if (!context.clipStarted && ptsUs >= thresholdUs) {
                            createVideoDecoder(otherIdx, nextPeriod);
                            context.clipStarted = true;
                        }
                    }


                    // Reversed clips are checked against the seek target again here; the video
                    // skip stage leaves seekMode set for this purpose.
                    if ((context.period.getClip().isReversed()) &&
                            (context.seekMode == SEEK_MODE_SKIP_TO_TARGET &&
                                    context.seekPtsUs > ptsUs)) {

                        frame.skip();
                        continue;
                    }


                    if (!context.period.getClip().isReversed()) {

                        // Seeks and decoder releases reset lastPtsUs to -1, so the first frame
                        // after either is always kept.
                        if (context.lastPtsUs == -1) {
                            context.lastPtsUs = frame.getPtsUs();
                        } else {
                            if (frame.getPtsUs() - context.lastPtsUs < MIN_FRAME_INTERVAL_US) {
                                frame.skip();
                                continue;
                            }
                            context.lastPtsUs = frame.getPtsUs();
                        }

                    }

                    // A key frame starts a new group, so the frames buffered since the previous
                    // key frame are sorted and queued before this one is added.
                    if (context.period.getClip().isReversed() && hasFlag(frame.getFlags(), FRAME_FLAG_KEY)) {
                        drainSortedFrames(context.pendingFrames, context.frameQueue);
                    }

                    MediaFrame mediaFrame = toMediaFrame(frame, idx);
                    if (context.period.getClip().isReversed()) {
                        context.pendingFrames.add(mediaFrame);
                    } else {
                        context.frameQueue.add(mediaFrame);
                    }
                    postTask(handler, MSG_RUN_DECODE_TASK, logTask(this, "execVideoRunDecodeTask()"));

                    return;
                }

                // Reached only when the loop broke, because no texture was free or no frame was
                // ready yet.
                postTaskDelayed(handler, MSG_RUN_DECODE_TASK, logTask(this, "execVideoRunDecodeTask()"), 10);
            }
        }, "execVideoRunDecodeTask()"));
    }

    /**
     * Moves all buffered frames to the output queue in ascending timestamp order and empties the
     * buffer. For example, buffered frames at 3.0, 2.6 and 2.8 s are queued as 2.6, 2.8, 3.0 s.
     */
    private void drainSortedFrames(List<MediaFrame> pendingFrames, Queue<MediaFrame> outputQueue) {
        ArrayList<MediaFrame> frameToDrain = new ArrayList<>(pendingFrames);
        pendingFrames.removeAll(frameToDrain);

        Collections.sort(frameToDrain, new Comparator<MediaFrame>() {
            @Override
            public int compare(MediaFrame lhs, MediaFrame rhs) {
                return (int) (lhs.getTimestamp() - rhs.getTimestamp());
            }
        });

        outputQueue.addAll(frameToDrain);
    }

    /**
     * Creates the audio context on its own thread with a pool of 32 buffers; does nothing if one
     * already exists.
     */
    private void installAudioContext(int idx) {
        final Handler handler = audioHandler(idx);
        final ThreadLocal<AudioThreadContext> contextLocal = audioContextOf(idx);
        final ConcurrentLinkedQueue<MediaFrame> frameQueue = audioFrameQueue(idx);

        postTask(handler, MSG_INSTALL_THREAD_CONTEXT, logTask(new Runnable() {
            @Override
            public void run() {
                AudioThreadContext context = contextLocal.get();
                if (context == null) {

                    ByteBufferPool bufferPool = new ByteBufferPool(32);

                    context = new AudioThreadContext();
                    context.bufferPool = bufferPool;
                    context.frameQueue = frameQueue;

                    contextLocal.set(context);
                }
            }
        }, "installAudioThreadContext()"));
    }

    /**
     * Releases the pool and decoder on the owning thread, and counts down the latch even without a
     * context, like uninstallVideoContext.
     */
    private void uninstallAudioContext(int idx, final CountDownLatch latch) {
        final Handler handler = audioHandler(idx);
        final ThreadLocal<AudioThreadContext> contextLocal = audioContextOf(idx);

        postTask(handler, MSG_UNINSTALL_THREAD_CONTEXT, logTask(new Runnable() {
            @Override
            public void run() {
                AudioThreadContext context = contextLocal.get();

                if (context != null) {
                    context.bufferPool.releaseAll();

                    releaseDecoder(context);

                    contextLocal.remove();
                }

                latch.countDown();
            }
        }, "uninstallAudioThreadContext()"));
    }

    /**
     * Audio counterpart of createVideoDecoder, with the same wait-and-repost rule while the slot
     * is busy, but without the operating-rate fallback.
     */
    private void createAudioDecoder(final int idx, final ClipPeriod period) {
        final Handler handler = audioHandler(idx);
        final ThreadLocal<AudioThreadContext> contextLocal = audioContextOf(idx);
        final Extractor extractor = audioExtractors.get(period.getIndex());

        postTask(handler, MSG_CREATE_DECODER_AND_RUN_TASK, logTask(new Runnable() {
            @Override
            public void run() {
                AudioThreadContext context = contextLocal.get();
                if (context == null) {
                    throw new IllegalStateException("");
                }

                if (context.decoder != null) {
                    if (context.period == period) {
                        throw new IllegalStateException("");
                    }

                    postTaskDelayed(handler, MSG_CREATE_DECODER_AND_RUN_TASK, logTask(this, "execAudioCreateDecoderAndRunTask()"), 10);
                    return;
                }

                Stopwatch stopwatch = new Stopwatch(true);

                ClipSource source = new ClipSourceFactory(extractor, period).createSource();

                context.decoder = new ClipDecoderFactory(source).createDecoder();
                context.period = period;

                Log.d(LOG_TAG, Thread.currentThread().getName() + "Thread: create decoder took "+ stopwatch.elapsed(TimeUnit.MICROSECONDS) / 1000F + " ms");

                skipInvalidAudioFrames(idx);
            }
        }, "execAudioCreateDecoderAndRunTask()"));
    }

    /**
     * First audio stage after creation or a seek: drops frames before the seek target, one per
     * task, then clears the seek fields and starts decodeAudioFrames. The first frame at or after
     * the target is skipped as well, so output begins with the frame after it.
     */
    private void skipInvalidAudioFrames(final int idx) {
        final Handler handler = audioHandler(idx);
        final ThreadLocal<AudioThreadContext> contextLocal = audioContextOf(idx);
        final int otherIdx = otherIndex(idx);

        postTask(handler, MSG_CREATE_DECODER_AND_RUN_TASK, logTask(new Runnable() {
            @Override
            public void run() {
                AudioThreadContext context = contextLocal.get();
                if (context == null) {
                    throw new IllegalStateException("");
                }

                Frame frame;

                try {
                    frame = context.decoder.readFrame();
                } catch (TryAgainException e) {
                    postTaskDelayed(handler, MSG_CREATE_DECODER_AND_RUN_TASK, this, 1);
                    return;
                } catch (CodecException e) {
                    Log.e("MovieEditorSrcV4", "Codec receiveFrame has failed.", e);
                    error = e;
                    return;
                }

                // EOS arrived before any frame passed the target; the period ends the same way as
                // in decodeAudioFrames.
                if (frame == Frame.eosFrame()) {
                    Log.e(LOG_TAG, Thread.currentThread().getName() + ": We meet EoS during codec creation");

                    if (!context.period.isLast()) {
                        if (!context.clipStarted) {
                            createAudioDecoder(otherIdx, context.period.getNextPeriod());
                        }

                        context.frameQueue.add(new FlushEvent());
                    } else {
                        context.frameQueue.add(new EosEvent(MediaFrame.FrameType.AUDIO));
                    }

                    releaseDecoder(context);
                    return;
                }

                if (hasFlag(frame.getFlags(), FRAME_FLAG_DROP)) {
                    frame.skip();

                    postTask(handler, MSG_CREATE_DECODER_AND_RUN_TASK, this);
                    return;
                }

                long ptsUs = frame.getPtsUs();

                if (context.seekMode == SEEK_MODE_SKIP_TO_TARGET && ptsUs < context.seekPtsUs) {
                    frame.skip();
                    postTask(handler, MSG_CREATE_DECODER_AND_RUN_TASK, this);
                    return;
                }

                context.seekMode = -1;
                context.seekPtsUs = -1L;

                frame.skip();
                decodeAudioFrames(idx);
            }
        }, "execAudioSkipUntilValidFrameTask()"));
    }

    /**
     * Steady-state audio decoding, built like decodeVideoFrames. Each task emits at most one frame
     * and re-posts at once after output, and retries after 10 ms when the pool is empty or the
     * decoder has nothing. The same one-second look-ahead starts the next period.
     */
    private void decodeAudioFrames(final int idx) {
        final Handler handler = audioHandler(idx);
        final ThreadLocal<AudioThreadContext> contextLocal = audioContextOf(idx);
        final int otherIdx = otherIndex(idx);

        postTask(handler, MSG_RUN_DECODE_TASK, logTask(new Runnable() {
            @Override
            public void run() {
                AudioThreadContext context = contextLocal.get();
                if (context == null) {
                    throw new IllegalStateException("");
                }

                //Remove duplication when clip is switched.
                handler.removeMessages(MSG_RUN_DECODE_TASK);

                while (true) {
                    if (!context.bufferPool.hasAvailable()) {
                        if (verbose) {
                            Log.d(LOG_TAG, Thread.currentThread().getName() + "Thread: pool is unavailable");
                        }
                        break;
                    }

                    Frame frame;

                    try {
                        frame = context.decoder.readFrame();
                    } catch (TryAgainException e) {
                        Log.d(LOG_TAG, Thread.currentThread().getName() + "Thread: try again");

                        break;
                    } catch (CodecException e) {
                        Log.e("MovieEditorSrcV4", "Codec receiveFrame has failed.", e);
                        error = e;
                        return;
                    }

                    if (frame == Frame.eosFrame()) {
                        if (!context.period.isLast()) {
                            if (!context.clipStarted) {
                                createAudioDecoder(otherIdx, context.period.getNextPeriod());
                            }

                            context.frameQueue.add(new FlushEvent());
                        } else {
                            context.frameQueue.add(new EosEvent(MediaFrame.FrameType.AUDIO));
                        }

                        releaseDecoder(context);
                        return;
                    }

                    if (hasFlag(frame.getFlags(), FRAME_FLAG_DROP)) {
                        Log.d(LOG_TAG, Thread.currentThread().getName() + "Thread: skip frame");
                        frame.skip();
                        continue;
                    }

                    long ptsUs = frame.getPtsUs();

                    if (!context.period.isLast()) {
                        ClipPeriod nextPeriod = context.period.getNextPeriod();

                        long thresholdUs = nextPeriod.getStartTimeUs() - CLIP_PREPARE_TIME_US;

                        if (!context.clipStarted && ptsUs >= thresholdUs) {
                            createAudioDecoder(otherIdx, nextPeriod);
                            context.clipStarted = true;
                        }
                    }

                    FrameInfo frameInfo = frame.getFrameInfo();

                    final ByteBufferPool pool = context.bufferPool;
                    // The pool buffer is filled below and returned to the pool by the frame's
                    // close function.
                    final ByteBuffer buffer = pool.acquire(frame.getDataSize());
                    // Volume and fades are applied only when the decoder's source reports
                    // isAudio() false. This runs before the copy because the volume change works
                    // on the frame's own data.
                    if (!((ClipDecoder) context.decoder).getSource().isAudio()) {
                        AudioVolumeUtil.applyPeriodVolume(frame, context.period);
                    }

                    ((Buffer) buffer).clear();
                    // Cleared before and flipped after the put, which leaves position 0 and limit
                    // at the data size. The casts bind clear() and flip() to Buffer's methods, so
                    // the code also runs on runtimes without ByteBuffer's covariant overrides.
                    buffer.put(frame.getData());
                    ((Buffer) buffer).flip();

                    MediaFrame mediaFrame = new AudioFrame(buffer, frame.getDataSize(),
                            frameInfo, ptsUs, context.period.getClip(),
                            new Runnable() {
                                @Override
                                public void run() {
                                    pool.release(buffer);
                                }
                            });

                    // The decoder's frame is released once its data is copied; the AudioFrame now
                    // owns the copy.
                    frame.close();

                    context.frameQueue.add(mediaFrame);
                    postTask(handler, MSG_RUN_DECODE_TASK, logTask(this, "execAudioRunDecodeTask()"));
                    return;
                }

                postTaskDelayed(handler, MSG_RUN_DECODE_TASK, logTask(this, "execAudioRunDecodeTask()"), 10);
            }
        }, "execAudioRunDecodeTask()"));
    }

    /**
     * Starts a HandlerThread that makes a 1x1 offscreen surface current, on an EGL context sharing
     * eglContext, before its looper runs. The surface and context are released once the looper
     * quits. The EglCore and surface are built on the calling thread but made current only on the
     * worker.
     */
    private static Handler createGlThreadHandler(String name, EGLContext eglContext) {
        final EglCore eglCore = new EglCore(eglContext, 0);
        final EglSurface surface = new OffscreenSurface(eglCore, 1, 1);

        HandlerThread handlerThread = new HandlerThread(name) {
            @Override
            public void run() {
                surface.makeCurrent();
                try {
                    super.run();
                } finally {
                    eglCore.makeNothingCurrent();
                    surface.releaseEglSurface();
                    eglCore.release();
                }
            }
        };
        handlerThread.start();

        return new Handler(handlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Only Runnables posted through postTask are run; other messages are ignored.
                if (msg.obj instanceof Runnable) {
                    ((Runnable) msg.obj).run();
                }
            }
        };
    }

    private static Handler createThreadHandler(String name) {
        return createLooperHandler(name);
    }

    /**
     * Starts a named HandlerThread whose handler runs each posted Runnable; getLooper() waits
     * until the thread's looper exists.
     */
    private static Handler createLooperHandler(String name) {
        HandlerThread handlerThread = new HandlerThread(name);
        handlerThread.start();

        return new Handler(handlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.obj instanceof Runnable) {
                    ((Runnable) msg.obj).run();
                }
            }
        };
    }

    /**
     * Rethrows a worker failure, then pushes whatever each queue holds to its pad. Always returns
     * false, whether or not anything was offered.
     */
    @Override
    protected boolean process() throws FilterException {
        if (error != null) {
            removeAllTasks();
            throw error;
        }

        offerToPad(pingVideoFrames, getOutPad(OUT_PAD_PING_VIDEO));
        offerToPad(pongVideoFrames, getOutPad(OUT_PAD_PONG_VIDEO));

        offerToPad(pingAudioFrames, getOutPad(OUT_PAD_PING_AUDIO));
        offerToPad(pongAudioFrames, getOutPad(OUT_PAD_PONG_AUDIO));

        return false;
    }

    /**
     * Moves a snapshot rather than draining live, so frames a worker adds meanwhile stay in src
     * for the next call.
     */
    private static <T> void moveAll(Collection<T> src, Collection<T> dst) {
        List<T> list = new ArrayList<>(src);
        src.removeAll(list);

        dst.addAll(list);
    }

    /**
     * Serves the requesting pad from its own queue; returns false when that queue is empty.
     */
    @Override
    protected boolean onOutputRequest(OutputPad outPad) throws FilterException {
        if (error != null) {
            removeAllTasks();
            throw error;
        }

        if (outPad == getOutPad(OUT_PAD_PING_VIDEO)) {
            return offerToPad(pingVideoFrames, outPad);
        }

        if (outPad == getOutPad(OUT_PAD_PONG_VIDEO)) {
            return offerToPad(pongVideoFrames, outPad);
        }

        if (outPad == getOutPad(OUT_PAD_PING_AUDIO)) {
            return offerToPad(pingAudioFrames, outPad);
        }

        if (outPad == getOutPad(OUT_PAD_PONG_AUDIO)) {
            return offerToPad(pongAudioFrames, outPad);
        }

        throw new FilterException("Invalid out pad");
    }

    /**
     * Offers all currently queued frames in one batch; returns true only when at least one frame
     * was offered.
     */
    private boolean offerToPad(Queue<MediaFrame> frameQueue, OutputPad outPad) {
        List<MediaFrame> list = new ArrayList<>();
        moveAll(frameQueue, list);

        if (list.isEmpty()) {
            return false;
        }

        FilterPads.offerFrames(this, outPad, list);

        return true;
    }

    @Override
    protected boolean onEvent(InputPad inputPad, MediaEvent event) throws FilterException {
        throw new UnsupportedOperationException("");
    }

    /**
     * Only reports a pending worker failure; the threads keep running until release().
     */
    @Override
    protected boolean stop() throws FilterException {
        if (error != null) {
            removeAllTasks();
            throw error;
        }

        return true;
    }

    /**
     * Sets output formats from the first selected track of the extractors at index 0. Both video
     * pads get that track's width, height and fps; both audio pads get its channel count, sample
     * rate and bit depth. A first clip 4096 pixels wide, for example, fails the 3840 limit and
     * throws.
     */
    @Override
    protected boolean onInputFormat(InputPad filterInputPad, FilterFormat filterFormat) throws FilterException {

        OutputPad pingVideoOutPad = getOutPad(OUT_PAD_PING_VIDEO);
        OutputPad pongVideoOutPad = getOutPad(OUT_PAD_PONG_VIDEO);

        OutputPad pingAudioOutPad = getOutPad(OUT_PAD_PING_AUDIO);
        OutputPad pongAudioOutPad = getOutPad(OUT_PAD_PONG_AUDIO);

        TrackInfo trackInfo = videoExtractors.get(0).getSelectedTrackInfos().get(0);

        VideoFormat videoFormat = new VideoFormat(VIDEO_MIME_TYPE, trackInfo.getWidth(), trackInfo.getHeight(), trackInfo.getFps());
        if (!pingVideoOutPad.supports(this, videoFormat)) {
            throw new FilterStateException("MultiClipSrc.Extractor: not support format " + videoFormat);
        }
        pingVideoOutPad.setFormat(this, videoFormat);

        if (!pongVideoOutPad.supports(this, videoFormat)) {
            throw new FilterStateException("MultiClipSrc.Extractor: not support format " + videoFormat);
        }
        pongVideoOutPad.setFormat(this, videoFormat);

        TrackInfo trackInfo2 = audioExtractors.get(0).getSelectedTrackInfos().get(0);
        AudioFormat audioFormat = new AudioFormat(AUDIO_MIME_TYPE, trackInfo2.getChannelCount(), trackInfo2.getSampleRate(), trackInfo2.getBitsPerSample());
        if (!pingAudioOutPad.supports(this, audioFormat)) {
            throw new FilterStateException("MultiClipSrc.Extractor: not support format " + audioFormat);
        }
        pingAudioOutPad.setFormat(this, audioFormat);

        if (!pongAudioOutPad.supports(this, audioFormat)) {
            throw new FilterStateException("MultiClipSrc.Extractor: not support format " + audioFormat);
        }
        pongAudioOutPad.setFormat(this, audioFormat);

        return true;
    }

    /**
     * Cancels all work, queues the context teardown on all four threads, then quits the loopers.
     * quitSafely still runs messages already due, so the uninstall tasks execute before the worker
     * loopers stop, after which the GL threads release their EGL objects. The callback looper
     * quits at once. The method waits for the four uninstall tasks before returning.
     */
    @Override
    protected void release() throws FilterException {
        removeAllTasks();

        CountDownLatch latchOfUninstallContext = new CountDownLatch(4);

        uninstallVideoContext(0, latchOfUninstallContext);
        uninstallVideoContext(1, latchOfUninstallContext);

        uninstallAudioContext(0, latchOfUninstallContext);
        uninstallAudioContext(1, latchOfUninstallContext);

        callbackHandler.getLooper().quit();

        pingVideoHandler.getLooper().quitSafely();
        pongVideoHandler.getLooper().quitSafely();
        pingAudioHandler.getLooper().quitSafely();
        pongAudioHandler.getLooper().quitSafely();

        for (Extractor extractor : videoExtractors) {
            extractor.release();
        }

        for (Extractor extractor : audioExtractors) {
            extractor.release();
        }

        try {
            latchOfUninstallContext.await();
        } catch (InterruptedException e) {
            throw new FilterException("MovieEditorSrcV4: release fail. ", e);
        }
    }

    /**
     * Short label for log lines; null when the slot holds no period.
     */
    private static String describePeriod(ClipPeriod period) {
        if (period == null) {
            return null;
        }

        return "Period(idx=" + period.getIndex() + ")";
    }

    /**
     * Moves playback to positionUs while keeping decoders whose period is still needed. Queued
     * frames are cleared first; then seekVideoThreads and seekAudioThreads decide, per kind, which
     * slot keeps its decoder. seekCondition becomes the seek mode: SEEK_MODE_SKIP_TO_TARGET drops
     * frames before the target, and other values let the first decoded frame through.
     */
    public void seekTo(long positionUs, int seekCondition) {
        if (error != null) {
            removeAllTasks();

            throw error;
        }

        Stopwatch stopwatch = new Stopwatch(true);

        removeAllTasks();

        Log.d(LOG_TAG, "removeAllThreadTasks() took " + stopwatch.elapsed(TimeUnit.MICROSECONDS) / 1000F + " ms");

        ClipPeriod pingVideoPeriod = getVideoPeriod(0);
        ClipPeriod pongVideoPeriod = getVideoPeriod(1);

        ClipPeriod pingAudioPeriod = getAudioPeriod(0);
        ClipPeriod pongAudioPeriod = getAudioPeriod(1);

        Log.d(LOG_TAG, "video[ping=" + describePeriod(pingVideoPeriod) + ", pong=" + describePeriod(pongVideoPeriod)
                + "], audio[ping=" + describePeriod(pingAudioPeriod) + ", pong=" + describePeriod(pongAudioPeriod) + "]");

        clearAllBuffers();

        waitForAllTasks();

        // Exactly at the end of the timeline the last period is chosen directly instead of asking
        // getPeriodAt.
        ClipPeriod seekPeriod = positionUs == timeline.getDurationUs() ? CollectionUtils.last(timeline.getPeriods()) : timeline.getPeriodAt(positionUs);

        Log.d(LOG_TAG, "seek period=" + describePeriod(seekPeriod) + " in transition="+ hasPeriodStartedAt(timeline, positionUs));

        seekVideoThreads(pingVideoPeriod, pongVideoPeriod, seekPeriod, positionUs, seekCondition);

        seekAudioThreads(pingAudioPeriod, pongAudioPeriod, seekPeriod, positionUs, seekCondition);

        Log.d(LOG_TAG, "waitUntilVideoWorksDone() took " + stopwatch.elapsed(TimeUnit.MICROSECONDS) / 1000F + " ms");
    }

    /**
     * Removes queued messages from the caller side, then posts a remove task to each thread, so
     * anything posted by a task that was running meanwhile is removed too. In the waiting form,
     * the four remove tasks meet at a barrier before clearing. While all four threads sit in that
     * task none can post to another, so no cross-thread request such as createVideoDecoder
     * survives, and the latch waits until every thread has cleared.
     */
    private void removeTasks(boolean async) {

        pingVideoHandler.removeCallbacksAndMessages(null);
        pongVideoHandler.removeCallbacksAndMessages(null);
        pingAudioHandler.removeCallbacksAndMessages(null);
        pongAudioHandler.removeCallbacksAndMessages(null);

        if (async) {
            postTask(pingVideoHandler, MSG_REMOVE_TASKS, logTask(createRemoveTask(pingVideoHandler), "removeAllThreadTasks()"));
            postTask(pongVideoHandler, MSG_REMOVE_TASKS, logTask(createRemoveTask(pongVideoHandler), "removeAllThreadTasks()"));

            postTask(pingAudioHandler, MSG_REMOVE_TASKS, logTask(createRemoveTask(pingAudioHandler), "removeAllThreadTasks()"));
            postTask(pongAudioHandler, MSG_REMOVE_TASKS, logTask(createRemoveTask(pongAudioHandler), "removeAllThreadTasks()"));
        } else {
            CyclicBarrier cyclicBarrier = new CyclicBarrier(4);
            CountDownLatch latch = new CountDownLatch(4);

            postTask(pingVideoHandler, MSG_REMOVE_TASKS, logTask(createBarrierRemoveTask(pingVideoHandler, cyclicBarrier, latch), "removeAllThreadTasks()"));
            postTask(pongVideoHandler, MSG_REMOVE_TASKS, logTask(createBarrierRemoveTask(pongVideoHandler, cyclicBarrier, latch), "removeAllThreadTasks()"));

            postTask(pingAudioHandler, MSG_REMOVE_TASKS, logTask(createBarrierRemoveTask(pingAudioHandler, cyclicBarrier, latch), "removeAllThreadTasks()"));
            postTask(pongAudioHandler, MSG_REMOVE_TASKS, logTask(createBarrierRemoveTask(pongAudioHandler, cyclicBarrier, latch), "removeAllThreadTasks()"));

            try {
                // An interrupt ends the wait early without reporting an error.
                latch.await();
            } catch (InterruptedException e) {
            }
        }
    }

    private void removeAllTasks() {
        removeTasks(false);
    }

    /**
     * Clears the handler from inside its own thread without waiting for the others.
     */
    private static Runnable createRemoveTask(final Handler handler) {
        return new Runnable() {
            @Override
            public void run() {
                handler.removeCallbacksAndMessages(null);
            }
        };
    }

    /**
     * Waits at the barrier for the other three threads, then clears its own handler and counts
     * down the latch.
     */
    private static Runnable createBarrierRemoveTask(final Handler handler, final CyclicBarrier cyclicBarrier, final CountDownLatch latch) {
        return new Runnable() {
            @Override
            public void run() {
                try {
                    cyclicBarrier.await();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } catch (BrokenBarrierException e) {
                    e.printStackTrace();
                }

                handler.removeCallbacksAndMessages(null);
                latch.countDown();
            }
        };
    }

    /**
     * Repositions the video threads so that slot 0 holds seekPeriod. If a slot already holds it,
     * that decoder is reused. In an overlap, slot 1 keeps its decoder only if it already holds the
     * following period; otherwise it is released and recreated. When neither slot holds
     * seekPeriod, both are released and seekVideo creates new decoders; periods are compared by
     * identity since they come from the same timeline.
     */
    private void seekVideoThreads(ClipPeriod pingVideoPeriod, ClipPeriod pongVideoPeriod, ClipPeriod seekPeriod, long positionUs, int seekCondition) {
        // Seek the video thread
        if (pingVideoPeriod == seekPeriod) {
            if (!hasPeriodStartedAt(timeline, positionUs)) {
                releaseVideoDecoder(1);

                seekVideo(0, seekPeriod, positionUs, seekCondition, false);
            } else {
                ClipPeriod nextSeekPeriod = seekPeriod.getNextPeriod();

                if (pongVideoPeriod == nextSeekPeriod) {
                    seekVideo(0, seekPeriod, positionUs, seekCondition, true);
                    seekVideo(1, nextSeekPeriod, positionUs, seekCondition, false);
                } else {
                    releaseVideoDecoder(1);

                    seekVideo(0, seekPeriod, positionUs, seekCondition, true);

                    seekVideo(1, nextSeekPeriod, positionUs, seekCondition, false);
                }
            }
        } else if (pongVideoPeriod == seekPeriod) {
            // Pong holds the seek period, so the roles are exchanged first. After the swap,
            // pingVideoPeriod describes the thread now at slot 1, which is why it is compared with
            // the next period below.
            swapVideoHandlers();

            if (!hasPeriodStartedAt(timeline, positionUs)) {
                releaseVideoDecoder(1);

                seekVideo(0, seekPeriod, positionUs, seekCondition, false);
            } else {
                ClipPeriod nextSeekPeriod = seekPeriod.getNextPeriod();

                if (pingVideoPeriod == nextSeekPeriod) {
                    seekVideo(0, seekPeriod, positionUs, seekCondition, true);
                    seekVideo(1, nextSeekPeriod, positionUs, seekCondition, false);
                } else {
                    releaseVideoDecoder(1);

                    seekVideo(0, seekPeriod, positionUs, seekCondition, true);

                    seekVideo(1, nextSeekPeriod, positionUs, seekCondition, false);
                }
            }
        } else {
            releaseVideoDecoder(0);
            releaseVideoDecoder(1);

            if (!hasPeriodStartedAt(timeline, positionUs)) {
                seekVideo(0, seekPeriod, positionUs, seekCondition, false);
            } else {
                ClipPeriod nextSeekPeriod = seekPeriod.getNextPeriod();

                seekVideo(0, seekPeriod, positionUs, seekCondition, true);
                seekVideo(1, nextSeekPeriod, positionUs, seekCondition, false);
            }
        }
    }

    /**
     * Exchanges the two video threads' roles. Each thread takes the other's pad queue, then the
     * handler fields are swapped so that slot 0 names the other thread. seekTo has just cleared
     * both queues, so no frames move between pads.
     */
    private void swapVideoHandlers() {
        // The queue reads block; the set tasks run before anything posted later to the same
        // handlers.
        ConcurrentLinkedQueue<MediaFrame> tempVideoQueue = takeVideoFrames(0);
        setVideoFrames(0, takeVideoFrames(1));
        setVideoFrames(1, tempVideoQueue);

        Handler tempHandler = pingVideoHandler;

        pingVideoHandler = pongVideoHandler;

        pongVideoHandler = tempHandler;
    }

    /**
     * Blocking read, performed on the thread itself, of the queue its context currently feeds. On
     * interrupt the wait ends early, and the returned value may not have been set.
     */
    private ConcurrentLinkedQueue<MediaFrame> takeVideoFrames(int idx) {
        Handler handler = videoHandler(idx);
        final ThreadLocal<VideoThreadContext> contextLocal = videoContextOf(idx);

        final ValueHolder<ConcurrentLinkedQueue<MediaFrame>> holder = new ValueHolder<>();

        final CountDownLatch latch = new CountDownLatch(1);

        postTask(handler, MSG_REMOVE_TASKS, new Runnable() {
            @Override
            public void run() {
                VideoThreadContext context = contextLocal.get();

                if (context == null) {
                    throw new IllegalStateException();
                }

                holder.setValue(context.frameQueue);

                latch.countDown();
            }
        });

        try {
            latch.await();
        } catch (InterruptedException e) {
        }

        return holder.getValue();
    }

    /**
     * Posts, without waiting, a task that points the thread's context at a new pad queue.
     */
    private void setVideoFrames(int idx, final ConcurrentLinkedQueue<MediaFrame> frames) {
        Handler handler = videoHandler(idx);
        final ThreadLocal<VideoThreadContext> contextLocal = videoContextOf(idx);

        postTask(handler, MSG_REMOVE_TASKS, new Runnable() {
            @Override
            public void run() {
                VideoThreadContext context = contextLocal.get();

                if (context == null) {
                    throw new IllegalStateException();
                }

                context.frameQueue = frames;
            }
        });
    }

    /**
     * Audio counterpart of seekVideoThreads, with the same three cases. Audio slots are decided
     * separately, so audio may swap roles while video does not.
     */
    private void seekAudioThreads(ClipPeriod pingAudioPeriod, ClipPeriod pongAudioPeriod, ClipPeriod seekPeriod, long positionUs, int seekCondition) {
        if (pingAudioPeriod == seekPeriod) {
            if (!hasPeriodStartedAt(timeline, positionUs)) {
                releaseAudioDecoder(1);

                seekAudio(0, seekPeriod, positionUs, seekCondition, false);
            } else {
                ClipPeriod nextSeekPeriod = seekPeriod.getNextPeriod();

                if (pongAudioPeriod == nextSeekPeriod) {
                    seekAudio(0, seekPeriod, positionUs, seekCondition, true);
                    seekAudio(1, nextSeekPeriod, positionUs, seekCondition, false);
                } else {
                    releaseAudioDecoder(1);

                    seekAudio(0, seekPeriod, positionUs, seekCondition, true);

                    seekAudio(1, nextSeekPeriod, positionUs, seekCondition, false);
                }
            }
        } else if (pongAudioPeriod == seekPeriod) {
            swapAudioHandlers();

            if (!hasPeriodStartedAt(timeline, positionUs)) {
                releaseAudioDecoder(1);

                seekAudio(0, seekPeriod, positionUs, seekCondition, false);
            } else {
                ClipPeriod nextSeekPeriod = seekPeriod.getNextPeriod();

                if (pingAudioPeriod == nextSeekPeriod) {
                    seekAudio(0, seekPeriod, positionUs, seekCondition, true);
                    seekAudio(1, nextSeekPeriod, positionUs, seekCondition, false);
                } else {
                    releaseAudioDecoder(1);

                    seekAudio(0, seekPeriod, positionUs, seekCondition, true);

                    seekAudio(1, nextSeekPeriod, positionUs, seekCondition, false);
                }
            }
        } else {
            releaseAudioDecoder(0);
            releaseAudioDecoder(1);

            if (!hasPeriodStartedAt(timeline, positionUs)) {
                seekAudio(0, seekPeriod, positionUs, seekCondition, false);
            } else {
                ClipPeriod nextSeekPeriod = seekPeriod.getNextPeriod();

                seekAudio(0, seekPeriod, positionUs, seekCondition, true);
                seekAudio(1, nextSeekPeriod, positionUs, seekCondition, false);
            }
        }
    }

    /**
     * Audio counterpart of swapVideoHandlers.
     */
    private void swapAudioHandlers() {
        ConcurrentLinkedQueue<MediaFrame> tempAudioQueue = takeAudioFrames(0);
        setAudioFrames(0, takeAudioFrames(1));
        setAudioFrames(1, tempAudioQueue);

        Handler tempHandler = pingAudioHandler;

        pingAudioHandler = pongAudioHandler;

        pongAudioHandler = tempHandler;
    }

    /**
     * Audio counterpart of takeVideoFrames.
     */
    private ConcurrentLinkedQueue<MediaFrame> takeAudioFrames(int idx) {
        Handler handler = audioHandler(idx);
        final ThreadLocal<AudioThreadContext> contextLocal = audioContextOf(idx);

        final ValueHolder<ConcurrentLinkedQueue<MediaFrame>> holder = new ValueHolder<>();

        final CountDownLatch latch = new CountDownLatch(1);

        postTask(handler, MSG_REMOVE_TASKS, new Runnable() {
            @Override
            public void run() {
                AudioThreadContext context = contextLocal.get();

                if (context == null) {
                    throw new IllegalStateException();
                }

                holder.setValue(context.frameQueue);

                latch.countDown();
            }
        });

        try {
            latch.await();
        } catch (InterruptedException e) {
        }

        return holder.getValue();
    }

    /**
     * Audio counterpart of setVideoFrames.
     */
    private void setAudioFrames(int idx, final ConcurrentLinkedQueue<MediaFrame> frames) {
        Handler handler = audioHandler(idx);
        final ThreadLocal<AudioThreadContext> contextLocal = audioContextOf(idx);

        postTask(handler, MSG_REMOVE_TASKS, new Runnable() {
            @Override
            public void run() {
                AudioThreadContext context = contextLocal.get();

                if (context == null) {
                    throw new IllegalStateException();
                }

                context.frameQueue = frames;
            }
        });
    }

    /**
     * Closes, on the owning thread, every frame still waiting in the pad queue and every buffered
     * reversed-clip frame, returning their textures to the pool. Frames already offered to a pad
     * are not touched.
     */
    private void clearVideoBuffers(int idx) {
        final Handler handler = videoHandler(idx);
        final ThreadLocal<VideoThreadContext> contextLocal = videoContextOf(idx);

        postTask(handler, MSG_CLEAR_BUFFERS, logTask(new Runnable() {
            @Override
            public void run() {
                VideoThreadContext context = contextLocal.get();
                if (context == null) {
                    throw new IllegalStateException("");
                }

                // Snapshot and removeAll take only frames present at this moment.
                List<MediaFrame> frameList = new ArrayList<>(context.frameQueue);

                context.frameQueue.removeAll(frameList);

                for (MediaFrame frame : frameList) {
                    try {
                        frame.close();
                    } catch (Exception e) {
                    }
                }

                for (MediaFrame frame : context.pendingFrames) {
                    try {
                        frame.close();
                    } catch (Exception e) {
                    }
                }

                context.pendingFrames.clear();

            }
        }, "executeVideoClearBuffersTask()"));
    }

    /**
     * Blocking read of the period the video slot is decoding, or null when it has no decoder. Must
     * be called from outside the worker threads: on the slot's own thread the task could never
     * run, and the latch would wait forever.
     */
    private ClipPeriod getVideoPeriod(int idx) {
        final Handler handler = videoHandler(idx);
        final ThreadLocal<VideoThreadContext> contextLocal = videoContextOf(idx);

        final CountDownLatch latch = new CountDownLatch(1);

        final ValueHolder<ClipPeriod> holder = new ValueHolder<>();

        postTask(handler, MSG_GET_PERIOD, logTask(new Runnable() {
            @Override
            public void run() {
                VideoThreadContext context = contextLocal.get();
                if (context == null) {
                    throw new IllegalStateException("");
                }

                holder.setValue(context.period);

                latch.countDown();
            }
        }, "getPeriodFromVideoThread()"));

        try {
            latch.await();
        } catch (InterruptedException e) {
        }

        return holder.getValue();
    }

    /**
     * Audio counterpart of getVideoPeriod.
     */
    private ClipPeriod getAudioPeriod(int idx) {
        Handler handler = audioHandler(idx);
        final ThreadLocal<AudioThreadContext> contextLocal = audioContextOf(idx);

        final CountDownLatch latch = new CountDownLatch(1);

        final ValueHolder<ClipPeriod> holder = new ValueHolder<>();

        postTask(handler, MSG_GET_PERIOD, logTask(new Runnable() {
            @Override
            public void run() {
                AudioThreadContext context = contextLocal.get();
                if (context == null) {
                    throw new IllegalStateException("");
                }

                holder.setValue(context.period);

                latch.countDown();
            }
        }, "getPeriodFromAudioThread()"));

        try {
            latch.await();
        } catch (InterruptedException e) {
        }

        return holder.getValue();
    }

    /**
     * Besides releasing the decoder, resets lastPtsUs so the next frame on this slot is not
     * filtered by the interval rule.
     */
    private void releaseVideoDecoder(int idx) {
        final Handler handler = videoHandler(idx);
        final ThreadLocal<VideoThreadContext> contextLocal = videoContextOf(idx);

        postTask(handler, MSG_RELEASE_DECODER, logTask(new Runnable() {
            @Override
            public void run() {
                VideoThreadContext context = contextLocal.get();
                if (context == null) {
                    throw new IllegalStateException("");
                }

                releaseDecoder(context);

                context.lastPtsUs = -1;
            }
        }, "executeReleaseVideoDecoderTask()"));
    }

    /**
     * Queues a seek on slot idx. When the slot has no decoder, one is created for period with the
     * current rateSelector. When it already has one, period only selects the extractor and the
     * pool size, and the decoder keeps its own period. The task then sets the seek target and
     * mode, resets the interval filter, seeks the decoder and runs the skip stage.
     */
    private void seekVideo(final int idx, final ClipPeriod period, final long seekPtsUs,
                           final int seekMode, final boolean clipStarted) {

        final Handler handler = videoHandler(idx);
        final ThreadLocal<VideoThreadContext> contextLocal = videoContextOf(idx);
        // Looked up at post time, so a later setTimeline that swaps the lists does not affect this
        // task.
        final Extractor extractor = videoExtractors.get(period.getIndex());
        final MovieClip clip = period.getClip();


        postTask(handler, MSG_SEEK, logTask(new Runnable() {
            @Override
            public void run() {
                VideoThreadContext context = contextLocal.get();
                if (context == null) {
                    throw new IllegalStateException("");
                }

                if (context.pendingFrame != null) {
                    context.pendingFrame.skip();
                    context.pendingFrame = null;
                }

                if (context.decoder == null) {
                    Stopwatch stopwatch = new Stopwatch(true);

                    ClipExtractor clipExtractor = new ClipExtractorFactory(extractor, period).createClipExtractor();

                    context.decoder = new DecoderFactory(clipExtractor,
                            rateSelector,
                            context.surfaceTexture
                    ).createDecoder();
                    context.period = period;

                    Log.d(LOG_TAG, Thread.currentThread().getName() + "Thread: create decoder took "+ stopwatch.elapsed(TimeUnit.MICROSECONDS) / 1000F + " ms");
                }

                // True when the other slot handles the next period, so this slot must not request
                // it.
                context.clipStarted = clipStarted;

                context.seekPtsUs = seekPtsUs;
                context.seekMode = seekMode;

                context.lastPtsUs = -1;

                if (!clip.isReversed()) {
                    context.texturePool.resize(8);
                } else {
                    context.texturePool.resize(60);
                }

                context.decoder.seekTo(seekPtsUs, 0);

                skipInvalidVideoFrames(idx);
            }
        }, "executeVideoSeekTask()"));
    }

    /**
     * Closes every frame waiting in the audio pad queue, returning their buffers to the pool.
     */
    private void clearAudioBuffers(int idx) {
        final Handler handler = audioHandler(idx);
        final ThreadLocal<AudioThreadContext> contextLocal = audioContextOf(idx);

        postTask(handler, MSG_CLEAR_BUFFERS, logTask(new Runnable() {
            @Override
            public void run() {
                AudioThreadContext context = contextLocal.get();
                if (context == null) {
                    throw new IllegalStateException("");
                }

                List<MediaFrame> frameList = new ArrayList<>(context.frameQueue);

                context.frameQueue.removeAll(frameList);

                for (MediaFrame frame : frameList) {
                    try {
                        frame.close();
                    } catch (Exception e) {
                    }
                }
            }
        }, "executeAudioClearBuffersTask()"));
    }

    /**
     * Queues a release of the audio slot's decoder; audio keeps no interval state to reset.
     */
    private void releaseAudioDecoder(int idx) {
        final Handler handler = audioHandler(idx);
        final ThreadLocal<AudioThreadContext> contextLocal = audioContextOf(idx);

        postTask(handler, MSG_RELEASE_DECODER, logTask(new Runnable() {
            @Override
            public void run() {
                AudioThreadContext context = contextLocal.get();
                if (context == null) {
                    throw new IllegalStateException("");
                }

                releaseDecoder(context);
            }
        }, "executeReleaseAudioDecoderTask()"));
    }

    /**
     * Audio counterpart of seekVideo, without pool resizing or interval reset.
     */
    private void seekAudio(final int idx, final ClipPeriod period, final long seekPtsUs, final int seekMode, final boolean clipStarted) {
        final Handler handler = audioHandler(idx);
        final ThreadLocal<AudioThreadContext> contextLocal = audioContextOf(idx);
        final Extractor extractor = audioExtractors.get(period.getIndex());

        postTask(handler, MSG_SEEK, logTask(new Runnable() {
            @Override
            public void run() {
                AudioThreadContext context = contextLocal.get();
                if (context == null) {
                    throw new IllegalStateException("");
                }

                if (context.decoder == null) {

                    Stopwatch stopwatch = new Stopwatch(true);

                    ClipSource source = new ClipSourceFactory(extractor, period).createSource();

                    context.decoder = new ClipDecoderFactory(source).createDecoder();
                    context.period = period;

                    Log.d(LOG_TAG, Thread.currentThread().getName() + "Thread: create decoder took "+ stopwatch.elapsed(TimeUnit.MICROSECONDS) / 1000F + " ms");
                }

                context.clipStarted = clipStarted;

                context.seekPtsUs = seekPtsUs;

                context.seekMode = seekMode;

                context.decoder.seekTo(seekPtsUs, 0);

                skipInvalidAudioFrames(idx);
            }
        }, "executeAudioSeekTask()"));
    }

    /**
     * Posts one counting task to each thread and waits until all four have run it, by which point
     * everything queued on them before it has run. Delayed re-posts scheduled for later are not
     * waited for.
     */
    private void waitForAllTasks() {

        final CountDownLatch latch = new CountDownLatch(4);

        Runnable task = logTask(new Runnable() {
            @Override
            public void run() {
                latch.countDown();
            }
        }, "waitUntilAllWorksDone()");

        postTask(pingVideoHandler, MSG_WAIT_FOR_ALL_TASKS, task);
        postTask(pongVideoHandler, MSG_WAIT_FOR_ALL_TASKS, task);
        postTask(pingAudioHandler, MSG_WAIT_FOR_ALL_TASKS, task);
        postTask(pongAudioHandler, MSG_WAIT_FOR_ALL_TASKS, task);

        try {
            latch.await();
        } catch (InterruptedException e) {
        }
    }

    /**
     * Drops the decoder and returns the context to its idle state: pendingFrame skipped, period
     * null, clipStarted false, seek fields -1. setEnabledTracks(false, true) is the only call made
     * on the decoder before its reference is dropped. Used by context install and uninstall, by
     * EOS handling and by the release tasks.
     */
    private static void releaseDecoder(ThreadContext context) {
        if (context.pendingFrame != null) {
            context.pendingFrame.skip();
        }

        context.pendingFrame = null;

        if (context.decoder != null) {
            Stopwatch stopwatch = new Stopwatch(true);

            context.decoder.setEnabledTracks(false, true);

            Log.d(LOG_TAG, Thread.currentThread().getName() + "Thread: release decoder took "+ stopwatch.elapsed(TimeUnit.MICROSECONDS) / 1000F + " ms");
        }

        context.decoder = null;
        context.period = null;

        context.clipStarted = false;

        context.seekPtsUs = -1L;
        context.seekMode = -1;
    }

    /**
     * Wraps a task with optional begin/end logging; the finally block writes the end line even
     * when the task throws.
     */
    private static Runnable logTask(final Runnable task, final String name) {
        return new Runnable() {
            @Override
            public void run() {
                if (verbose) {
                    Log.d(LOG_TAG, Thread.currentThread().getName() + "Thread: " + name + " begin");
                }

                try {
                    task.run();
                } finally {
                    if (verbose) {
                        Log.d(LOG_TAG, Thread.currentThread().getName() + "Thread: " + name + " end");
                    }
                }
            }
        };
    }

    /**
     * For example, flags 9 contain both FRAME_FLAG_KEY (1) and FRAME_FLAG_DROP (8).
     */
    private static boolean hasFlag(int flags, int flag) {
        return (flags & flag) != 0;
    }

    /**
     * Any index other than 0 maps to 0.
     */
    private static int otherIndex(int idx) {
        return idx == 0 ? 1 : 0;
    }

    private Handler videoHandler(int idx) {
        return idx == 0 ? pingVideoHandler : pongVideoHandler;
    }

    /**
     * Returns the same thread-local for both indexes; the handler chosen for idx decides which
     * thread's context a task sees.
     */
    private ThreadLocal<VideoThreadContext> videoContextOf(int idx) {
        return videoContext;
    }

    /**
     * Fixed per pad index and never swapped.
     */
    private ConcurrentLinkedQueue<MediaFrame> videoFrameQueue(int idx) {
        return idx == 0 ? pingVideoFrames : pongVideoFrames;
    }

    private Handler audioHandler(int idx) {
        return idx == 0 ? pingAudioHandler : pongAudioHandler;
    }

    private ThreadLocal<AudioThreadContext> audioContextOf(int idx) {
        return audioContext;
    }

    private ConcurrentLinkedQueue<MediaFrame> audioFrameQueue(int idx) {
        return idx == 0 ? pingAudioFrames : pongAudioFrames;
    }



    /**
     * Computes a volume percentage for one decoded audio chunk from the clip's fade-in and
     * fade-out, and applies it through AudioProc. Fades advance in whole-chunk steps of integer
     * percentages.
     */
    private static class AudioVolumeUtil {


        /**
         * Samples per channel in a chunk: bytes divided by channel count, then by bytes per
         * sample. 4096 bytes of 16-bit stereo give 4096 / 2 = 2048, then 2048 / 2 = 1024. Throws
         * when channel count or bit depth is 0.
         */
        private static int computeSampleCount(final FrameInfo info, int size) {
            if (info.getChannelCount() == 0) throw new RuntimeException("Channel cnt should not be 0 " + info.toString());
            if (info.getBitsPerSample() == 0) throw new RuntimeException("Bits per sample should not be 0 " + info.toString());
            return (int)Math.ceil(size / info.getChannelCount()) / (int)Math.ceil(info.getBitsPerSample() / 8);
        }

        /**
         * Percentage change per chunk over a fade: the volume divided by the number of chunks in
         * the fade, rounded up and kept between 1 and the volume. With 21504 µs chunks, a 1 s fade
         * has 47 chunks, so a volume of 100 gives ceil(100 / 47) = 3.
         */
        private static int computeVolumeStep( final FrameInfo info, int size, long durationPtsInUs, int frameVolumePercentage) {
            return clamp(
                    (int)Math.ceil((double)frameVolumePercentage / computeChunkCount(computeChunkDurationUs(info, size), durationPtsInUs)),
                    frameVolumePercentage,
                    1
            );
        }

        /**
         * Duration of a chunk: one sample's duration, rounded up to whole microseconds, times the
         * sample count. At 48 kHz a sample lasts 20.83 µs, rounded up to 21, so 1024 samples last
         * 21504 µs. Throws when the sample rate is 0.
         */
        private static long computeChunkDurationUs(final FrameInfo info, int size) {
            if (info.getSampleRate() == 0) throw new RuntimeException("Audio Sampling Rate should not be 0 " + info.toString());
            return (long) (Math.ceil(1000000d / (double)info.getSampleRate()) * computeSampleCount(info, size));
        }

        /**
         * Chunks needed to cover a duration, rounded up: 1000000 / 21504 ≈ 46.5 gives 47, and 0
         * gives 0.
         */
        private static int computeChunkCount(final long approxPtsPerChunk, final long durationPtsInUs) {
            return (int)Math.ceil((double) durationPtsInUs / (double) approxPtsPerChunk);
        }

        /**
         * Bounds are given upper first, then lower.
         */
        public static int clamp(int value, int upper_bound, int lower_bound) {
            return Math.max(lower_bound, Math.min(upper_bound, value));
        }

        /**
         * Volume for the chunk at currentPtsInUs: full volume outside any fade. Inside a fade, a
         * fade-in climbs from 0 and a fade-out falls from full volume by one step per elapsed
         * chunk. With the numbers above, 0.5 s into a fade-in gives ceil(500000 / 21504) = 24
         * chunks, so 3 * 24 = 72 percent, and 0.5 s into a fade-out gives 100 - 72 = 28. The
         * result is kept between 0 and the clip's volume.
         */
        public static int applyFade(final FrameInfo info, int size, long currentPtsInUs, int frameVolumePercentage, AudioClip.Fade fadeIn, AudioClip.Fade fadeOut) {
            AudioClip.Fade curFade = selectFade(currentPtsInUs, fadeIn, fadeOut);

            if (curFade == null) {
                return frameVolumePercentage;
            }

            long startUs = curFade.getStartUs();

            int volumeStep = curFade.isFadeIn() ?  computeFadeLevel(info, size, curFade.getDurationUs(), frameVolumePercentage) : -computeFadeLevel(info, size, curFade.getDurationUs(), frameVolumePercentage);
            int resultPercentageAnchor = curFade.isFadeIn() ? 0 : frameVolumePercentage;

            long relativeCurPtsInUs = currentPtsInUs - startUs;
            return clamp( resultPercentageAnchor + volumeStep * computeChunkCount(computeChunkDurationUs(info, size), relativeCurPtsInUs),
                    frameVolumePercentage, 0);

        }

        /**
         * Returns the same value as computeVolumeStep.
         */
        private static int computeFadeLevel(final FrameInfo info, int size, long fadeDuration, int frameVolumePercentage) {
            return computeVolumeStep(info, size, fadeDuration, frameVolumePercentage);
        }

        public static void changeVolume(Frame frame, int frameVolumePercentage){
            AudioProc.ChangeVolume(frame.getData(), frame.getDataSize(), frameVolumePercentage, true);

        }

        /**
         * The fade-in wins when both fades contain the timestamp.
         */
        private static AudioClip.Fade selectFade(long ptsInUs, AudioClip.Fade fadeIn, AudioClip.Fade fadeOut) {
            if (fadeIn != null && fadeIn.containsPts(ptsInUs)) {
                return fadeIn;
            } else if (fadeOut != null  && fadeOut.containsPts(ptsInUs)) {
                return fadeOut;
            } else {
                return null;
            }
        }

        /**
         * Builds the clip's fades in clip-relative time and scales the frame's samples in place.
         * The fade-in covers the start of the clip and the fade-out its final part: a 10 s clip
         * with a 2 s fade-out starts fading at 8 s. Durations of 0 or less disable a fade, and the
         * timestamp is made relative by subtracting the period's timeline start.
         */
        public static Frame applyPeriodVolume(final Frame frame, final ClipPeriod period) {

            MovieClip clip = period.getClip();

            long fadeInDuration = clip.getAudioFadeInDuration();

            final AudioClip.Fade fadeIn = (fadeInDuration > 0 ?
                    new AudioClip.Fade(clip.getAudioFadeInDuration(), 0, true) : null);
            final AudioClip.Fade fadeOut = (clip.getAudioFadeOutDuration() > 0 ?
                    new AudioClip.Fade(clip.getAudioFadeOutDuration(), clip.getDurationUs() - clip.getAudioFadeOutDuration(), false) : null);

            AudioVolumeUtil.changeVolume(
                    frame,  AudioVolumeUtil.applyFade(frame.getFrameInfo(), frame.getDataSize(), frame.getPtsUs() - period.getStartTimeUs(),
                            clip.getVolumePercentage(), fadeIn, fadeOut)
            );

            return frame;
        }

    }
}
