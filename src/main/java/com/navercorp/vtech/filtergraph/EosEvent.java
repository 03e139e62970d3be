/*
 * End-of-stream event recording which media type ended; it has no timestamp, so getPtsUs throws,
 * closing does nothing, and it carries no user data.
 */
package com.navercorp.vtech.filtergraph;

public class EosEvent implements MediaEvent {

    private final MediaFrame.FrameType mediaType;

    public EosEvent(MediaFrame.FrameType mediaType) {
        this.mediaType = mediaType;
    }

    @Override
    public String toString() {
        return "EosEvent" ;
    }

    @Override
    public long getPtsUs() {
        throw new UnsupportedOperationException("This is EOS Event") ;
    }

    @Override
    public void close() throws Exception {
    }

    @Override
    public Object getUserData() {
        return null;
    }
}
