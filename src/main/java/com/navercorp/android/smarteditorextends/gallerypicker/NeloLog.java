/*
 * Maps each log level to the matching GPNeloListener method. Callers can hold a level as a value
 * and dispatch with level.send(listener, tag, message). Each constant overrides the abstract send
 * with a single forwarding call.
 */
package com.navercorp.android.smarteditorextends.gallerypicker;

/**
 * <pre>
 * Log level that sends a message to the matching {@link GPNeloListener} method.
 * </pre>
 * 
 */
public enum NeloLog {
    
    DEBUG {
        @Override
        public void send(GPNeloListener listener, String tag, String message) {
            listener.debug(tag, message);
        }
    },
    
    INFO {
        @Override
        public void send(GPNeloListener listener, String tag, String message) {
            listener.info(tag, message);
        }
    },
    
    WARN {
        @Override
        public void send(GPNeloListener listener, String tag, String message) {
            listener.warn(tag, message);
        }
    },
    
    ERROR {
        @Override
        public void send(GPNeloListener listener, String tag, String message) {
            listener.error(tag, message);
        }
    },
    
    FATAL {
        @Override
        public void send(GPNeloListener listener, String tag, String message) {
            listener.fatal(tag, message);
        }
    };
    
    /**
     * Tag and message pass through unchanged, and a null listener throws NullPointerException for
     * every level.
     */
    public abstract void send(GPNeloListener listener, String tag, String message);
}
