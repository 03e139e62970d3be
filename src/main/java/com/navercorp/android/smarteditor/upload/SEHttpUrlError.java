/*
 * Holds the throwable for a failed request; the no-argument form leaves it null.
 */
package com.navercorp.android.smarteditor.upload;

public class SEHttpUrlError {

    private Throwable throwable;

    public SEHttpUrlError() {

    }

    public SEHttpUrlError(Throwable throwable) {
        this.throwable = throwable;
    }

    public Throwable getThrowable() {
        return throwable;
    }

}
