/*
 * Checked exception that carries only a message string, with no chained cause.
 */
package com.navercorp.android.smarteditor.location.tools.deserializer;

public class SessionTimeoutException extends Exception {

    private static final long serialVersionUID = 1L;
    
    public SessionTimeoutException(String message) {
        super(message);
    }
    
}
