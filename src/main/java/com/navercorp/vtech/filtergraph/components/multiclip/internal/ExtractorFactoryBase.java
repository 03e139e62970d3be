/*
 * Shared helper for the clip extractor factories that picks which extractor implementation opens a
 * file path.
 */
package com.navercorp.vtech.filtergraph.components.multiclip.internal;

import android.os.Build;

import com.navercorp.vtech.media.extractor.AndroidMediaExtractor;
import com.navercorp.vtech.media.extractor.Extractor;
import com.navercorp.vtech.media.extractor.FFmpegMediaExtractor;

import java.io.IOException;

abstract class ExtractorFactoryBase implements ExtractorFactory {
    /**
     * Evaluated once at class load: devices whose Build.MANUFACTURER, trimmed, matches one
     * manufacturer name ignoring case get the Android platform extractor, and all others get the
     * FFmpeg-based one.
     */
    private static final boolean useAndroidExtractor = isXiaomiDevice();

    protected static Extractor openExtractor(String file) throws IOException {
        if (useAndroidExtractor) {
            return new AndroidMediaExtractor(file);
        } else {
            return new FFmpegMediaExtractor(file);
        }
    }

    private static boolean isXiaomiDevice() {
        return Build.MANUFACTURER != null &&
                Build.MANUFACTURER.trim().equalsIgnoreCase("xiaomi");
    }
}
