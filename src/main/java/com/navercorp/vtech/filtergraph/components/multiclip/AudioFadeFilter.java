/*
 * Moves raw audio from one input pad to one output pad with the same capabilities. Frames move
 * either when the graph calls process or when downstream asks through onOutputRequest. Both poll
 * one frame from the input, offer it to the output, and return false when no frame waits. An input
 * format is accepted only if the output pad supports it, and it is then set on the output so
 * downstream sees the same format.
 */
package com.navercorp.vtech.filtergraph.components.multiclip;

import com.navercorp.vtech.filtergraph.AudioCapabilities;
import com.navercorp.vtech.filtergraph.Filter2;
import com.navercorp.vtech.filtergraph.FilterException;
import com.navercorp.vtech.filtergraph.FilterFormat;
import com.navercorp.vtech.filtergraph.FilterPads;
import com.navercorp.vtech.filtergraph.FilterStateException;
import com.navercorp.vtech.filtergraph.InputPad;
import com.navercorp.vtech.filtergraph.MediaEvent;
import com.navercorp.vtech.filtergraph.MediaFrame;
import com.navercorp.vtech.filtergraph.OutputPad;

import java.util.Collections;
import java.util.List;

/**
 * The last stage of an audio chain. The clip fades are applied where the frames are decoded (the
 * sources' period volume), so frames pass through unchanged; events go on downstream and reach the
 * graph's listener of this filter, which is how the storyboard hears the end of the audio.
 */
public class AudioFadeFilter extends Filter2 {

    /**
     * Describes raw audio, mono or stereo, at 16 bits per sample and 8000 to 48000 Hz; a new
     * instance is built for each pad.
     */
    private static AudioCapabilities rawAudio() {
        return new AudioCapabilities.AudioCapabilitiesBuilder()
                .setMimeType("audio/x-raw")
                .setChannels(1, 2)
                .addFormat(16)
                .setRateRange(8000, 48000)
                .build();
    }

    @Override
    protected List<InputPad> createInPads() {
        return Collections.singletonList(new InputPad(rawAudio()));
    }

    @Override
    protected List<OutputPad> createOutPads() {
        return Collections.singletonList(new OutputPad(rawAudio()));
    }

    @Override
    protected boolean start2() throws FilterException {
        return true;
    }

    @Override
    protected boolean onInputFormat(InputPad inPad, FilterFormat format) throws FilterException {
        // Throwing stops negotiation rather than passing on a format the output pad does not
        // support.
        if (!getOutPad(0).supports(this, format)) {
            throw new FilterStateException("AudioFadeFilter Runtime Cap Negotiation Failed");
        }
        getOutPad(0).setFormat(this, format);
        return true;
    }

    @Override
    protected boolean process() throws FilterException {
        MediaFrame frame = FilterPads.pollFrame(this, getInPad(0));
        // Returning false tells the caller that nothing was moved this time.
        if (frame == null) {
            return false;
        }
        FilterPads.offerFrame(this, getOutPad(0), frame);
        return true;
    }

    @Override
    protected boolean onOutputRequest(OutputPad outPad) throws FilterException {
        MediaFrame frame = FilterPads.pollFrame(this, getInPad(0));
        if (frame == null) {
            return false;
        }
        FilterPads.offerFrame(this, outPad, frame);
        return true;
    }

    @Override
    protected boolean onEvent(InputPad inPad, MediaEvent event) throws FilterException {
        // Events are offered on the output pad as they arrive, without touching the frame queue.
        FilterPads.offerEvent(this, getOutPad(0), event);
        return true;
    }

    @Override
    protected boolean stop() throws FilterException {
        return true;
    }

    @Override
    protected void release() throws FilterException {
    }
}
