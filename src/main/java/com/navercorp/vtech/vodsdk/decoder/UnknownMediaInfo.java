package com.navercorp.vtech.vodsdk.decoder;

/**
 * A track that is neither video nor audio.
 */
public class UnknownMediaInfo extends MediaInfo {
    @Override
    public MediaType getMediaType() {
        return MediaType.UNKNOWN;
    }
}
