/*
 * Buffers incoming frames and events and hands out texture frames against a media clock. The
 * concurrent queue lets enqueue and polling run on different threads. pollReadyFrame discards late
 * frames whose successor is also behind the clock, closing them and counting the skips, and
 * reportStatus turns that count and the lag of the returned frame into events for the listener.
 * Non-texture items at the head are dropped, and end-of-stream events are passed to the listener
 * on the way.
 */
package com.navercorp.vtech.filtergraph.components.effectlayer;

import com.navercorp.vtech.filtergraph.EosEvent;
import com.navercorp.vtech.filtergraph.MediaEvent;
import com.navercorp.vtech.filtergraph.MediaFrame;
import com.navercorp.vtech.filtergraph.TextureMediaFrameBase;
import com.navercorp.vtech.filtergraph.components.multiclip.SkipFrameEvent;
import com.navercorp.vtech.filtergraph.components.multiclip.TimestampEvent;
import com.navercorp.vtech.vodsdk.util.clock.IMediaClock;

import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Queue that hands out frames against a media clock, dropping frames that are already late.
 */
// package-private
class FrameSyncQueue {
    private static final String tag = "c";

    private final IMediaClock clock;
    private final ConcurrentLinkedQueue<MediaFrame> frames = new ConcurrentLinkedQueue<>();
    /**
     * Lag beyond which a TimestampEvent is reported; defaults to 100000 µs.
     */
    private final long underRunToleranceUs;
    private final int skipTolerance;
    /**
     * Frames closed since the last returned frame; more than skipTolerance, which defaults to 5,
     * triggers a SkipFrameEvent.
     */
    private int skippedCount;
    private EventListener listener;

    FrameSyncQueue(final IMediaClock clock) {
        this(clock, 100000/*0.1sec*/);
    }// end constructor

    FrameSyncQueue(final IMediaClock clock, final long underRunToleranceUs) {
        this(clock, underRunToleranceUs, 5);
    }

    FrameSyncQueue(final IMediaClock clock, final long underRunToleranceUs, final int skipTolerance) {
        this.clock = clock;
        this.underRunToleranceUs = underRunToleranceUs;
        this.skipTolerance = skipTolerance;
    }

    void enqueue(final MediaFrame frame) {
        frames.add(frame);
    }// end method

    void seekClock(final long timestampUs) {
        clock.setPositionUs(timestampUs);
    }// end method

    long getClockTime() {
        return clock.getPositionUs();
    }// end method

    /**
     * Loops only while the head is late: each late head is removed, then closed and counted if the
     * next frame is late too, or returned otherwise. Example: clock 100 with frames 50, 80, 120
     * closes 50 and returns 80. If the head is not late or the queue is empty, null is returned
     * and that frame stays queued.
     */
    TextureMediaFrameBase pollReadyFrame() {
        TextureMediaFrameBase ready = peekReadyFrame();
        while (isLate(ready)) {
            frames.poll();
            final TextureMediaFrameBase next = peekReadyFrame();
            if (isLate(next)) {
                skippedCount++;
                closeFrame(ready);
            } else {
                reportStatus(ready.getTimestamp(), listener);
                return ready;
            }// end if
            ready = next;
        }// end while
        // to enter here, ready is null or not(!!)late
        return null;
    }// end method

    private void closeFrame(final MediaFrame ready) {
        try {
            ready.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }// end method

    private TextureMediaFrameBase peekReadyFrame() {
        // Any non-texture head, including null from an empty queue, is removed and yields null.
        final MediaFrame maybeTexture = frames.peek();
        if (maybeTexture instanceof TextureMediaFrameBase) {
            return (TextureMediaFrameBase) maybeTexture;
        } else {
            frames.poll();
            if (maybeTexture instanceof EosEvent) {
                final EventListener listener = this.listener;
                if (listener != null) listener.onEvent((MediaEvent) maybeTexture);
            }// end if
            return null;
        }// end if
    }

    /**
     * Drains and closes every queued item, events included.
     */
    void clear() {
        MediaFrame frame;
        while ((frame = frames.poll()) != null) {
            closeFrame(frame);
        }// end while
    }// end method

    private boolean isLate(final TextureMediaFrameBase ready) {
        if (ready == null) {
            return false;
        }// end if
        final long timestamp = ready.getTimestamp();
        final long clockTimestamp = getClockTime();
        // A frame is late once the clock has passed its timestamp; equal times count as on time.
        return clockTimestamp > timestamp;
    }// end method

    private void reportStatus(final long timestamp, final EventListener listener) {
        // With no listener the method returns before the reset, so the skip count keeps
        // accumulating.
        if (listener == null) {
            return;
        }// end if
        final long clockTimestamp = clock.getPositionUs();
        // Example with defaults: 6 skips trigger a SkipFrameEvent and 5 do not; a frame at 150000
        // µs with the clock at 300000 µs lags 150000, above 100000, so a TimestampEvent follows.
        if (skippedCount > skipTolerance) {
            listener.onEvent(new SkipFrameEvent(timestamp, skippedCount));
        }// end if
        skippedCount = 0;
        if (clockTimestamp - timestamp > underRunToleranceUs) {
            listener.onEvent(new TimestampEvent(timestamp, clockTimestamp));
        }// end if
    }// end method

    @FunctionalInterface
    interface EventListener {
        void onEvent(final MediaEvent evt);
    }// end interface

    void setListener(final EventListener listener) {
        this.listener = listener;
    }

}// end class
