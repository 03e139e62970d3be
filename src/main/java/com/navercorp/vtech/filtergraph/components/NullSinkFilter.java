/*
 * Takes frames from its single input pad and closes each one without using its data, so a branch
 * of the graph can end here. On the first frame after start2, it records the monotonic clock time
 * and that frame's timestamp. Events are accepted and ignored, and onOutputRequest simply runs
 * process.
 */
package com.navercorp.vtech.filtergraph.components;

import com.navercorp.vtech.filtergraph.AudioCapabilities;
import com.navercorp.vtech.filtergraph.ByteBufferMediaFrame;
import com.navercorp.vtech.filtergraph.Filter2;
import com.navercorp.vtech.filtergraph.FilterException;
import com.navercorp.vtech.filtergraph.FilterFormat;
import com.navercorp.vtech.filtergraph.FilterPads;
import com.navercorp.vtech.filtergraph.InputPad;
import com.navercorp.vtech.filtergraph.MediaEvent;
import com.navercorp.vtech.filtergraph.MediaFrame;
import com.navercorp.vtech.filtergraph.OutputPad;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class NullSinkFilter extends Filter2 {

    final private String name = "ANullSink";
    private long startTimeUs = 0;
    /**
     * Stays -1 until the first frame after start2 arrives.
     */
    private long firstPresentationTimeUs = -1;

    @Override
    protected boolean onInputFormat(InputPad filterInputPad, FilterFormat filterFormat) throws FilterException {
        return true;
    }

    @Override
    protected List<InputPad> createInPads() {
        final List<InputPad> inPads = new ArrayList<>();
        // Declares the MIME type any, with no channel or rate limits set.
        inPads.add(new InputPad(
                new AudioCapabilities.AudioCapabilitiesBuilder()
                        .setMimeType("any")
                        .build()
        ));
        return inPads;
    }

    @Override
    protected List<OutputPad> createOutPads() {
        return Collections.emptyList();
    }

    @Override
    protected boolean start2() throws FilterException {

        // Reset so that a restarted filter captures a fresh first frame.
        startTimeUs = 0;
        firstPresentationTimeUs = -1;
        return true;
    }

    @Override
    protected boolean stop() throws FilterException {
        return true;
    }

    @Override
    protected void release() {
    }

    @Override
    protected boolean process() throws FilterException {

        final MediaFrame mediaFrame = FilterPads.pollFrame(this, getInPad(0));
        if (mediaFrame == null) {
            return false;
        }

        // System.nanoTime divided by 1000 gives microseconds on a monotonic clock.
        final long endTimeUs = System.nanoTime() / 1000;
        // startTimeUs is 0 only before the first frame, so this branch runs once per start.
        if (startTimeUs <= 0) {
            startTimeUs = endTimeUs;
            firstPresentationTimeUs = mediaFrame.getTimestamp();
        }

        try {

            // The cast throws ClassCastException for frames that are not ByteBufferMediaFrame; the
            // finally block still closes the frame before the exception leaves process.
            final ByteBufferMediaFrame frame = (ByteBufferMediaFrame)mediaFrame;
        }
        finally {

            try {
                // Close errors are ignored, so a failing frame does not stop the sink.
                mediaFrame.close();
            } catch (final Exception ignore) {
            }
        }
        return true;
    }

    @Override
    protected boolean onOutputRequest(OutputPad outPad) throws FilterException {
        return process();
    }

    @Override
    protected boolean onEvent(InputPad inPad, MediaEvent mediaEvent) throws FilterException {
        return true;
    }
}
