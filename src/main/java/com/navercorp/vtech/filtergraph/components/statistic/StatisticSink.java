/*
 * Terminal filter that consumes every frame on its single input and logs throughput statistics per
 * clip. process drains the queued frames on each run, closing them, counting them and tracking the
 * first and last timestamp and the clip uuid from each frame's payload. A change of uuid, a flush
 * or an end of stream ends the current measurement: results are logged, counters reset, and end of
 * stream is posted onward. When profiling is enabled, a Timer thread periodically records the
 * running segment into a per-uuid queue and shares the counters with process under lock.
 */
package com.navercorp.vtech.filtergraph.components.statistic;

import android.util.Log;

import com.navercorp.vtech.filtergraph.AnyCapabilities;
import com.navercorp.vtech.filtergraph.EosEvent;
import com.navercorp.vtech.filtergraph.FilterException;
import com.navercorp.vtech.filtergraph.FilterFormat;
import com.navercorp.vtech.filtergraph.FilterPads;
import com.navercorp.vtech.filtergraph.InputPad;
import com.navercorp.vtech.filtergraph.MediaEvent;
import com.navercorp.vtech.filtergraph.MediaFrame;
import com.navercorp.vtech.filtergraph.OutputPad;
import com.navercorp.vtech.filtergraph.SurfaceFilter;
import com.navercorp.vtech.filtergraph.components.multiclip.FlushEvent;
import com.navercorp.vtech.filtergraph.components.multiclip.MovieClip;
import com.navercorp.vtech.filtergraph.util.Stopwatch;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

public class StatisticSink extends SurfaceFilter {

    private volatile boolean debugLogging;
    private volatile Stopwatch pullOnceTimer;
    private volatile ProfileSegment currentSegment;
    private boolean profilingEnabled;
    private String logTag;
    private long runCount;
    private long totalQueueSize;
    private long processedSize;
    private long firstPtsUs;
    private long lastPtsUs;
    private String currentUuid;
    private boolean started;

    /**
     * For each clip uuid, the segments recorded by the sampling timer in recording order; no
     * entries are removed.
     */
    private Map<String, Queue<ProfileSegment>> segmentsByUuid = new HashMap<>();

    private Stopwatch profileTimer;
    /**
     * Guards the counters, currentUuid and segmentsByUuid, which process and the sampling timer
     * task both touch.
     */
    private Object lock = new Object();
    private long samplingPeriodMs;
    private Timer samplingTimer;

    /**
     * Snapshot of one sampling period: first and last timestamps seen and the number of frames
     * consumed in it.
     */
    private static class ProfileSegment {
        private final long startPtsUs;
        private final long endPtsUs;
        private final long queueSize;

        public ProfileSegment(long startPtsUs, long endPtsUs, long queueSize) {
            this.startPtsUs = startPtsUs;
            this.endPtsUs = endPtsUs;
            this.queueSize = queueSize;
        }

        public long getStartPtsUs() {
            return startPtsUs;
        }

        public long getEndPtsUs() {
            return endPtsUs;
        }

        public long getQueueSize() {
            return queueSize;
        }
    }

    /**
     * Marker annotation kept in class files but not at runtime, applicable to methods,
     * constructors and types.
     */
    @Documented
    @Retention(RetentionPolicy.CLASS)
    @Target({ElementType.METHOD, ElementType.CONSTRUCTOR, ElementType.TYPE})
    public @interface TimerThread {
    }

    @Override
    protected List<InputPad> createInPads() {
        List<InputPad> pads = new ArrayList<>();
        pads.add(new InputPad(new AnyCapabilities()));

        return pads;
    }

    @Override
    protected List<OutputPad> createOutPads() {
        return Collections.emptyList();
    }

    /**
     * Also sets started to false, so the next process call waits for a frame and restarts the
     * stopwatch and sampling timer.
     */
    private void resetStatistics() {
        runCount = 0;
        totalQueueSize = 0;
        processedSize = 0;
        firstPtsUs = -1;
        lastPtsUs = -1;
        currentUuid = new String();
        started = false;
    }

    @Override
    protected boolean start2() throws FilterException {
        resetStatistics();
        return true;
    }

    /**
     * Returns the number of frames consumed, or -1 when draining stopped at an event or a clip
     * change; process then skips its own counting.
     */
    private int drainFrames() throws FilterException {
        int count = 0;
        MediaFrame frame;
        InputPad inPad = getInPad(0);

        while ((frame = FilterPads.pollFrame(this, inPad)) != null) {
            if (frame instanceof MediaEvent) {
                // Counts the frames already consumed before handling the event, so they appear in
                // the logged result.
                accountDrained(count);
                onEvent(inPad, (MediaEvent) frame);
                return -1;
            } else if (frame instanceof MediaFrame) {
                String uuid = new String("");
                if (frame.getPayload() != null) {
                    uuid = ((MovieClip) frame.getPayload()).getUuid();
                }

                // A different uuid, compared ignoring case, means a new clip has begun, so the old
                // clip's results are closed out through a flush as if one had arrived.
                if (!currentUuid.isEmpty() && currentUuid.compareToIgnoreCase(uuid) != 0) {
                    accountDrained(count);
                    MediaEvent flushEvent = new FlushEvent();
                    onEvent(inPad, flushEvent);

                    // Set after onEvent, whose reset wipes currentUuid, so the next run continues
                    // under the new clip; the frame that triggered the switch is closed without
                    // being counted.
                    currentUuid = uuid;
                    try {
                        frame.close();
                    } catch (Exception ignored) {
                    }
                    return -1;
                }

                if (frame.getPayload() != null) {
                    currentUuid = ((MovieClip) frame.getPayload()).getUuid();
                } else {
                    currentUuid = new String("");
                }

                // Only the first frame after a reset or a timer sample sets the start timestamp.
                if (firstPtsUs < 0) {
                    firstPtsUs = frame.getTimestamp();
                }

                lastPtsUs = frame.getTimestamp();
            }

            ++count;
            try {
                frame.close();
            } catch (Exception ignored) {
            }
        }
        return count;
    }

    private void accountDrained(int count) {
        if (count > 0) {
            ++runCount;
            totalQueueSize += count;
            processedSize += count;
        }
    }

    @Override
    protected boolean process() throws FilterException {
        synchronized (lock) {
            if (!started) {
                // Nothing starts until a frame is queued, so the stopwatch measures from the first
                // available frame.
                if (FilterPads.peekFrame(this, getInPad(0)) == null) {
                    return false;
                }

                profileTimer = new Stopwatch(true);
                started = true;
                if (profilingEnabled) {
                    samplingTimer = new Timer();
                    // Runs at once and then every samplingPeriodMs; Timer.schedule throws
                    // IllegalArgumentException for a period that is not positive.
                    samplingTimer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            synchronized (lock) {
                                // If process has not yet created a queue for this uuid, the
                                // segment is discarded rather than stored.
                                if (!segmentsByUuid.containsKey(currentUuid)) {
                                    resetSegment();
                                    return;
                                }

                                Queue<ProfileSegment> segments = segmentsByUuid.get(currentUuid);
                                segments.add(new ProfileSegment(firstPtsUs, lastPtsUs, processedSize));

                                resetSegment();
                            }
                        }
                    }, 0, samplingPeriodMs);
                }
            }

            int count = this.drainFrames();
            if (count < 0) {
                return false;
            }

            // Creates the clip's segment queue the first time its uuid is seen in a completed
            // drain.
            if (!currentUuid.isEmpty() && segmentsByUuid.get(currentUuid) == null) {
                segmentsByUuid.put(currentUuid, new LinkedList<ProfileSegment>());
            }

            // Every completed run counts, even one that drained nothing, so idle runs lower the
            // per-run average.
            ++runCount;
            totalQueueSize += count;
            processedSize += count;

            return false;
        }
    }

    @Override
    protected boolean onOutputRequest(OutputPad outPad) throws FilterException {
        // Logs only while debugLogging is set, dividing the queue size and the microsecond reading
        // by 1000 to show them as ms.
        if (debugLogging)
            Log.e(logTag, "Consumed PTS Time : " + currentSegment.getStartPtsUs() + " UpStream Waiting Time : "
                    + currentSegment.getQueueSize() / (float) 1000d + "ms PullOnceElapsed Timer : "
                    + pullOnceTimer.elapsed(TimeUnit.MICROSECONDS) / (float) 1000d + "ms");
        return debugLogging;
    }

    @Override
    protected boolean onEvent(InputPad inPad, MediaEvent event) throws FilterException {
        // Flush and end of stream both stop the sampling timer and end the measurement, while
        // other events are ignored; only end of stream is passed downstream.
        if (event instanceof FlushEvent || event instanceof EosEvent) {
            if (profilingEnabled && samplingTimer != null) {
                samplingTimer.cancel();
                samplingTimer.purge();
                samplingTimer = null;
            }
            logProfilingResult();
            resetStatistics();
            if (event instanceof EosEvent) {
                postEvent(event);
            }
        }

        return false;
    }

    private void logProfilingResult() {
        // No runs means nothing was measured, and a null stopwatch means process never started.
        if (runCount == 0) {
            return;
        }
        if (profileTimer == null) {
            return;
        }

        long elapsedMicros = profileTimer.elapsed(TimeUnit.MICROSECONDS);

        // For example, 300 frames over 60 runs averages 5.0 per run, and 300 frames in 10,000,000
        // µs gives 30 per second.
        double avgQueueSize = (double) totalQueueSize / runCount;

        Log.e(logTag, "********************* " + logTag + " Profiling Result *********************");
        Log.d(logTag,
                "UUID : " + currentUuid + " AVG ThroughPut (QueueSize/Unit RunOnce) : " + avgQueueSize
                        + " AVG ThroughPut (QueueSize/Unit Time(Sec)) : "
                        + ((double) totalQueueSize / (double) elapsedMicros) * 1000000d);

        if (profilingEnabled) {
            for (ProfileSegment entry : segmentsByUuid.get(currentUuid)) {
                Log.d(logTag,
                        "UUID : " + currentUuid + " StartPts : " + entry.getStartPtsUs() + " EndPts : "
                                + entry.getEndPtsUs() + " QueueSize : " + entry.getQueueSize());
            }
        }

        Log.e(logTag, "******************* " + logTag + " End Profiling Result *******************");
    }

    @Override
    protected boolean stop() throws FilterException {
        // Stopping also turns debug logging off.
        resetStatistics();
        debugLogging = false;
        return true;
    }

    @Override
    protected boolean onInputFormat(InputPad filterInputPad, FilterFormat format) throws FilterException {
        return true;
    }

    @Override
    protected void release() throws FilterException {
    }

    private void resetSegment() {
        firstPtsUs = -1;
        processedSize = 0;
        lastPtsUs = -1;
    }
}
