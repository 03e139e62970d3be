/*
 * Returns milliseconds since boot, counting deep sleep, from SystemClock.
 */
package com.nhn.android.soundplatform.utils;

import android.os.SystemClock;

public class ClockUtils {
    public static long getElapsedRealTime() {
        return SystemClock.elapsedRealtime();
    }
}
