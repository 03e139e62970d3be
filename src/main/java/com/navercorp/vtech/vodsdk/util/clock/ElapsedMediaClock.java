/*
 * Extrapolates media position from the last set position, the elapsed realtime since then, and the
 * rate; setRate rebases first, so a new rate applies only from that moment.
 */
package com.navercorp.vtech.vodsdk.util.clock;

public class ElapsedMediaClock implements IMediaClock {
    private long positionUs = 0;
    private long startRealtimeMs = 0;
    private float rate = 0;

    @Override
    public synchronized long getPositionUs() {
        // For example, set at 5,000,000 us with rate 1.5, after 200 ms it reads 5,300,000 us.
        return positionUs + (long) ((android.os.SystemClock.elapsedRealtime() - startRealtimeMs) * rate) * 1000;
    }

    @Override
    public synchronized void setRate(float rate) {
        setPositionUs(getPositionUs());
        this.rate = rate;
    }

    @Override
    public synchronized float getRate() {
        return rate;
    }

    @Override
    public synchronized void setPositionUs(long positionUs) {
        this.positionUs = positionUs;
        startRealtimeMs = android.os.SystemClock.elapsedRealtime();
    }
}
