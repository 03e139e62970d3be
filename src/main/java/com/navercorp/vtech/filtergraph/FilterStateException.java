package com.navercorp.vtech.filtergraph;

/**
 * Thrown when an operation is performed on a filter which is in an invalid
 * state.
 *
 */
public class FilterStateException extends FilterGraphException {
    /**
     * Subclass of FilterGraphException, so a catch of that type also catches this.
     */
    public FilterStateException(String msg) {
        super(msg);
    }
}
