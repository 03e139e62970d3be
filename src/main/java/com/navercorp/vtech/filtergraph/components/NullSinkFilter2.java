/*
 * Acts as a terminal video sink: each call pulls at most one frame from its single input pad, logs
 * the frame's timestamp next to a reference value built from elapsed clock time, and closes the
 * frame. It declares no output pads, so nothing flows downstream, and an output request just runs
 * the same pull, log and close step.
 */
package com.navercorp.vtech.filtergraph.components;

import android.util.Log;

import com.navercorp.vtech.filtergraph.ByteBufferMediaFrame;
import com.navercorp.vtech.filtergraph.FilterFormat;
import com.navercorp.vtech.filtergraph.FilterGraphException;
import com.navercorp.vtech.filtergraph.FilterPads;
import com.navercorp.vtech.filtergraph.InputPad;
import com.navercorp.vtech.filtergraph.MediaEvent;
import com.navercorp.vtech.filtergraph.MediaFrame;
import com.navercorp.vtech.filtergraph.OutputPad;
import com.navercorp.vtech.filtergraph.SurfaceFilter;
import com.navercorp.vtech.filtergraph.VideoCapabilities;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class NullSinkFilter2 extends SurfaceFilter {
    /**
     * Monotonic clock reading in microseconds, taken when the first frame arrives; zero means no
     * frame has been seen yet.
     */
    private long startTime = 0;
    /**
     * Timestamp of that first frame, the base that elapsed time is added to.
     */
    private long startPts = -1;

    private final String logTag = "NullSink";

    @Override
    protected List<InputPad> createInPads() {
        List<InputPad> l = new ArrayList<>();
        l.add(new InputPad(new VideoCapabilities.VideoCapabilitiesBuilder()
                .setMimeType("any")
                .build()));
        return l;
    }

    @Override
    protected List<OutputPad> createOutPads() {
        return Collections.emptyList();
    }

    @Override
    protected boolean start2() throws FilterGraphException {
        return true;
    }

    @Override
    protected boolean onInputFormat(final InputPad filterInputPad, final FilterFormat format) throws FilterGraphException {
        return true;
    }

    @Override
    protected boolean process() throws FilterGraphException {
        MediaFrame f = FilterPads.pollFrame(this, getInPad(0));
        // No frame is waiting, so the call reports that nothing was done.
        if (f == null) {
            return false;
        }

        final long now = System.nanoTime()/1000;
        // Runs only for the first frame, because startTime then holds a positive clock value.
        if (startTime <= 0) {
            startTime = now;
            startPts = f.getTimestamp();
        }

        // Expected timestamp if frames arrived in real time: the first timestamp plus the
        // microseconds elapsed since it came, e.g. startPts 1000 seen 33333 microseconds ago gives
        // ref 34333.
        final long ref = startPts+(now-startTime);

        try {
            final ByteBufferMediaFrame bf = (ByteBufferMediaFrame)f;
            Log.d(logTag, "doFilter() pts=" + bf.getTimestamp() + " ref=" + ref);
        } finally {
            try {
                f.close();
            } catch (Exception e) {
                // close failures are ignored
            }
        }
        return true;
    }

    @Override
    protected boolean onOutputRequest(final OutputPad filterOutputPad) throws FilterGraphException {
        // With no output pads there is nothing downstream to serve, so a request just drives one
        // consume step.
        return process();
    }

    @Override
    protected boolean onEvent(final InputPad filterInputPad, final MediaEvent filterEvent) throws FilterGraphException {
        return true;
    }

    @Override
    protected boolean stop() throws FilterGraphException {
        return true;
    }

    @Override
    protected void release() {

    }

}
