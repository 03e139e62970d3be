// Stand-in for the video engine's native EGL_KHR_fence_sync and EGL_KHR_image bindings (no GPU here): fences signal at once, images are bare handles.
package android.opengl;

import java.util.concurrent.atomic.AtomicLong;

public class EGL14Ext {
    public static final EGLSyncKHR EGL_NO_SYNC_KHR = new EGLSyncKHR(0);
    private static final int EGL_CONDITION_SATISFIED_KHR = 12534;
    private static final AtomicLong nextHandle = new AtomicLong(1);

    /**
     * Ignores type and attributes and never fails, where the EGL extension returns EGL_NO_SYNC_KHR
     * for bad input.
     */
    public static EGLSyncKHR eglCreateSyncKHR(EGLDisplay dpy, int type, int[] attribList, int offset) {
        return new EGLSyncKHR(nextHandle.getAndIncrement());
    }

    public static boolean eglDestroySyncKHR(EGLDisplay dpy, EGLSyncKHR sync) {
        return sync != EGL_NO_SYNC_KHR;
    }

    public static int eglClientWaitSyncKHR(EGLDisplay dpy, EGLSyncKHR sync, int flags, long timeoutNs) {
        return EGL_CONDITION_SATISFIED_KHR;
    }

    public static int eglWaitSyncKHR(EGLDisplay dpy, EGLSyncKHR sync, int flags) {
        return EGL14.EGL_TRUE;
    }

    public static EGLImageKHR eglCreateImageKHR(EGLDisplay dpy, EGLContext ctx, int target, int buffer, int[] attribList, int offset) {
        return new EGLImageKHR(nextHandle.getAndIncrement());
    }

    public static boolean eglDestroyImageKHR(EGLDisplay dpy, EGLImageKHR image) {
        return true;
    }
}
