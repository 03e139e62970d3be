package com.navercorp.vtech.filtergraph;

/** A control item that travels through the pads in line with the frames. */
public interface MediaEvent extends MediaFrame {
}
