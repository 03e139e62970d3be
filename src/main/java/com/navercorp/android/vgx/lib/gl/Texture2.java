/*
 * Wraps one GL texture and remembers its target, formats and current size. setTextureParams
 * generates the name on its first call and writes filtering and wrapping; setBitmap and
 * setTextureFormat both go through it, so one of them must run before setData or bind reaches a
 * real texture. setData then allocates or updates storage with the stored target and formats, and
 * release deletes the name and zeroes the size.
 */
package com.navercorp.android.vgx.lib.gl;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import java.nio.Buffer;

public class Texture2 extends GlResource {
    private int handle;
    private int target = GLES20.GL_TEXTURE_2D;
    private int internalFormat = GLES20.GL_RGBA;
    private int format = GLES20.GL_RGBA;
    private int width;
    private int height;

    public void setBitmap(Bitmap bitmap, int target) {
        setBitmap(bitmap, target, GLES20.GL_LINEAR, GLES20.GL_LINEAR, GLES20.GL_CLAMP_TO_EDGE, GLES20.GL_CLAMP_TO_EDGE);
    }

    public void setBitmap(Bitmap bitmap, int target, int minFilter, int magFilter, int wrapS, int wrapT) {
        setTextureParams(target, minFilter, magFilter, wrapS, wrapT);
        bind();
        // setBitmap reaches the five-argument setTextureParams, which resets both formats to RGBA;
        // GLUtils takes the pixel format and size from the bitmap itself.
        GLUtils.texImage2D(target, 0, bitmap, 0);
        unbind();
        width = bitmap.getWidth();
        height = bitmap.getHeight();
    }

    public void setTextureFormat(int target, int internalFormat, int format) {
        // Also resets filtering to linear and wrapping to clamp-to-edge, replacing any values set
        // earlier.
        setTextureParams(target, GLES20.GL_LINEAR, GLES20.GL_LINEAR, GLES20.GL_CLAMP_TO_EDGE, GLES20.GL_CLAMP_TO_EDGE, internalFormat, format);
    }

    public void setTextureParams(int target, int minFilter, int magFilter, int wrapS, int wrapT) {
        setTextureParams(target, minFilter, magFilter, wrapS, wrapT, GLES20.GL_RGBA, GLES20.GL_RGBA);
    }

    public void setTextureParams(int target, int minFilter, int magFilter, int wrapS, int wrapT, int internalFormat, int srcFormat) {
        this.target = target;
        this.internalFormat = internalFormat;
        this.format = srcFormat;
        // Only the first call generates a name; later calls reuse it and just rewrite the
        // parameters.
        if (handle == 0) {
            int[] ids = new int[1];
            GLES20.glGenTextures(1, ids, 0);
            handle = ids[0];
        }
        // glTexParameteri acts on the bound texture, so the bind must come first; unbind leaves
        // texture 0 bound.
        bind();
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_MIN_FILTER, minFilter);
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_MAG_FILTER, magFilter);
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_WRAP_S, wrapS);
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_WRAP_T, wrapT);
        unbind();
    }

    /** Gives the texture storage of the given size; pixels may be null. */
    public void setData(int width, int height, Buffer pixels) {
        bind();
        // The same size with pixels updates in place through glTexSubImage2D, while a new size or
        // null pixels reallocates with glTexImage2D. For a 640 x 480 texture, setData(640, 480,
        // buf) updates. Both setData(1280, 720, buf) and setData(640, 480, null) reallocate, and
        // the null case leaves the contents undefined.
        if (this.width == width && this.height == height && pixels != null) {
            GLES20.glTexSubImage2D(target, 0, 0, 0, width, height, format, GLES20.GL_UNSIGNED_BYTE, pixels);
        } else {
            GLES20.glTexImage2D(target, 0, internalFormat, width, height, 0, format, GLES20.GL_UNSIGNED_BYTE, pixels);
        }
        unbind();
        this.width = width;
        this.height = height;
    }

    public void bind() {
        GLES20.glBindTexture(target, handle);
    }

    public void unbind() {
        GLES20.glBindTexture(target, 0);
    }

    public int getHandle() {
        return handle;
    }

    public int getTarget() {
        return target;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    @Override
    public boolean isCreated() {
        return handle != 0;
    }

    @Override
    public void release() {
        if (handle != 0) {
            GLES20.glDeleteTextures(1, new int[]{handle}, 0);
            handle = 0;
        }
        // Zeroing the size makes the first setData after re-creation take the glTexImage2D branch
        // instead of updating storage that no longer exists.
        width = 0;
        height = 0;
    }
}
