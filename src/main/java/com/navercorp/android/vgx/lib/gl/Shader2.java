/*
 * Compiles one GL shader of the given type from source text. setSource releases any earlier shader
 * first, so each object owns at most one GL shader. A failed compile is only logged with its info
 * log and the handle stays non-zero, so isCreated reports that a shader exists, not that it
 * compiled.
 */
package com.navercorp.android.vgx.lib.gl;

import android.opengl.GLES20;
import android.util.Log;

public class Shader2 extends GlResource {
    private int handle;

    public void setSource(int shaderType, String source) {
        release();
        handle = GLES20.glCreateShader(shaderType);
        GLES20.glShaderSource(handle, source);
        GLES20.glCompileShader(handle);
        int[] compiled = new int[1];
        GLES20.glGetShaderiv(handle, GLES20.GL_COMPILE_STATUS, compiled, 0);
        if (compiled[0] == 0) {
            Log.e("VGX", "Shader2 compile failed: " + GLES20.glGetShaderInfoLog(handle));
        }
    }

    public int getHandle() {
        return handle;
    }

    @Override
    public boolean isCreated() {
        return handle != 0;
    }

    @Override
    public void release() {
        if (handle != 0) {
            GLES20.glDeleteShader(handle);
            handle = 0;
        }
    }
}
