/*
 * Lazily creates one shared instance whose getMaxTextureSize asks the current GL context for
 * GL_MAX_TEXTURE_SIZE on first use and keeps a positive answer for later calls.
 */
package com.navercorp.android.vgx.lib;

import android.opengl.GLES20;

/** Limits of the GL device, read once from the current context. */
public class DeviceCapabilities {
    private static final int FALLBACK_MAX_TEXTURE_SIZE = 2048;
    private static DeviceCapabilities instance;

    private int maxTextureSize;

    public static synchronized DeviceCapabilities getInstance() {
        if (instance == null) {
            instance = new DeviceCapabilities();
        }
        return instance;
    }

    public int getMaxTextureSize() {
        if (maxTextureSize <= 0) {
            int[] value = new int[1];
            GLES20.glGetIntegerv(GLES20.GL_MAX_TEXTURE_SIZE, value, 0);
            // A non-positive result, such as the array's untouched zero, returns 2048 without
            // caching it, so a later call queries GL again.
            if (value[0] <= 0) {
                return FALLBACK_MAX_TEXTURE_SIZE;
            }
            maxTextureSize = value[0];
        }
        return maxTextureSize;
    }
}
