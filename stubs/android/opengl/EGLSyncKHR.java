// Stand-in for the EGL_KHR_fence_sync handle type the video engine's native EGL bindings provide.
package android.opengl;

public class EGLSyncKHR {
    private final long handle;

    public EGLSyncKHR(long handle) {
        this.handle = handle;
    }

    public long getNativeHandle() {
        return handle;
    }
}
