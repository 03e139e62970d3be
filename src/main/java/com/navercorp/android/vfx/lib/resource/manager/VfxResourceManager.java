/*
 * Bundles one manager per resource kind and forwards each lifecycle call to all of them in a fixed
 * order: textures, framebuffers, vertex buffers, programs, shaders. Each manager owns its own
 * cache, so keys from different kinds never meet. onSurfaceCreated must be called before any
 * request, because it sets the GL info that file and asset textures read.
 */
package com.navercorp.android.vfx.lib.resource.manager;

import android.content.Context;

import com.navercorp.android.vfx.lib.VfxGLInfo;

import javax.microedition.khronos.opengles.GL10;

/**
 Manages and recycles all VFX resources that can be reused.
 */
public class VfxResourceManager {
    /**
     * Each of these is created once in the constructor and never replaced.
     */
    private VfxFBufferManager mFBufferManager;
    private VfxProgramManager mProgramManager;
    private VfxShaderManager mShaderManager;
    private VfxTextureManager mTextureManager;
    private VfxVBufferManager mVBufferManager;

    public VfxResourceManager(Context context) {
        mTextureManager = new VfxTextureManager(context);
        mFBufferManager = new VfxFBufferManager(context);
        mVBufferManager = new VfxVBufferManager(context);
        mProgramManager = new VfxProgramManager(context);
        mShaderManager = new VfxShaderManager(context);
    }

    /**
     * When the GL object differs from the one seen last, each manager releases its cached and
     * non-cacheable resources.
     */
    public void onSurfaceCreated(GL10 gl, VfxGLInfo glInfo) {
        mTextureManager.onSurfaceCreated(gl, glInfo);
        mFBufferManager.onSurfaceCreated(gl, glInfo);
        mVBufferManager.onSurfaceCreated(gl, glInfo);
        mProgramManager.onSurfaceCreated(gl, glInfo);
        mShaderManager.onSurfaceCreated(gl, glInfo);
    }

    /**
     * VfxBaseResourceManager.onPreDrawFrame is empty and none of these managers overrides it, so
     * this call does nothing.
     */
    public void onPreDrawFrame() {
        mTextureManager.onPreDrawFrame();
        mFBufferManager.onPreDrawFrame();
        mVBufferManager.onPreDrawFrame();
        mProgramManager.onPreDrawFrame();
        mShaderManager.onPreDrawFrame();
    }

    /**
     * This is called after each frame. Every manager releases idle cached resources whose
     * reference count has reached zero.
     */
    public void onPostDrawFrame() {
        mTextureManager.onPostDrawFrame();
        mFBufferManager.onPostDrawFrame();
        mVBufferManager.onPostDrawFrame();
        mProgramManager.onPostDrawFrame();
        mShaderManager.onPostDrawFrame();
    }

    /**
     * This releases each manager's cached resources, both idle and handed out. Non-cacheable
     * resources tracked by the managers are kept.
     */
    public void clearResources() {
        mTextureManager.clearTextures();
        mFBufferManager.clearFBuffers();
        mVBufferManager.clearVBuffers();
        mProgramManager.clearPrograms();
        mShaderManager.clearShaders();
    }

    public VfxFBufferManager getFBufferManager() { return mFBufferManager; }
    public VfxProgramManager getProgramManager() { return mProgramManager; }
    public VfxShaderManager getShaderManager() { return mShaderManager; }
    public VfxTextureManager getTextureManager() { return mTextureManager; }
    public VfxVBufferManager getVBufferManager() { return mVBufferManager; }
}
