/*
 * Chooses a codec operating rate from a video track's pixel count: the larger the frame, the lower
 * the rate.
 */
package com.navercorp.vtech.vodsdk.storyboard;

import com.navercorp.vtech.media.codec.OperatingRateSelector;
import com.navercorp.vtech.media.extractor.TrackInfo;

public class ResolutionRateSelector implements OperatingRateSelector {
    @Override
    public int select(TrackInfo videoTrackInfo) {
        long resolution = videoTrackInfo.getWidth() * videoTrackInfo.getHeight();
        // Thresholds are checked from largest down; e.g. 1920×1080 = 2,073,600 pixels is below
        // 2560×1440 = 3,686,400, so it gets 120, while 2560×1440 itself gets 60.
        return    resolution >= 3840 * 2160 ? 30
                : resolution >= 2560 * 1440 ? 60
                : 120;
    }
}
