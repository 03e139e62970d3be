/*
 * Plays raw 16-bit PCM from three input pads as a filter-graph sink with no outputs, using one
 * Android AudioTrack per pad, each driven by its own handler thread. The first format on a pad
 * builds a TrackContainer keyed by the pad's hashCode. process() moves polled frames, and
 * onEvent() moves events, into that container's queue and starts its tick loop. Each tick writes
 * the head frame once the shared media clock has passed its timestamp, and the master container
 * starts, halts and repositions that clock. Flush events pass the master role between pads 0 and
 * 1, and end of stream on the master pauses and flushes pad 2.
 */
package com.navercorp.vtech.filtergraph.components;

import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.ConditionVariable;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.Log;

import com.navercorp.vtech.commonlib.AudioProc;
import com.navercorp.vtech.filtergraph.AudioCapabilities;
import com.navercorp.vtech.filtergraph.AudioFormat;
import com.navercorp.vtech.filtergraph.ByteBufferFrameBase;
import com.navercorp.vtech.filtergraph.CapabilityEvent;
import com.navercorp.vtech.filtergraph.EosEvent;
import com.navercorp.vtech.filtergraph.Filter2;
import com.navercorp.vtech.filtergraph.FilterFormat;
import com.navercorp.vtech.filtergraph.FilterGraphException;
import com.navercorp.vtech.filtergraph.FilterStateException;
import com.navercorp.vtech.filtergraph.FilterPads;
import com.navercorp.vtech.filtergraph.InputPad;
import com.navercorp.vtech.filtergraph.MediaEvent;
import com.navercorp.vtech.filtergraph.MediaFrame;
import com.navercorp.vtech.filtergraph.OutputPad;
import com.navercorp.vtech.filtergraph.components.multiclip.FlushEvent;
import com.navercorp.vtech.filtergraph.components.multiclip.MovieClip;
import com.navercorp.vtech.filtergraph.components.multiclip.TimestampEvent;
import com.navercorp.vtech.vodsdk.util.clock.IMediaClock;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

public class MultiAudioRTSink extends Filter2 {

    private static final float maxVolume = 2 * AudioTrack.getMaxVolume();
    private static final float minVolume = AudioTrack.getMinVolume();

    private static boolean debug = false;
    private final String tag;
    /**
     * Keyed by InputPad.hashCode() and filled in onInputFormat, so any lookup through getContainer
     * fails for a pad that has not yet received a format.
     */
    private final HashMap<Integer, TrackContainer> containers;
    /**
     * Written by setGain from any thread and read by each playback thread before it writes a
     * frame, hence a concurrent map. Values are already clamped to 0..200.
     */
    private final ConcurrentHashMap<String, Integer> gainByMediaHash;

    /**
     * Shared by all containers. Only the container marked master changes its rate or position.
     */
    private final IMediaClock mediaClock;

    /**
     * Called from the containers' playback threads: onMasterSwitch when a FlushEvent is reached,
     * onEndOfPad when the master reaches end of stream.
     */
    private EopListener containerListener = new EopListener() {

        // onMasterSwitch is synchronized on this listener, so switches reported from the separate
        // playback threads of each pad run one at a time; onEndOfPad is not, as it waits on pad 2.
        @Override
        public synchronized void onMasterSwitch(InputPad boundFilterInPad) {
            try {
                switchMaster(boundFilterInPad);
                // reset master pad to the other
            } catch (FilterGraphException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onEndOfPad(InputPad boundFilterInPad) {
            try {
                // Pad 2 is paused and flushed whichever pad ended. Pausing blocks until pad 2's
                // playback thread has run its pause task.
                pausePad(2);
                flushPad(2);
                // disable the Pad
            } catch (FilterGraphException e) {
                e.printStackTrace();
            }
        }
    };

    public MultiAudioRTSink(IMediaClock mediaClock) {
        this(mediaClock, "MultiAudioRTSink");
    }

    public MultiAudioRTSink(IMediaClock mediaClock, String name) {
        super();
        this.tag = name;
        this.mediaClock = mediaClock;
        this.containers = new HashMap<Integer, TrackContainer>();
        this.gainByMediaHash = new ConcurrentHashMap<String, Integer>();
    }

    @Override
    protected List<InputPad> createInPads() {
        // Pads 0 and 1 are the two that trade the master role, and pad 2 is never made master by
        // setMasterPad, switchMaster or resetMaster. All three accept raw 16-bit audio at 8000 to
        // 48000 Hz.
        return Arrays.asList(new InputPad(new AudioCapabilities.AudioCapabilitiesBuilder().setMimeType("audio/x-raw")
                                                                       .setChannels(1, new int[]{2})
                                                                       .addFormat(16)
                                                                       .setRateRange(8000, 48000)
                                                                       .build()), // master
               new InputPad(new AudioCapabilities.AudioCapabilitiesBuilder().setMimeType("audio/x-raw")
                                                          .setChannels(1, new int[]{2})
                                                          .addFormat(16)
                                                          .setRateRange(8000, 48000)
                                                          .build()), // slave
               new InputPad(new AudioCapabilities.AudioCapabilitiesBuilder().setMimeType("audio/x-raw")
                                                          .setChannels(1, new int[]{2})
                                                          .addFormat(16)
                                                          .setRateRange(8000, 48000)
                                                          .build())
        );
    }

    @Override
    protected List<OutputPad> createOutPads() {
        return Collections.emptyList();
    }

    @Override
    protected boolean process() throws FilterGraphException {
        // All playback happens on the containers' threads; this call only moves frames into their
        // queues.
        pumpFrames();
        // update container
        return false;
    }

    @Override
    protected boolean onOutputRequest(OutputPad outPad) throws FilterGraphException {
        // The filter has no output pads, so any output request is treated as an error.
        throw new FilterGraphException("Cannot handle the Filter Exception");
    }

    @Override
    protected boolean onEvent(InputPad inPad, MediaEvent event) throws FilterGraphException {

        // Events share the frame queue so the playback thread meets them in stream order. This
        // throws if the pad has no container yet.
        getContainer(inPad.hashCode()).enqueue(event);

        return false;
    }

    @Override
    protected boolean stop() throws FilterGraphException {
        if (debug) Log.e(tag, "Flush Start");

        // Each pad is paused before it is flushed, so its tick chain has ended and the clock is
        // halted when queued frames are dropped. The flushes themselves are posted without
        // waiting.
        flushAll();
        // Afterwards pad 0 is master again, even if flush events had moved the role to pad 1.
        resetMaster();

        if (debug) Log.e(tag, "Flush End");
        return true;
    }

    @Override
    protected boolean onInputFormat(InputPad filterInputPad, FilterFormat format)
        throws FilterGraphException {
        if (!(format instanceof AudioFormat)) {
            throw new FilterStateException(tag + " Runtime Cap Negotiation Failed");
        }
        // A new format replaces the pad's container outright. The old container's track is stopped
        // and released and its thread quits, while frames still queued in it stay with it.
        TrackContainer previous = containers.put(filterInputPad.hashCode(), new TrackContainer(
            tag + " Container " + filterInputPad.hashCode(), mediaClock,
            filterInputPad, containerListener));
        if (previous != null && previous.handler != null) {
            previous.stop();
        }

        // New containers start as master; this demotes pads 1 and 2 right away.
        setMasterPad(filterInputPad);
        AudioFormat audioFormat = (AudioFormat) format;
        // Creates the AudioTrack and the playback thread. Until this runs, the container's handler
        // is null.
        getContainer(filterInputPad.hashCode()).initialize(audioFormat.getSampleRate(), audioFormat.getChannelCount());

        return true;
    }

    @Override
    protected boolean start2() throws FilterGraphException {
        return true;
    }


    @Override
    protected void release() throws FilterGraphException {
        if (debug) Log.e(tag, "Release Start");

        releaseAll();

        if (debug) Log.e(tag, "Release End");

    }

    /**
     * Blocks until each pad's playback thread has paused. A pad without a container stops the
     * loop, and the exception is only printed, leaving earlier pads paused.
     */
    public void pause() {
        try {
            pauseAll();
        } catch (FilterGraphException e) {
            e.printStackTrace();
        }
    }

    /**
     * @param gain       0 : min, 100 : default, 200 : max
     */
    public void setGain(int gain, String mediaHash) {
        if (mediaHash == null) {
            throw new IllegalArgumentException("MediaHash Cannot be null");
        }

        int actualGain = clamp(gain, 200, 0);
        gainByMediaHash.put(mediaHash, actualGain);
    }

    // util
    static private int clamp(int data, int upper, int lower) {
        if (upper < data) {
            return upper;
        } else if (lower > data) {
            return lower;
        } else {
            return data;
        }
    }

    /**
     * Only the one of the three pads that matches by identity is updated: index 0 becomes master,
     * and index 1 or 2 becomes non-master. A pad outside the three changes nothing.
     */
    private void setMasterPad(InputPad filterInputPad) throws FilterGraphException {
        int index = 0;
        for (; index < 3; ++index) {
            if (filterInputPad == this.getInPad(index)) {
                getContainer(this.getInPad(index).hashCode()).setMaster(index == 0 ? true : false);
            }
        }
    }

    /**
     * Restores the starting roles on all three pads and throws if any of them lacks a container.
     */
    private void resetMaster() throws FilterGraphException {
        int index = 0;
        for (; index < 3; ++index) {
            getContainer(this.getInPad(index).hashCode()).setMaster(index == 0 ? true : false);
        }
    }

    /**
     * Any pad other than pad 0, pad 2 included, is treated as the slave here and hands the role
     * back to pad 0. Pad 2's own flag is never touched.
     */
    private void switchMaster(InputPad currentMaster) throws FilterGraphException {
        if (currentMaster == this.getInPad(0)) {
            if (debug) Log.e(tag, "Current Master Pad index : 0");
            this.getContainer(this.getInPad(0).hashCode()).setMaster(false);
            this.getContainer(this.getInPad(1).hashCode()).setMaster(true);
            if (debug) Log.e(tag, "Switched to Pad index : 1");
        } else { // Master == SLAVE
            if (debug) Log.e(tag, "Current Master Pad index : 1");
            this.getContainer(this.getInPad(0).hashCode()).setMaster(true);
            this.getContainer(this.getInPad(1).hashCode()).setMaster(false);
            if (debug) Log.e(tag, "Switched to Pad index : 0");
        }
    }

    private TrackContainer getContainer(int hashCode) throws FilterGraphException {
        TrackContainer ret = containers.get(hashCode);
        if (ret == null) {
            throw new FilterGraphException("Cannot find the container");
        }

        return ret;
    }

    /**
     * Pads are handled in order, and every frame available now is queued. start() is a no-op while
     * a loop is already running. The trailing start() restarts a loop that ended on EOS, EOP or
     * pause while frames remain, so a paused pad resumes on the next process() if its queue is not
     * empty.
     */
    private void pumpFrames() throws FilterGraphException {
        int i = 0;
        for (; i < 3; ++i) {
            MediaFrame f = FilterPads.pollFrame(this, getInPad(i));

            while (f != null) {
                getContainer(getInPad(i).hashCode()).start();
                getContainer(getInPad(i).hashCode()).enqueue(f);

                f = FilterPads.pollFrame(this, getInPad(i));
            }

            if (!getContainer(getInPad(i).hashCode()).isQueueEmpty()) {
                getContainer(getInPad(i).hashCode()).start();
            }
        }
    }

    private void pauseAll() throws FilterGraphException {
        int i = 0;
        for (; i < 3; ++i) {
            pausePad(i);
        }
    }

    private void flushAll() throws FilterGraphException {
        int i = 0;
        for (; i < 3; ++i) {
            pausePad(i);
            flushPad(i);
        }
    }

    /**
     * Pausing first ends the tick chain and halts the clock before the track is stopped and
     * released. Each stop blocks until its thread has quit.
     */
    private void releaseAll() throws FilterGraphException {
        int i = 0;
        for (; i < 3; ++i) {
            pausePad(i);
            stopPad(i);
        }
    }

    private void pausePad(int padIdx) throws FilterGraphException {
        getContainer(this.getInPad(padIdx).hashCode()).pause();
    }

    private void flushPad(int padIdx) throws FilterGraphException {
        getContainer(this.getInPad(padIdx).hashCode()).flush();
    }

    private void stopPad(int padIdx) throws FilterGraphException {
        getContainer(this.getInPad(padIdx).hashCode()).stop();
    }

    /**
     * Outcome of one processFrame call. playbackTick maps each value either to a repost delay or
     * to ending the loop.
     */
    enum ProcessResult {
        CAP,
        EOS,
        EOP,
        SUCCESS,
        FAILED;

        private String label = null;
    }

    public static interface PtsFeedbackListener {
        public void onPtsFeedback(final long ptsUs, String uuid, final ProcessOrder processOrder);
    }

    public static enum ProcessOrder {
        DownStreamOrder, // pts declared in the flow of down stream
        UpStreamOrder    // pts declared in the flow of up stream
    }

    /**
     * Per-pad playback state: a frame queue filled by the filter thread and drained by one handler
     * thread, an AudioTrack written only from that thread, and the master flag and gain that
     * thread reads on each tick.
     */
    private class TrackContainer {

        private final String label;
        private final InputPad boundPad;
        private final Queue<MediaFrame> frameQueue;
        private final EopListener eopListener;
        private AudioTrack audioTrack;
        /**
         * Starts true, and setMasterPad or resetMaster then sets the real role. It is volatile
         * because the filter thread and other containers' threads change it while this container's
         * thread reads it.
         */
        private volatile boolean master = true;
        private final IMediaClock clock;
        private PlaybackHandler handler;
        /**
         * Set by the playback thread from the last written frame's MovieClip payload, and cleared
         * for other payloads. It is the key for the gain lookup.
         */
        private AtomicReference<String> mediaHash = new AtomicReference<>();
        private AtomicReference<String> uuid = new AtomicReference<>();
        private PtsFeedbackListener ptsFeedbackListener = null;
        /**
         * Passed to AudioProc.ChangeVolume for each frame; 100 is the value restored when no gain
         * is registered for the current media.
         */
        private volatile int gain = 100;

        public TrackContainer(String name, IMediaClock mediaClock, InputPad boundFilterInPad, EopListener eopListener) {
            this.label = name;
            this.clock = mediaClock;
            this.boundPad = boundFilterInPad;
            this.eopListener = eopListener;
            this.frameQueue = new ConcurrentLinkedQueue<>();
        }


        /**
         * All ticks and tasks run on the container's HandlerThread, so queue draining, AudioTrack
         * writes and flushes never overlap. The public methods post to it from other threads.
         */
        private class PlaybackHandler extends Handler {

            private final Looper looper;
            private final Handler self;
            private final ByteBuffer buffer;
            /**
             * Both start open. pause and stop each close one, post their task at the front of the
             * queue, and block until the task opens it again.
             */
            private final ConditionVariable pauseCondition = new ConditionVariable(true);
            private final ConditionVariable stopCondition = new ConditionVariable(true);

            /**
             * paused makes processFrame return FAILED, and playing makes start() a no-op so only
             * one tick chain is posted at a time.
             */
            private volatile boolean paused = false;
            private volatile boolean playing = false;
            private AtomicLong lastPtsUs = new AtomicLong(0);

            /**
             * One step of the loop. SUCCESS waits 10 ms before the next frame, CAP and FAILED
             * retry after 1 ms, and EOS or EOP end the chain until start() posts it again.
             */
            private final Runnable playbackTick = new Runnable() {
                @Override
                public void run() {
                    try {
                        // A stopped clock is restarted by the master from its head frame's
                        // timestamp. Non-master containers just wait for the master to do it.
                        if (clock.getRate() == 0 &&  master) {
                            resetRefClock();
                        }

                        // After resetRefClock the position starts at the head timestamp, so that
                        // frame waits until the clock moves strictly past it.
                        switch (processFrame(clock.getPositionUs())) {
                            case SUCCESS:
                                self.postDelayed(playbackTick, 10);
                                break;
                            case EOS:
                                // Removing pending ticks makes sure the chain really ends here.
                                self.removeCallbacks(playbackTick);
                                playing = false;
                                // Only the master reports end of stream downstream and triggers
                                // onEndOfPad; a slave simply stops.
                                if (master) {
                                    postEvent(new EosEvent(MediaFrame.FrameType.AUDIO));
                                    eopListener.onEndOfPad(boundPad);
                                }
                                break;
                            case CAP:
                                self.postDelayed(playbackTick, 1);
                                break;
                            case EOP:
                                self.removeCallbacks(playbackTick);
                                // Every container, master or not, triggers the switch on a
                                // FlushEvent, calling it from this playback thread.
                                eopListener.onMasterSwitch(boundPad);
                                playing = false;
                                break;
                            case FAILED:
                                self.postDelayed(playbackTick, 1);
                                break;
                        }
                    } catch (FilterGraphException ex) {
                        // A FilterGraphException ends the loop, because nothing reposts the tick;
                        // playing is cleared so the next start() resumes it.
                        Log.e(TrackContainer.this.label, "Playback tick failed", ex);
                        playing = false;
                        return;
                    }
                }
            };

            /**
             * Runs at the front of the handler queue. Removing all callbacks ends the tick chain,
             * the master halts the shared clock, and opening the condition releases the caller
             * blocked in pause().
             */
            private final Runnable pauseTask = new Runnable() {
                @Override
                public void run() {
                    paused = true;
                    self.removeCallbacksAndMessages(null);
                    if (master) {
                        clock.setRate(0);
                    }
                    audioTrack.pause();
                    pauseCondition.open();
                }
            };

            /**
             * Drops pending ticks, discards data buffered in the track, and closes each queued
             * frame. Close failures are ignored so one bad frame does not keep the rest open.
             */
            private final Runnable flushTask = new Runnable() {
                @Override
                public void run() {
                    PlaybackHandler.this.removeCallbacksAndMessages(null);
                    audioTrack.flush();

                    for (MediaFrame frame : frameQueue) {
                        try {
                            frame.close();
                        } catch (Exception e) {

                        }
                    }

                    frameQueue.clear();
                }
            };

            /**
             * Once the track is released and the looper quits, this handler can run nothing more.
             * The container cannot be restarted, and a new format builds a new one.
             */
            private final Runnable stopTask = new Runnable() {
                @Override
                public void run() {
                    PlaybackHandler.this.removeCallbacksAndMessages(null);
                    audioTrack.stop();
                    audioTrack.release();

                    looper.quit();

                    stopCondition.open();
                }
            };

            /**
             * Stores the same track that initialize built into the container's field. The 64 KiB
             * direct buffer is scratch space for copying read-only frames.
             */
            PlaybackHandler(Looper looper, AudioTrack audioTrack) {
                super(looper);
                this.looper = looper;
                TrackContainer.this.audioTrack = audioTrack;
                this.buffer = ByteBuffer.allocateDirect(65536);
                self = this;
            }

            /**
             * Plays the track if needed, clears paused so processFrame proceeds, and posts the
             * first tick. It shares a lock with pause so the playing flag and the posted tick stay
             * consistent.
             */
            public synchronized void start() {
                if (playing) {
                    return;
                }

                if (audioTrack.getPlayState() != audioTrack.PLAYSTATE_PLAYING) {
                    audioTrack.play();
                }

                paused = false;
                this.post(playbackTick);
                playing = true;

                if (debug) Log.e(TrackContainer.this.label, "Start end");
            }

            /**
             * Must not be called on this handler's own thread, because block() would wait for
             * pauseTask, which that thread could then never run. Clearing playing afterwards lets
             * the next start() post a fresh tick.
             */
            public synchronized void pause() {
                if (debug) Log.e(TrackContainer.this.label, "Pause Start");

                pauseCondition.close();
                postAtFrontOfQueue(pauseTask);
                pauseCondition.block();
                playing = false;

                if (debug) Log.e(TrackContainer.this.label, "Pause End");
            }

            /**
             * Blocks until stopTask has released the track and quit the looper.
             */
            public void stop() {
                stopCondition.close();
                this.postAtFrontOfQueue(stopTask);
                stopCondition.block();
            }

            /**
             * Returns without waiting; the task runs ahead of any queued ticks.
             */
            public void flush() {
                this.postAtFrontOfQueue(flushTask);
            }

            private void notifyPtsFeedback(final long ptsUs, final String UUID, final ProcessOrder processOrder) {
                if (ptsFeedbackListener != null) {
                    ptsFeedbackListener.onPtsFeedback(ptsUs, UUID, processOrder);
                }
            }

            /**
             * Returns FAILED without consuming anything when paused, when the queue is empty, or
             * when the head frame is not yet due. Events are removed and mapped by handleEvent.
             */
            private ProcessResult processFrame(long refPtsUs) throws FilterGraphException {

                MediaFrame f = frameQueue.peek();

                if (paused) {
                    return ProcessResult.FAILED;
                }

                if (f == null) {
                    return ProcessResult.FAILED;
                }

                if (f instanceof MediaEvent) {
                    frameQueue.remove(f);
                    return handleEvent((MediaEvent) f);
                } else {
                    // For example, refPtsUs 1,050,000 and a timestamp of 1,000,000 give a diff of
                    // 50,000 µs, above the 40,000 limit. A master then posts
                    // TimestampEvent(1,000,000, 1,050,000) and pulls the clock back to 1,000,000,
                    // and the frame is still written. A diff of 30,000 just writes the frame.
                    if (refPtsUs > f.getTimestamp()) {
                        long diff = refPtsUs - f.getTimestamp();
                        // Removes the head, which is f, because only this thread takes frames off
                        // the queue.
                        frameQueue.remove();

                        if (diff > 40000) {
                            if (debug)
                                Log.d(TrackContainer.this.label, "[jump audio] : " + f.getTimestamp() + ", origin :" + refPtsUs + " (diff : " + (refPtsUs - f.getTimestamp()) + ") IsMaster : " + master);
                            if (master) {
                                postEvent(new TimestampEvent(f.getTimestamp(), refPtsUs));
                                clock.setPositionUs(f.getTimestamp());
                            }
                        }

                        if (debug)
                            Log.d(TrackContainer.this.label, "[pass audio] : " + f.getTimestamp() + ", ref :" + refPtsUs + " IsMaster : " + master);

                        if (f.getPayload() instanceof MovieClip) {
                            String hash = (((MovieClip) f.getPayload()).getMediaHash());
                            mediaHash.set(hash);
                            uuid.set(((MovieClip) f.getPayload()).getUuid());
                        } else {
                            mediaHash.set("");
                            uuid.set("");
                        }


                        // Runs before writeFrame so that a gain change for this frame's media
                        // applies to the frame itself.
                        syncGainForMediaHash();

                        notifyPtsFeedback(f.getTimestamp(), uuid.get(), ProcessOrder.DownStreamOrder);

                        // Throws IllegalStateException when the track is not playing, and the
                        // tick's FilterGraphException handler does not catch that.
                        writeFrame((ByteBufferFrameBase) f);

                        try {
                            f.close();
                        } catch (Exception e) {
                        }
                        return ProcessResult.SUCCESS;
                    }

                    return ProcessResult.FAILED;
                }

            }


            /**
             * ret is unboxed for the comparison with the int gain, so values are compared, not
             * references.
             */
            private void syncGainForMediaHash() {
                Integer ret = gainByMediaHash.get(mediaHash.get());
                if ((ret != null) && (ret != gain)) {
                    setGain(ret.intValue());
                } else if ((ret == null) && (gain != 100)) {
                    // no gain registered for this media: back to the default
                    setGain(100);
                }
            }

            /**
             * The event is already off the queue, so an unrecognised event, returned as FAILED, is
             * dropped and the loop retries 1 ms later.
             */
            private ProcessResult handleEvent(MediaEvent f) {
                if (f instanceof EosEvent) {
                    if (debug)
                        Log.e(TrackContainer.this.label, "Eos-Event");

                    return ProcessResult.EOS;
                } else if (f instanceof CapabilityEvent) {
                    if (debug)
                        Log.e(TrackContainer.this.label, "Cap-Event");

                    return ProcessResult.CAP;
                } else if (f instanceof FlushEvent) {
                    if (debug)
                        Log.e(TrackContainer.this.label, "Eop-Event");

                    return ProcessResult.EOP;
                }
                return ProcessResult.FAILED;
            }

            /**
             * Rewinding puts the position back to zero after ChangeVolume, so the following write
             * starts at the first sample.
             */
            private void applyVolume(ByteBuffer buffer, int size, int gain) {
                AudioProc.ChangeVolume(buffer, size, gain, true);
                ((Buffer) buffer).rewind();
            }

            private void writeFrame(ByteBufferFrameBase f) {
                if (audioTrack.getPlayState() == audioTrack.PLAYSTATE_PLAYING) {
                    // Direct buffers and writable heap buffers get the gain applied in place; only
                    // read-only heap buffers go through the scratch copy.
                    if(f.getBuffer().isDirect() || !f.getBuffer().isReadOnly()) {

                        applyVolume(f.getBuffer(), f.getSize(), gain);
                        lastPtsUs.set(f.getTimestamp());
                        audioTrack.write(f.getBuffer(), f.getSize(), AudioTrack.WRITE_BLOCKING);
                    }
                    else {
                        // read-only heap buffers are copied so the volume can be applied in place
                        lastPtsUs.set(f.getTimestamp());
                        ((Buffer) buffer).clear();
                        // put copies all the source's remaining bytes, and the scratch buffer
                        // holds at most 65536, so frames taking this path must fit in that size.
                        buffer.put(f.getBuffer());
                        ((Buffer) buffer).flip();
                        applyVolume(buffer, f.getSize(), gain);
                        audioTrack.write(buffer, f.getSize(), AudioTrack.WRITE_BLOCKING);
                    }

                } else {
                    throw new IllegalStateException("[DO_AUDIO_TRACK] AudioTrack state : " + audioTrack.getPlayState());
                }

            }

            /**
             * Starts the shared clock at the head frame's timestamp at rate 1. If the head is an
             * event, the clock stays stopped, and the next tick tries again once that event has
             * been consumed.
             */
            private void resetRefClock() {
                MediaFrame f = frameQueue.peek();

                if (f != null) {
                    if (f instanceof MediaEvent) {
                        if (debug)
                            Log.e(TrackContainer.this.label, "[" + TrackContainer.this.label + "] failed to init ref clock (Because first frame is event)");
                    } else {

                        if (debug)
                            Log.d(TrackContainer.this.label, "[resetRefClock] : " + f.getTimestamp());

                        clock.setPositionUs(f.getTimestamp());
                        clock.setRate(1);
                    }
                }

            }
        }

        /**
         * Called from the filter thread. The concurrent queue lets the playback thread peek and
         * remove at the same time.
         */
        public void enqueue(final MediaFrame frame) {
            frameQueue.add(frame);
        }

        public boolean isQueueEmpty() {
            return frameQueue.isEmpty();
        }

        /**
         * handler stays null until initialize, so these delegates need a format first.
         */
        public void start() {
            handler.start();
        }

        public void flush() {
            handler.flush();
        }

        public void pause() {
            handler.pause();
        }

        public void stop() {
            handler.stop();
        }

        public synchronized void setGain(int gain) {
            this.gain = gain;
        }

        /**
         * Builds a streaming 16-bit PCM track, mono when channelCount is 1 and stereo otherwise.
         * It also starts a HandlerThread named after the container, whose looper drives the
         * PlaybackHandler.
         */
        public void initialize(int sampleRate, int channelCount) {
            if (debug) {
                Log.d("AudioTrackContainer", "audio initialize. sampleRate : " + sampleRate + ", channelCount : " + channelCount);
            }
            AudioTrack audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, sampleRate,
                                                   channelCount == 1 ? android.media.AudioFormat.CHANNEL_OUT_MONO : android.media.AudioFormat.CHANNEL_OUT_STEREO,
                                                   android.media.AudioFormat.ENCODING_PCM_16BIT,
                                                   AudioTrack.getMinBufferSize(sampleRate, android.media.AudioFormat.CHANNEL_OUT_STEREO, android.media.AudioFormat.ENCODING_PCM_16BIT), AudioTrack.MODE_STREAM);

            this.audioTrack = audioTrack;

            HandlerThread thread = new HandlerThread(this.label);
            thread.start();

            this.handler = new PlaybackHandler(thread.getLooper(), audioTrack);
        }

        public void setMaster(boolean isMaster) {
            master = isMaster;
        }
    }

    /**
     * Marker annotation kept in class files but not at run time, applicable to methods,
     * constructors and types.
     */
    @Documented
    @Retention(RetentionPolicy.CLASS)
    @Target({ElementType.METHOD, ElementType.CONSTRUCTOR, ElementType.TYPE})
    public @interface RenderThread {
    }

    /**
     * Both callbacks run on the reporting container's playback thread.
     */
    private static interface EopListener {
        void onMasterSwitch(InputPad boundFilterInPad);
        void onEndOfPad(InputPad boundFilterInPad);
    }
}
