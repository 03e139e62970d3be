/*
 * Holds one static helper; any Exception from close, checked or runtime, is dropped, so a failed
 * close goes unnoticed by the caller.
 */
package com.nhn.android.soundplatform.utils;

import java.io.Closeable;

public class IOUtils {
    /**
     * Closes without throwing; null is ignored.
     */
    public static void closeSilently(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Exception ignored) {
        }
    }
}
