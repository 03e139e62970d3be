/*
 * Queries and caches GPU limits and identification strings once a GL surface exists, so other code
 * can read them without GL calls. VfxContext.onSurfaceCreated fills it; until then the getters
 * return 0 or null.
 */
package com.navercorp.android.vfx.lib;

import android.opengl.GLES20;
import android.util.Log;

import javax.microedition.khronos.opengles.GL10;

public class VfxGLInfo {
    private int mMaxTextureSize;
    private float[] mLineWidthRange;
    private String mGpuVendor;
    private String mGpuRenderer;

    // Counting resources accumulated.
    private int mShaderCount;
    private int mProgramCount;
    private int mFBufferCount;
    private int mVBufferCount;
    private int mTextureCount;

    /**
     * Needs a current GL context on the calling thread, since the values come from static GLES20
     * calls rather than the gl argument.
     */
    public void onSurfaceCreated(final GL10 gl) {
        final int[] maxTextureSize = new int[1];
        GLES20.glGetIntegerv(GLES20.GL_MAX_TEXTURE_SIZE, maxTextureSize, 0);
        mMaxTextureSize = maxTextureSize[0];

        // Filled as two floats: the smallest and largest supported aliased line width.
        mLineWidthRange = new float[2];
        GLES20.glGetFloatv(GLES20.GL_ALIASED_LINE_WIDTH_RANGE, mLineWidthRange, 0);

        mGpuVendor = GLES20.glGetString(GL10.GL_VENDOR);
        mGpuRenderer = GLES20.glGetString(GL10.GL_RENDERER);
        if (VfxContext.VERBOSE) {
            Log.i("Vfx", "VENDOR : " + mGpuVendor);
            Log.i("Vfx", "RENDERER : " + mGpuRenderer);
        }
    }

    public String getGpuRenderer() {
        return mGpuRenderer;
    }

    public String getGpuVendor() {
        return mGpuVendor;
    }

    /**
     * Returns the cached array itself, not a copy.
     */
    public float[] getLineWidthRange() {
        return mLineWidthRange;
    }

    public int getMaxTextureSize() {
        return mMaxTextureSize;
    }
}
