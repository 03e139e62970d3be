/*
 * Links a vertex Shader2 and a fragment Shader2 into one GL program, which bind makes current.
 * setShaders deletes any earlier program before creating the new one. A failed link is logged and
 * the handle kept, so isCreated does not mean the link succeeded. Uniform and attribute lookups
 * query this program's handle.
 */
package com.navercorp.android.vgx.lib.gl;

import android.opengl.GLES20;
import android.util.Log;

public class ShaderProgram extends GlResource {
    private int handle;

    public void setShaders(Shader2 vertexShader, Shader2 fragmentShader) {
        release();
        handle = GLES20.glCreateProgram();
        GLES20.glAttachShader(handle, vertexShader.getHandle());
        GLES20.glAttachShader(handle, fragmentShader.getHandle());
        GLES20.glLinkProgram(handle);
        int[] linked = new int[1];
        GLES20.glGetProgramiv(handle, GLES20.GL_LINK_STATUS, linked, 0);
        if (linked[0] == 0) {
            Log.e("VGX", "ShaderProgram link failed: " + GLES20.glGetProgramInfoLog(handle));
        }
    }

    public void bind() {
        GLES20.glUseProgram(handle);
    }

    public void unbind() {
        GLES20.glUseProgram(0);
    }

    /**
     * GL returns -1 for a name that is not an active uniform, and callers test for that before
     * uploading.
     */
    public int getUniformLocation(String name) {
        return GLES20.glGetUniformLocation(handle, name);
    }

    public int getAttribLocation(String name) {
        return GLES20.glGetAttribLocation(handle, name);
    }

    @Override
    public boolean isCreated() {
        return handle != 0;
    }

    @Override
    public void release() {
        if (handle != 0) {
            GLES20.glDeleteProgram(handle);
            handle = 0;
        }
    }
}
