/*
 * Wraps one EGL display, config and context so callers can create window or pbuffer surfaces, bind
 * them to the calling thread, swap them and tear everything down. The constructor reads the GLES
 * version from the EGL_RENDERABLE_TYPE entry of the attribute list, then obtains the display,
 * config and context through EglUtils in that order. Builder turns per-channel sizes, the client
 * version and the recordable flag into that list. Every surface operation first calls
 * checkReleased, so once release resets the three EGL fields, further calls throw; surfaces must
 * therefore be destroyed through destroySurface before release.
 */
package com.navercorp.vtech.opengl;

import android.graphics.SurfaceTexture;
import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLExt;
import android.opengl.EGLSurface;
import android.util.Log;
import android.view.Surface;

public class EglCtx {
    // Android-specific extension.
    public static int EGL_RECORDABLE_ANDROID = 0x3142;

    /**
     * The exact list used to choose the config; createSharedContext passes it again so a shared
     * context gets the same requirements.
     */
    public int[] configAttribs = null; // 설정값

    public EGLDisplay eglDisplay = EGL14.EGL_NO_DISPLAY;
    public EGLContext eglContext = EGL14.EGL_NO_CONTEXT;
    public EGLConfig eglConfig = null;
    /**
     * Stays -1 until the constructor ends, then holds 2 or 3 as derived from the RENDERABLE_TYPE
     * bits.
     */
    public int glVersion = -1;

    // egl 초기화
    public EglCtx(int[] attribList) {
        this(null, attribList);
    }

    /**
     * A null sharedContext becomes EGL_NO_CONTEXT, which gives an unshared context. attribList
     * must be key/value pairs with EGL_RENDERABLE_TYPE at an even index.
     */
    public EglCtx(EGLContext sharedContext, int[] attribList) {
        if (sharedContext == null)
            sharedContext = EGL14.EGL_NO_CONTEXT;

        int i = 0;
        {
            // Steps by two so only keys are compared and a value equal to the key constant is
            // never taken for it; with Builder's list the loop stops at i = 12 and attribList[13]
            // holds the bits.
            for (; i < attribList.length; i += 2)
                if (attribList[i] == EGL14.EGL_RENDERABLE_TYPE) break;
            // Without this, a list lacking the key would make the read of attribList[i + 1] run
            // past the end.
            if (i >= attribList.length) throw new IllegalStateException();
        }

        // RENDERABLE_TYPE 비트에 따라 GLES 버전 결정 (ES3 비트가 없으면 2)
        boolean require3 = ((attribList[i + 1] & EGLExt.EGL_OPENGL_ES3_BIT_KHR) != 0);
        // Example: a value of EGL_OPENGL_ES3_BIT_KHR gives version 3, EGL_OPENGL_ES2_BIT alone
        // gives 2; other bits do not affect the choice.
        int glVersion = require3 ? Builder.GLES_VERSION_3 : Builder.GLES_VERSION_2;

        // egl 환경에 불러오기.
        this.eglDisplay = EglUtils.getEGLDisplay();
        // The config is chosen on this display and the context is then created from that config,
        // so every later surface built from eglDisplay and eglConfig is compatible with the
        // context.
        this.eglConfig = EglUtils.getEGLConfig(this.eglDisplay, attribList);
        this.eglContext = EglUtils.createEGLContext(sharedContext, this.eglDisplay, this.eglConfig, glVersion);

        this.configAttribs = attribList; // configuration informations
        this.glVersion = glVersion;

        // The client version is queried only for the debug log and is not compared with glVersion.
        int[] clientVersion = new int[1];
        EGL14.eglQueryContext(this.eglDisplay, this.eglContext, EGL14.EGL_CONTEXT_CLIENT_VERSION, clientVersion, 0);
        Log.d("EglCtx", "EGLContext created, client version " + clientVersion[0]);
    }

    /**
     * Window surface를 만든다.
     *
     * @param surface Window surface.
     * @return EGLSurface
     */
    public EGLSurface createWindowSurface(Object surface) {
        checkReleased();
        // Anything other than Surface or SurfaceTexture, including null, is rejected before EGL is
        // called.
        if (!(surface instanceof Surface) && !(surface instanceof SurfaceTexture)) {
            throw new RuntimeException("invalid surface: " + surface);
        }

        // A list holding only EGL_NONE asks for default window-surface attributes.
        int[] surfaceAttribs = { EGL14.EGL_NONE };

        EGLSurface eglSurface = EGL14.eglCreateWindowSurface(this.eglDisplay, this.eglConfig, surface, surfaceAttribs, 0);
        // The error check runs right after the EGL call so any reported error belongs to it; the
        // null check below is a second guard.
        EglUtils.checkEglError("eglCreateWindowSurface");

        if (eglSurface == null)
            throw new RuntimeException("surface was null");
        return eglSurface;
    }

    /**
     * 지정한 크기의 Pbuffer surface를 만든다.
     */
    public EGLSurface createPbufferSurface(int width, int height) {
        checkReleased();
        // The pbuffer size is fixed here as key/value pairs ending with EGL_NONE.
        int[] surfaceAttribs = { EGL14.EGL_WIDTH, width, EGL14.EGL_HEIGHT, height, EGL14.EGL_NONE };

        EGLSurface eglSurface = EGL14.eglCreatePbufferSurface(this.eglDisplay, this.eglConfig, surfaceAttribs, 0);
        EglUtils.checkEglError("eglCreatePbufferSurface");

        if (eglSurface == null)
            throw new RuntimeException("surface was null");
        return eglSurface;
    }

    /**
     * EGL 컨텍스트와 surface를 연결한다.
     *
     * @param eglSurface EGL surface.
     */
    public void makeCurrent(EGLSurface eglSurface) {
        checkReleased();
        // Uses the same surface for drawing and reading; a false return throws instead of leaving
        // the thread's binding unchanged without notice.
        if (!EGL14.eglMakeCurrent(this.eglDisplay, eglSurface, eglSurface, this.eglContext)) {
            throw new RuntimeException("eglMakeCurrent failed");
        }
    }

    public void destroySurface(EGLSurface eglSurface) {
        checkReleased();
        // The result of eglDestroySurface is not checked.
        EGL14.eglDestroySurface(this.eglDisplay, eglSurface);
    }

    /// Returns shared context.
    public EglCtx createSharedContext() {
        checkReleased();
        // The new EglCtx shares objects with this context and uses the same config list, hence the
        // same GLES version; it has its own lifecycle and needs its own release.
        return new EglCtx(this.eglContext, this.configAttribs);
    }

    /// Swap buffers.
    public boolean swapBuffers(EGLSurface eglSurface) {
        checkReleased();
        // Returns EGL's result instead of throwing; EglSurface.swapBuffers only logs a failure.
        return EGL14.eglSwapBuffers(this.eglDisplay, eglSurface);
    }

    public void setPresentationTime(EGLSurface eglSurface, long presentationTimeNs) {
        checkReleased();
        // Sets the timestamp, in nanoseconds, that the Android extension attaches to the next swap
        // of this surface.
        EGLExt.eglPresentationTimeANDROID(this.eglDisplay, eglSurface, presentationTimeNs);
    }

    // 이 컨텍스트와 surface가 현재 스레드에 연결되어 있는지 확인한다.
    public boolean isCurrent(EGLSurface eglSurface) {
        checkReleased();
        // True only when this context and the given surface are the current context and draw
        // surface on the calling thread; the read surface is not compared.
        return this.eglContext.equals(EGL14.eglGetCurrentContext())
                && eglSurface.equals(EGL14.eglGetCurrentSurface(EGL14.EGL_DRAW));
    }

    public int querySurfaceAttrib(EGLSurface eglSurface, int attribute) {
        checkReleased();
        int[] value = new int[1];
        if (!EGL14.eglQuerySurface(this.eglDisplay, eglSurface, attribute, value, 0)) {
            throw new RuntimeException("eglQuerySurface failed");
        }
        // EglSurface uses this to learn a window surface's width and height when it has not stored
        // them.
        return value[0];
    }

    @Override
    public void finalize() throws Throwable {
        try {
            // A display other than EGL_NO_DISPLAY means release was never called, so it is called
            // here; super.finalize runs even if release throws.
            if (eglDisplay != EGL14.EGL_NO_DISPLAY) {
                Log.w("EglCtx", "WARNING: EglContext was not explicitly release -- state my be leaked");
                release();
            }
        } finally {
            super.finalize();
        }
    }

    // 연결된 EGL 환경해제하기.
    public void makeNothingCurrent() {
        checkReleased();
        // Unbinds whatever context and surfaces are current on the calling thread, not only this
        // object's.
        if (!EGL14.eglMakeCurrent(this.eglDisplay, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT)) {
            throw new RuntimeException("eglMakeCurrent failed");
        }
    }

    // 컨텍스트 모두 해체한다.
    public void release() {
        // Safe to call twice: the guard skips the EGL calls and the fields are reset again. The
        // context is unbound before it is destroyed, then thread state is released and the display
        // terminated.
        if (this.eglDisplay != EGL14.EGL_NO_DISPLAY) {
            EGL14.eglMakeCurrent(this.eglDisplay, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
            EGL14.eglDestroyContext(this.eglDisplay, this.eglContext);
            EGL14.eglReleaseThread();
            EGL14.eglTerminate(this.eglDisplay);
        }
        this.eglDisplay = EGL14.EGL_NO_DISPLAY;
        this.eglContext = EGL14.EGL_NO_CONTEXT;
        this.eglConfig = null;
    }


    // EGL 를 새로 만든다.
    public static class Builder {
        /**
         * build only accepts EGL_VERSION_14; EGL_VERSION_10 throws UnsupportedOperationException
         * and any other value IllegalStateException.
         */
        public static final int EGL_VERSION_10 = 10;
        public static final int EGL_VERSION_14 = 14;

        public static final int GLES_VERSION_2 = 2;
        public static final int GLES_VERSION_3 = 3;

        /**
         * Defaults give 8 bits per RGBA channel, no depth or stencil buffer and GLES 2.
         */
        public int redSize = 8;
        public int greenSize = 8;
        public int blueSize = 8;
        public int alphaSize = 8;
        public int depthSize = 0;
        public int stencilSize = 0;
        public int clientVersion = GLES_VERSION_2;
        public boolean recordable = false;

        /**
         * When non-null, build makes a context sharing with it and does not look at eglVersion.
         */
        public final EglCtx sharedContext;

        public int eglVersion = EGL_VERSION_14;

        public Builder() {
            sharedContext = null;
        }

        public Builder(EglCtx sharedContext) {
            this.sharedContext = sharedContext;
        }

        public Builder clientVersion(int clientVersion) {
            // Only 2 or 3 is accepted, matching the two RENDERABLE_TYPE bits build can write.
            if (clientVersion != GLES_VERSION_2 && clientVersion != GLES_VERSION_3)
                throw new IllegalArgumentException();
            this.clientVersion = clientVersion;
            return this;
        }

        /**
         * The size setters do no range checks; values go straight into the config list.
         */
        public Builder depthSize(int depthSize) {
            this.depthSize = depthSize;
            return this;
        }

        public Builder stencilSize(int stencilSize) {
            this.stencilSize = stencilSize;
            return this;
        }

        public Builder redSize(int redSize) {
            this.redSize = redSize;
            return this;
        }

        public Builder greenSize(int greenSize) {
            this.greenSize = greenSize;
            return this;
        }

        public Builder blueSize(int blueSize) {
            this.blueSize = blueSize;
            return this;
        }

        public Builder alphaSize(int alphaSize) {
            this.alphaSize = alphaSize;
            return this;
        }

        public Builder recordable() {
            return recordable(true);
        }

        public Builder recordable(boolean recordable) {
            this.recordable = recordable;
            return this;
        }

        public EglCtx build() {
            // 마지막 세 칸은 RECORDABLE 속성 자리 (사용하지 않으면 EGL_NONE으로 종료)
            int[] configAttribs = new int[] {
                    EGL14.EGL_RED_SIZE, redSize,
                    EGL14.EGL_GREEN_SIZE, greenSize,
                    EGL14.EGL_BLUE_SIZE, blueSize,
                    EGL14.EGL_ALPHA_SIZE, alphaSize,
                    EGL14.EGL_DEPTH_SIZE, depthSize,
                    EGL14.EGL_STENCIL_SIZE, stencilSize,
                    EGL14.EGL_RENDERABLE_TYPE, clientVersion == GLES_VERSION_3? EGLExt.EGL_OPENGL_ES3_BIT_KHR : EGL14.EGL_OPENGL_ES2_BIT,
                    EGL14.EGL_NONE, 0,
                    EGL14.EGL_NONE
            };
            // The list has 17 entries: seven pairs (indices 0 to 13), then EGL_NONE, 0, EGL_NONE.
            // Unset, EGL_NONE at index 14 ends the list; set, indices 14 and 15 become the
            // recordable key and 1, and index 16 stays the terminator.
            if (recordable) {
                configAttribs[configAttribs.length - 3] = EGL_RECORDABLE_ANDROID;
                configAttribs[configAttribs.length - 2] = 1;
                configAttribs[configAttribs.length - 1] = EGL14.EGL_NONE;
            }
            if (sharedContext != null) {
                // Checked first because a released context holds EGL_NO_CONTEXT, which the
                // constructor would take as a request for an unshared context.
                sharedContext.checkReleased();
                return new EglCtx(sharedContext.eglContext, configAttribs);
            }

            switch (eglVersion) {
                case EGL_VERSION_14:
                    return new EglCtx(configAttribs);
                case EGL_VERSION_10:
                    throw new UnsupportedOperationException();
                default:
                    throw new IllegalStateException();
            }
        }
    }

    public final void checkReleased() {
        // release resets all three fields together; any one of them in its reset state counts as
        // released.
        if (eglDisplay == EGL14.EGL_NO_DISPLAY || eglContext == EGL14.EGL_NO_CONTEXT || eglConfig == null)
            throw new RuntimeException("This object has been released");
    }

    public int getGlVersion() {
        return this.glVersion;
    }

}
