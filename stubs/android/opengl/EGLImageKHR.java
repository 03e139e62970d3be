// Stand-in for the EGL_KHR_image handle type the video engine's native EGL bindings provide.
package android.opengl;

public class EGLImageKHR {
    private final long handle;

    public EGLImageKHR(long handle) {
        this.handle = handle;
    }

    public long getNativeHandle() {
        return handle;
    }
}
