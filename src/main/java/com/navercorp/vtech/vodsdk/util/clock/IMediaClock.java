/*
 * Contract for a playback clock with a microsecond position and an adjustable rate.
 */
package com.navercorp.vtech.vodsdk.util.clock;

public interface IMediaClock {
    long getPositionUs();

    void setRate(float rate);
    float getRate();

    void setPositionUs(long positionUs);
}
