package com.navercorp.vtech.vodsdk.decoder;

/**
 * Thrown when a media file has a track that no decoder of the device can play.
 */
public class UnsupportedMediaException extends Exception {
    public UnsupportedMediaException(String message) {
        super(message);
    }
}
