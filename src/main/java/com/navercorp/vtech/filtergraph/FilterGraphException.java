package com.navercorp.vtech.filtergraph;

/**
 * Thrown when an illegal graph operation is performed.
 *
 */
public class FilterGraphException extends FilterException {
    /**
     * Parent of the config and state exceptions. It takes a message only, with no cause.
     */
    public FilterGraphException(String msg) {
        super(msg);
    }
}
