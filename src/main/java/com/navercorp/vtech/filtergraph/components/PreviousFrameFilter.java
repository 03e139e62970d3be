/*
 * Delays a stream by one frame: each frame polled from the single input pad is held back and
 * forwarded only when the next frame arrives, when the output side asks for data, or when
 * end-of-stream is signalled. heldFrame is the only state, shared by process, onOutputRequest,
 * onEvent and stop; process replaces it after sending it, the request and event paths clear it
 * once offered, and stop closes it if it was never sent. Formats pass through unchanged, and input
 * and output declare the same raw video, GL-memory video and 16-bit stereo audio capabilities.
 */
package com.navercorp.vtech.filtergraph.components;

import android.util.Log;

import com.navercorp.vtech.filtergraph.AudioCapabilities;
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
import com.navercorp.vtech.filtergraph.VideoCapabilities;

import java.util.Arrays;
import java.util.List;

public class PreviousFrameFilter extends Filter2 {
    private static final String logTag = "e";
    /**
     * Most recent frame not yet forwarded, or null; this filter owns it until it is offered
     * downstream or closed in stop.
     */
    private MediaFrame heldFrame;

    /**
     * Gives -1 when no frame is held, otherwise the held frame's timestamp.
     */
    public long getHeldPts() {
        return heldFrame == null ? -1 : heldFrame.getTimestamp();
    }

    @Override
    protected List<InputPad> createInPads() {
        return Arrays.asList(
                new InputPad(
                        new VideoCapabilities.VideoCapabilitiesBuilder()
                                .setMimeType("video/x-raw")
                                .setFrameRateRange(5, 60)
                                .setHeightRange(1, 3840)
                                .setWidthRange(1, 3840)
                                .build(),
                        new VideoCapabilities.VideoCapabilitiesBuilder()
                                .setMimeType("video/x-raw(Memory:GLMemory)")
                                .setFrameRateRange(5, 60)
                                .setHeightRange(1, 3840)
                                .setWidthRange(1, 3840)
                                .build(),
                        new AudioCapabilities.AudioCapabilitiesBuilder()
                                .setMimeType("audio/x-raw")
                                .setChannels(1, new int[]{2})
                                .addFormat(16)
                                .setRateRange(8000, 48000)
                                .build()
                )
        );
    }

    @Override
    protected List<OutputPad> createOutPads() {
        return Arrays.asList(
                new OutputPad(
                        new VideoCapabilities.VideoCapabilitiesBuilder()
                                .setMimeType("video/x-raw")
                                .setFrameRateRange(5, 60)
                                .setHeightRange(1, 3840)
                                .setWidthRange(1, 3840)
                                .build(),
                        new VideoCapabilities.VideoCapabilitiesBuilder()
                                .setMimeType("video/x-raw(Memory:GLMemory)")
                                .setFrameRateRange(5, 60)
                                .setHeightRange(1, 3840)
                                .setWidthRange(1, 3840)
                                .build(),
                        new AudioCapabilities.AudioCapabilitiesBuilder()
                                .setMimeType("audio/x-raw")
                                .setChannels(1, new int[]{2})
                                .addFormat(16)
                                .setRateRange(8000, 48000)
                                .build()
                )
        );
    }

    @Override
    protected boolean start2() throws FilterGraphException {
        return true;
    }

    @Override
    protected boolean onInputFormat(final InputPad filterInputPad, final FilterFormat format) throws FilterGraphException {
        // The incoming format is copied straight to the output; if the output pad rejects it,
        // negotiation fails with an exception rather than a false return.
        if (!getOutPad(0).supports(this, format)) {
            throw new FilterStateException(logTag + " Runtime Cap Negotiation Failed");
        }
        getOutPad(0).setFormat(this, format);
        return true;
    }

    @Override
    protected boolean process() throws FilterGraphException {
        final MediaFrame f = FilterPads.pollFrame(this, getInPad(0));
        if (f == null) {
            return false;
        }

        // pass the previously held frame on and keep the newest one back
        if (heldFrame != null) {
            FilterPads.offerFrame(this, getOutPad(0), heldFrame);
        }

        // Example: frames A, B, C arrive in turn; A is held with nothing sent, B sends A and is
        // held, C sends B, and C stays until another frame, an output request or end-of-stream.
        heldFrame = f;

        return true;
    }

    @Override
    protected boolean onOutputRequest(final OutputPad filterOutputPad) throws FilterGraphException {
        // A held frame is served first to keep order; it is handed over and cleared, and the input
        // is not polled in this call.
        if (heldFrame != null) {
            FilterPads.offerFrame(this, filterOutputPad, heldFrame);
            heldFrame = null;
            return true;
        }

        // With nothing held, a freshly polled frame is forwarded at once instead of being delayed.
        final MediaFrame f = FilterPads.pollFrame(this, getInPad(0));
        if (f == null) {
            return false;
        }

        FilterPads.offerFrame(this, filterOutputPad, f);


        return true;
    }

    @Override
    protected boolean onEvent(final InputPad filterInputPad, final MediaEvent filterEvent) throws FilterGraphException {
        // End-of-stream flushes the held frame before the event itself, so the last frame reaches
        // downstream ahead of it; other events are forwarded without flushing, so a held frame
        // stays behind them.
        if (filterEvent instanceof EosEvent) {
            if (heldFrame != null) {
                FilterPads.offerFrame(this, getOutPad(0), heldFrame);
                heldFrame = null;
            }
        }
        FilterPads.offerEvent(this,  getOutPad(0), filterEvent);
        return true;
    }

    @Override
    protected boolean stop() throws FilterGraphException {
        // A frame still held at stop was never offered downstream, so it is closed here; a close
        // failure is only logged, and the field is cleared either way.
        if (heldFrame != null) {
            try {
                heldFrame.close();
            } catch (Exception e) {
                Log.e(logTag, e.getMessage(), e);
            }
            heldFrame = null;
        }
        return true;
    }

    @Override
    protected void release() throws FilterGraphException {

    }

}
