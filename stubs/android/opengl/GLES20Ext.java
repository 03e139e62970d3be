// Stand-in for the video engine's native GL_OES_EGL_image binding (no GPU here): binding an image to a texture does nothing.
package android.opengl;

public class GLES20Ext {
    public static void glEGLImageTargetTexture2DOES(int target, EGLImageKHR image) {
    }
}
