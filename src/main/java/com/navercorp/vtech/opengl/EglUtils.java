/*
 * Sets up EGL in steps the caller runs in order. getEGLDisplay gets and initialises the default
 * display, getEGLConfig picks a matching config on it, and createEGLContext makes a context for
 * that display and config. Each step throws RuntimeException on failure, and checkEglError turns
 * any pending EGL error into one.
 */
package com.navercorp.vtech.opengl;

import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;

/** EGL set-up steps shared by the contexts of this package, each checked for EGL errors. */
public final class EglUtils {
    private EglUtils() {
    }

    public static EGLDisplay getEGLDisplay() {
        EGLDisplay display = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
        if (display == EGL14.EGL_NO_DISPLAY) {
            throw new RuntimeException("unable to get EGL14 display");
        }
        int[] version = new int[2];
        // eglInitialize writes the major version into version[0] and the minor into version[1].
        if (!EGL14.eglInitialize(display, version, 0, version, 1)) {
            throw new RuntimeException("unable to initialize EGL14");
        }
        return display;
    }

    public static EGLConfig getEGLConfig(EGLDisplay display, int[] attribList) {
        // Asks for at most one config, so only the first match is returned; a numConfigs of 0
        // means nothing matched.
        EGLConfig[] configs = new EGLConfig[1];
        int[] numConfigs = new int[1];
        if (!EGL14.eglChooseConfig(display, attribList, 0, configs, 0, configs.length, numConfigs, 0)
                || numConfigs[0] <= 0) {
            throw new RuntimeException("unable to find an EGLConfig");
        }
        return configs[0];
    }

    public static EGLContext createEGLContext(EGLContext sharedContext, EGLDisplay display, EGLConfig config, int glVersion) {
        // The attribute list must end with EGL_NONE; glVersion is the GLES major version, e.g. 2.
        int[] attribs = {EGL14.EGL_CONTEXT_CLIENT_VERSION, glVersion, EGL14.EGL_NONE};
        // A null sharedContext creates a context that shares nothing.
        EGLContext context = EGL14.eglCreateContext(display, config,
                sharedContext == null ? EGL14.EGL_NO_CONTEXT : sharedContext, attribs, 0);
        // Checked before the null test, so a failing create reports the EGL error code in its
        // message.
        checkEglError("eglCreateContext");
        if (context == null || context == EGL14.EGL_NO_CONTEXT) {
            throw new RuntimeException("unable to create an EGLContext");
        }
        return context;
    }

    public static void checkEglError(String msg) {
        int error = EGL14.eglGetError();
        if (error != EGL14.EGL_SUCCESS) {
            // The code is printed in hex, e.g. error 255 gives "0xff".
            throw new RuntimeException(msg + ": EGL error: 0x" + Integer.toHexString(error));
        }
    }
}
