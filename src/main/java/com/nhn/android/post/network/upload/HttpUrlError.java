/*
 * Wraps the Throwable that ended a request so it can be passed to an error listener.
 */
package com.nhn.android.post.network.upload;

public class HttpUrlError {

    private Throwable throwable;

    public HttpUrlError(Throwable throwable) {
        this.throwable = throwable;
    }

    public Throwable getThrowable() {
        return throwable;
    }
}
