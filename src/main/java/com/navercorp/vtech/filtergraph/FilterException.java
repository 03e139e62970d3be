/*
 * Checked exception thrown by filter callbacks, with constructors for a message, a cause, both, or
 * neither.
 */
package com.navercorp.vtech.filtergraph;

public class FilterException extends Exception {

    public FilterException() {
        super();
    }

    public FilterException(String msg) {
        super(msg);
    }

    public FilterException(String msg, Throwable t) {
        super(msg, t);
    }

    public FilterException(Throwable t) {
        super(t);
    }


}
