/*
 * A single shared selector that returns the track's frame rate as the operating rate. The private
 * constructor leaves getInstance as the only way to get it.
 */
package com.navercorp.vtech.media.codec;

import com.navercorp.vtech.media.extractor.TrackInfo;

/** Decodes at the track's own frame rate. */
public final class DefaultOperatingRateSelector implements OperatingRateSelector {
    private static final DefaultOperatingRateSelector sInstance = new DefaultOperatingRateSelector();

    public static DefaultOperatingRateSelector getInstance() {
        return sInstance;
    }

    private DefaultOperatingRateSelector() {
    }

    @Override
    public int select(TrackInfo trackInfo) {
        return trackInfo.getFps();
    }
}
