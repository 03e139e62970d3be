package com.navercorp.vtech.media.codec;

/** The codec is not ready for this call yet; the caller retries later. */
public class TryAgainException extends RuntimeException {
    public TryAgainException(String message) {
        super(message);
    }
}
