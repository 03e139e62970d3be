/*
 * Base type for extracted track info, reporting video, audio or unknown.
 */
package com.navercorp.vtech.vodsdk.decoder;

public abstract class MediaInfo {
    public enum MediaType {
        VIDEO, AUDIO, UNKNOWN
    }

    abstract public MediaType getMediaType();
}
