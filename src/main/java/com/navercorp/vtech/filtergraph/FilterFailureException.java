package com.navercorp.vtech.filtergraph;

/**
 * Thrown when an operation fails.
 *
 */
public class FilterFailureException extends FilterException {
    /**
     * Extends FilterException directly, so a catch of FilterGraphException does not catch it.
     */
    public FilterFailureException(String msg) {
        super(msg);
    }
}
