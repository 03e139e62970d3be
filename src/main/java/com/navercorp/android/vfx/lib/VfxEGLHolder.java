package com.navercorp.android.vfx.lib;

import android.graphics.SurfaceTexture;
import android.util.Log;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;
import javax.microedition.khronos.opengles.GL10;

/**
 * Holds at most one EGL display, context and surface at a time; each create call replaces the
 * previous set.
 */
public class VfxEGLHolder {

    // EGL constants not defined in EGL10
    private static final int EGL_CONTEXT_CLIENT_VERSION = 0x3098;
    private static final int EGL_OPENGL_ES2_BIT = 4;

    private EGL10 mEGL;

    private GL10 mGL;
    private EGLSurface mEGLSurface;
    private EGLContext mEGLContext;
    private EGLDisplay mEGLDisplay;
    private EGLConfig mEGLConfig;

    private int mWidth;
    private int mHeight;

    /**
     * Create pbuffer surface to set gl context
     * Width and height is used for creating pbuffer.
     * The resources including texture, program, framebuffer, etc will be lost when the context destroyed.
     *
     * @param width  Width of surface
     * @param height Height of surface
     */
    public void createOffscreenEGL(int width, int height) {
        createOffscreenEGL(width, height, EGL10.EGL_NO_CONTEXT);
    }

    /**
     * Create pbuffer surface to set gl context
     * Width and height is used for creating pbuffer.
     * The resources including texture, program, framebuffer, etc will be shared with parent context.
     *
     * @param width         Width of surface
     * @param height        Height of surface
     * @param parentContext Parent context to share resources
     */
    public void createOffscreenEGL(int width, int height, EGLContext parentContext) {
        // Release existing egl
        if (mEGLContext != null) {
            releaseEGL();
        }

        // Set attributes
        mWidth = width;
        mHeight = height;

        // These are pbuffer surface attributes, not config attributes, and EGL_NONE terminates the
        // list.
        int[] configAttrList = {
                EGL10.EGL_WIDTH, width,
                EGL10.EGL_HEIGHT, height,
                // do not specify any more attribute.
                EGL10.EGL_NONE,
        };
        int[] version = new int[2];

        // Get EGL
        mEGL = (EGL10) EGLContext.getEGL();

        // Get display and check error
        mEGLDisplay = mEGL.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
        if (mEGLDisplay == EGL10.EGL_NO_DISPLAY) {
            throw new RuntimeException("Unable to get EGL10 display");
        }

        // Initialize EGL and check error
        if (!mEGL.eglInitialize(mEGLDisplay, version)) {
            mEGLDisplay = null;
            throw new RuntimeException("Unable to initialize EGL14");
        }

        mEGLConfig = getConfig();
        if (mEGLConfig == null) {
            throw new RuntimeException("Unable to find a suitable EGLConfig");
        }

        // Requests an OpenGL ES 2.0 context, matching the ES2 renderable bit that getConfig asks
        // for.
        int[] glContextAttribs = {
                EGL_CONTEXT_CLIENT_VERSION, 2,
                EGL10.EGL_NONE
        };

        mEGLContext = mEGL.eglCreateContext(mEGLDisplay, mEGLConfig, parentContext, glContextAttribs);
        mEGLSurface = mEGL.eglCreatePbufferSurface(mEGLDisplay, mEGLConfig, configAttrList);

        // Binds the context to the calling thread, so GL calls for this holder must run on this
        // thread.
        mEGL.eglMakeCurrent(mEGLDisplay, mEGLSurface, mEGLSurface, mEGLContext);
        mGL = (GL10) mEGLContext.getGL();

    }

    /**
     * Create window surface to set gl context using surface texture
     * The resources including texture, program, framebuffer, etc will be lost when the context destroyed.
     *
     * @param surfaceTexture A surface texture to create window surface using
     * @param width          Width of surface
     * @param height         Height of surface
     */
    public void createOnscreenEGL(SurfaceTexture surfaceTexture, int width, int height) {
        createOnscreenEGL(surfaceTexture, width, height, EGL10.EGL_NO_CONTEXT);
    }

    /**
     * Create window surface to set gl context using surface texture
     * The resources including texture, program, framebuffer, etc will be shared with parent context.
     *
     * @param surfaceTexture A surface texture to create window surface using
     * @param width          Width of surface
     * @param height         Height of surface
     * @param parentContext Parent context to share resources
     */
    public void createOnscreenEGL(SurfaceTexture surfaceTexture, int width, int height, EGLContext parentContext) {
        // Release existing egl
        if (mEGLContext != null) {
            releaseEGL();
        }

        // Set attributes
        mWidth = width;
        mHeight = height;

        int[] version = new int[2];

        // Get EGL
        mEGL = (EGL10) EGLContext.getEGL();

        // Get display and check error
        mEGLDisplay = mEGL.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
        if (mEGLDisplay == EGL10.EGL_NO_DISPLAY) {
            throw new RuntimeException("Unable to get EGL10 display");
        }

        // Initialize EGL and check error
        if (!mEGL.eglInitialize(mEGLDisplay, version)) {
            mEGLDisplay = null;
            throw new RuntimeException("Unable to initialize EGL14");
        }

        mEGLConfig = getConfig();
        if (mEGLConfig == null) {
            throw new RuntimeException("Unable to find a suitable EGLConfig");
        }

        int[] glContextAttribs = {
                EGL_CONTEXT_CLIENT_VERSION, 2,
                EGL10.EGL_NONE
        };

        mEGLContext = mEGL.eglCreateContext(mEGLDisplay, mEGLConfig, parentContext, glContextAttribs);
        mEGLSurface = mEGL.eglCreateWindowSurface(mEGLDisplay, mEGLConfig, surfaceTexture, new int[]{EGL10.EGL_NONE});

        mEGL.eglMakeCurrent(mEGLDisplay, mEGLSurface, mEGLSurface, mEGLContext);
        mGL = (GL10) mEGLContext.getGL();

    }

    /**
     * Asks for RGBA 8888 with no depth or stencil, ES2 renderable. Only the first match is kept.
     * This returns null on failure, and also when nothing matched, because configs[0] stays null
     * then.
     */
    private EGLConfig getConfig() {
        int[] attribList = {
                EGL10.EGL_DEPTH_SIZE, 0,
                EGL10.EGL_STENCIL_SIZE, 0,
                EGL10.EGL_RED_SIZE, 8,
                EGL10.EGL_GREEN_SIZE, 8,
                EGL10.EGL_BLUE_SIZE, 8,
                EGL10.EGL_ALPHA_SIZE, 8,
                EGL10.EGL_RENDERABLE_TYPE, EGL_OPENGL_ES2_BIT,
                /* always the last entry */
                EGL10.EGL_NONE
        };
        EGLConfig[] configs = new EGLConfig[1];
        int[] numConfigs = new int[1];
        if (!mEGL.eglChooseConfig(mEGLDisplay, attribList, configs, configs.length, numConfigs)) {
            Log.w("ImageEglSurface", "unable to find RGB8888  EGLConfig");
            return null;
        }
        return configs[0];
    }

    /**
     * Bind egl surface and context to the current thread.
     */
    public void makeCurrent() {
        mEGL.eglMakeCurrent(mEGLDisplay, mEGLSurface, mEGLSurface, mEGLContext);
    }

    /**
     * Unbind egl surface and context from the current thread.
     */
    public void makeUnCurrent() {
        // The context and surface stay alive and can be bound again with makeCurrent.
        mEGL.eglMakeCurrent(mEGLDisplay, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
    }

    /**
     * Must follow a create call, since mEGL is set only there. The context is unbound before it is
     * destroyed, and the display is terminated last.
     */
    public void releaseEGL() {
        mEGL.eglDestroySurface(mEGLDisplay, mEGLSurface);
        if (mEGLDisplay != EGL10.EGL_NO_DISPLAY) {
            mEGL.eglMakeCurrent(mEGLDisplay, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
            mEGL.eglDestroyContext(mEGLDisplay, mEGLContext);
            mEGL.eglTerminate(mEGLDisplay);
        }

        mEGLDisplay = EGL10.EGL_NO_DISPLAY;
        mEGLConfig = null;
        mEGLContext = EGL10.EGL_NO_CONTEXT;
        mEGLSurface = EGL10.EGL_NO_SURFACE;

        // Width and height read -1 until the next create call.
        mWidth = -1;
        mHeight = -1;
    }

    public EGLContext getEGLContext() {
        return mEGLContext;
    }

    public int getHeight() {
        return mHeight;
    }

    public int getWidth() {
        return mWidth;
    }
}
