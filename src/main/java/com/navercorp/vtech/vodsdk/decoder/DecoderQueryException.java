package com.navercorp.vtech.vodsdk.decoder;

/**
 * Thrown when the device's codec list cannot be queried.
 */
public class DecoderQueryException extends Exception {
    public DecoderQueryException(String message, Throwable cause) {
        super(message, cause);
    }
}
