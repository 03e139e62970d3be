package com.navercorp.vtech.filtergraph;

/**
 * Thrown for an inconsistent or unsupported configuration.
 *
 */
public class FilterConfigException extends FilterGraphException {
    /**
     * Subclass of FilterGraphException, so a catch of that type also catches this.
     */
    public FilterConfigException(String msg) {
        super(msg);
    }
}
