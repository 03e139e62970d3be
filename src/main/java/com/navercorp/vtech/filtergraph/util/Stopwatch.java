/*
 * Measures elapsed time from a start point recorded with System.nanoTime, returning the difference
 * in nanoseconds or converted to a given TimeUnit.
 */
package com.navercorp.vtech.filtergraph.util;

import java.util.concurrent.TimeUnit;

public class Stopwatch {
    private static final TimeUnit NANO_UNIT = TimeUnit.NANOSECONDS;

    private long startTime;

    public Stopwatch() {
        this(false);
    }

    public Stopwatch(boolean startOnCreate) {
        if (startOnCreate) {
            startTime = System.nanoTime();
        } else {
            // Long.MIN_VALUE marks a stopwatch created without a start time.
            startTime = Long.MIN_VALUE;
        }
    }

    public long elapsedNanos() {
        return System.nanoTime() - startTime;
    }

    public long elapsed(TimeUnit unit) {
        // convert truncates, so 1,999,999 ns reports as 1 ms.
        return unit.convert(elapsedNanos(), NANO_UNIT);
    }
}
