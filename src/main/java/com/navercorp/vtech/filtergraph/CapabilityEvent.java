/*
 * Capability event carrying no timestamp or user data: asking for its timestamp throws, and
 * closing does nothing.
 */
package com.navercorp.vtech.filtergraph;

/**
 * A media event about capabilities.
 */
public class CapabilityEvent implements MediaEvent {


    @Override
    public long getPtsUs() {
        throw new UnsupportedOperationException("This is Cap Event") ;
    }

    @Override
    public void close() throws Exception {
    }

    @Override
    public Object getUserData() {
        return null;
    }

}
