/*
 * Builds and manages a linked GL program. create requires both shaders to be compiled already,
 * then creates the program, attaches them and links. On a link failure it logs both shader sources
 * and the info log, then deletes the program so isCreated returns false. Once created, use makes
 * it current for drawing. The location lookups return -1 either when the program is absent or when
 * the name is not an active variable.
 */
package com.navercorp.android.vfx.lib.resource;

import android.opengl.GLES20;
import android.util.Log;

public class VfxProgram extends VfxResource {

    public static int mMaxId = -1;

    public VfxProgram() {
        super("PROGRAM");
    }

    public void create(VfxShader vertexShader, VfxShader fragmentShader) {
        if (isCreated()) {
            Log.e("Vfx", "Program is already created.");
            return;
        }
        // Checked before glCreateProgram, so a missing shader leaves no GL object behind.
        if (!vertexShader.isCreated() || !fragmentShader.isCreated()) {
            Log.e("Vfx", "Shader is not created.");
            return;
        }

        final int glProgram = GLES20.glCreateProgram();
        // glCreateProgram returns 0 on failure.
        if (glProgram <= 0) {
            Log.e("Vfx", "Failed to create program.");
            return;
        }

        setHandle(glProgram);
        attachShader(vertexShader);
        attachShader(fragmentShader);
        GLES20.glLinkProgram(getHandle());

        final int[] linkStatus = new int[1];
        GLES20.glGetProgramiv(getHandle(), GLES20.GL_LINK_STATUS, linkStatus, 0);
        if (linkStatus[0] == 0) {
            Log.e("VFX", "Program.create() >> Failed to link program. " + vertexShader.getShaderSource());
            Log.e("VFX", "Program.create() >> Failed to link program. " + fragmentShader.getShaderSource());
            Log.e("Vfx", "Failed to link program: " + GLES20.glGetProgramInfoLog(getHandle()));
            // After release the handle is -1, so later use() calls log an error instead of
            // selecting an unlinked program.
            release();
            return;
        }
        // Only reached after a successful link, so failed programs never raise the shared maximum.
        mMaxId = Math.max(mMaxId, getHandle());
    }

    public void use() {
        if (isCreated()) {
            GLES20.glUseProgram(getHandle());
        } else {
            Log.e("Vfx", "Program is not created. " + getHandle());
        }
    }

    public void disuse() {
        if (isCreated()) {
            // Clears whichever program is current, not only this one.
            GLES20.glUseProgram(0);
        }
    }

    @Override
    public void release() {
        if (isCreated()) {
            GLES20.glDeleteProgram(getHandle());
            setHandle(-1);
            setTarget(-1);
        }
    }

    public void attachShader(VfxShader shader) {
        // Does nothing, silently, if either this program or the shader is not created.
        if (isCreated() && shader.isCreated()) {
            GLES20.glAttachShader(getHandle(), shader.getHandle());
        }
    }

    public int getAttribLocation(String name) {
        int location = -1;
        if (!isCreated()) {
            Log.e("Vfx", "Program is not created.");
            return location;
        }
        location = GLES20.glGetAttribLocation(getHandle(), name);
        // GL reports -1 for names that are missing or were removed by the linker; that -1 is
        // returned to the caller unchanged.
        if (location < 0) {
            Log.e("Vfx", "Attribute variable (" + name + ") is not exists.");
        }
        return location;
    }

    public int getUniformLocation(String name) {
        int location = -1;
        if (!isCreated()) {
            Log.e("Vfx", "Program is not created.");
            return location;
        }
        location = GLES20.glGetUniformLocation(getHandle(), name);
        if (location < 0) {
            Log.e("Vfx", "Uniform variable (" + name + ") is not exists.");
        }
        return location;
    }
}
