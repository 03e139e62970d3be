/*
 * Unchecked exception for filter failures, with an optional message.
 */
package com.navercorp.vtech.filtergraph.ext.effect;

public class FilterException extends RuntimeException {
    public FilterException() {
    }

    public FilterException(final String message) {
        super(message);
    }
}
