/*
 * Event carrying a presentation timestamp and the number of frames skipped; it has no payload and
 * close does nothing, so consumers read only those two values.
 */
package com.navercorp.vtech.filtergraph.components.multiclip;

import com.navercorp.vtech.filtergraph.MediaEvent;

public class SkipFrameEvent implements MediaEvent {
    private final long ptsUs;
    private final int skippedFrameCount;

    public SkipFrameEvent(long framePtsUs, int skippedFrameCount) {
        ptsUs = framePtsUs;
        this.skippedFrameCount = skippedFrameCount;
    }

    @Override
    public long getTimestamp() {
        return ptsUs;
    }

    @Override
    public Object getPayload() {
        return null;
    }

    @Override
    public void close() throws Exception {

    }

    public int getSkippedFrameCount() {
        return skippedFrameCount;
    }
}
