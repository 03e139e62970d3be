package com.navercorp.vtech.filtergraph;

/** A control item that travels through the pads in line with the frames. */
public interface MediaEvent extends MediaFrame {
    long getPtsUs();

    Object getUserData();

    @Override
    default long getTimestamp() {
        return getPtsUs();
    }

    @Override
    default Object getPayload() {
        return getUserData();
    }
}
