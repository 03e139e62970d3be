/*
 * Event whose timestamp is a frame's presentation time and which also carries a separate reference
 * presentation time from getRefPtsUs. It has no payload, and close() does nothing.
 */
package com.navercorp.vtech.filtergraph.components.multiclip;

import com.navercorp.vtech.filtergraph.MediaEvent;

public class TimestampEvent implements MediaEvent {
    private final long framePtsUs;
    private final long refPtsUs;

    public TimestampEvent(long framePtsUs, long refPtsUs) {
        this.framePtsUs = framePtsUs;
        this.refPtsUs = refPtsUs;
    }

    @Override
    public long getTimestamp() {
        return framePtsUs;
    }

    @Override
    public Object getPayload() {
        return null;
    }

    @Override
    public void close() throws Exception {}

    public long getRefPtsUs() {
        return refPtsUs;
    }
}
