/*
 * Compiles one GL shader of the given type from source and keeps the source text so that
 * VfxProgram can log it when linking fails. A compile failure logs the info log and deletes the
 * shader, leaving isCreated false.
 */
package com.navercorp.android.vfx.lib.resource;

import android.opengl.GLES20;
import android.util.Log;

public class VfxShader extends VfxResource {

    public static int mMaxId = -1;
    private String mShaderSource;

    public VfxShader() {
        super("SHADER");
    }

    public void create(int type, String shaderSource) {
        if (isCreated()) {
            Log.e("Vfx", "Shader is already created.");
            return;
        }
        // The target is recorded before glCreateShader, so on failure it stays set while the
        // handle remains -1.
        setTarget(type);
        final int glShader = GLES20.glCreateShader(getTarget());
        if (glShader <= 0) {
            Log.e("Vfx", "Failed to create shader.");
            return;
        }

        setHandle(glShader);
        // The source is kept even if compilation then fails.
        mShaderSource = shaderSource;
        GLES20.glShaderSource(getHandle(), shaderSource);
        GLES20.glCompileShader(getHandle());

        final int[] compileStatus = new int[1];
        GLES20.glGetShaderiv(getHandle(), GLES20.GL_COMPILE_STATUS, compileStatus, 0);
        if (compileStatus[0] == 0) {
            Log.e("Vfx", "Failed to compile shader: " + GLES20.glGetShaderInfoLog(getHandle()));
            release();
            return;
        }
        mMaxId = Math.max(mMaxId, getHandle());
    }

    @Override
    public void release() {
        if (isCreated()) {
            GLES20.glDeleteShader(getHandle());
            setHandle(-1);
            setTarget(-1);
        } else {
            // Unlike the other resources, releasing a shader that was never created logs an error.
            Log.e("Vfx", "Shader is not created.");
        }
    }

    public String getShaderSource() {
        return mShaderSource;
    }
}
