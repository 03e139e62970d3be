package com.navercorp.vtech.media.codec;

import com.navercorp.vtech.media.extractor.TrackInfo;

/** Chooses the KEY_OPERATING_RATE a video decoder is configured with. */
public interface OperatingRateSelector {
    int select(TrackInfo trackInfo);
}
