/*
 * Marker event with a zero timestamp, no payload and nothing to close; TempoFilter drains its
 * buffered audio on it, as on end of stream.
 */
package com.navercorp.vtech.filtergraph.components.multiclip;

import com.navercorp.vtech.filtergraph.MediaEvent;

/**
 * Internal-use event.
 */
public final class FlushEvent implements MediaEvent {
    @Override
    public long getTimestamp() {
        return 0;
    }

    @Override
    public Object getPayload() {
        return null;
    }

    @Override
    public void close() throws Exception {

    }
}
