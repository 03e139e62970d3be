/*
 * Wraps one OpenGL ES texture object: its handle, target, size, format and the sampling parameters
 * last applied to it. Factories either create and fill a new GL texture from a file, an asset, a
 * Bitmap or a raw buffer, or adopt an existing handle; the creating ones unbind the target before
 * returning. Sampler objects share a texture's recorded filter and wrap state and issue
 * glTexParameteri only for values that differ from it. fenceSync and waitSync keep at most one EGL
 * fence per texture, and release destroys any pending fence along with the texture.
 */
package com.navercorp.vtech.vodsdk.renderengine;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.EGL14;
import android.opengl.EGL14Ext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSyncKHR;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.util.Log;

import com.navercorp.vtech.opengl.GLUtils;

import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;

public final class Texture {
    private static final String TAG = Texture.class.getSimpleName();
    
    public enum Filter {
        NEAREST(GLES20.GL_NEAREST),
        LINEAR(GLES20.GL_LINEAR);
        
        private final int value;

        private Filter(final int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
    
    public enum Wrap {
        REPEAT(GLES20.GL_REPEAT),
        CLAMP(GLES20.GL_CLAMP_TO_EDGE);

        private final int value;

        private Wrap(final int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
    
    /**
     * RGB and RGB888, and RGBA and RGBA8888, map to the same GL format; UNKNOWN (0) is left on
     * Bitmap-made textures and on adopted handles unless a format is given.
     */
    public enum Format {
        UNKNOWN(0),
        RGB(GLES20.GL_RGB),
        RGB888(GLES20.GL_RGB),
        RGBA(GLES20.GL_RGBA),
        RGBA8888(GLES20.GL_RGBA),
        LUMINANCE(GLES20.GL_LUMINANCE),
        LUMINANCE_ALPHA(GLES20.GL_LUMINANCE_ALPHA),
        ALPHA(GLES20.GL_ALPHA);

        private final int value;
        
        private Format(final int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
    
    public enum Type {
        TEXTURE_2D(GLES20.GL_TEXTURE_2D),
        /**
         * External OES target, which takes no glTexImage2D upload, so create allocates no storage
         * for it and setData rejects it.
         */
        TEXTURE_EXT(GLES11Ext.GL_TEXTURE_EXTERNAL_OES);
        
        private final int value;
        
        private Type(final int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
    
    /**
     * Per-use sampling settings for a shared Texture: setFilterMode and setWrapMode only store
     * values, which reach GL at the next bind.
     */
    public static class Sampler {
        private static final String TAG = Sampler.class.getSimpleName();
        
        private Texture texture;
        private Filter minFilter;
        private Filter magFilter;
        private Wrap wrapS = Wrap.CLAMP;
        private Wrap wrapT = Wrap.CLAMP;
        
        /**
         * Filters start from the texture's recorded values, while the wraps always start at CLAMP.
         */
        private Sampler(final Texture texture) {
            this.texture = texture;
            this.minFilter = texture.minFilter;
            this.magFilter = texture.magFilter;
        }
        
        public static Sampler create(final Texture texture) {
            return new Sampler(texture);
        }
        
        /**
         * A released texture (handle 0) is skipped with a warning; otherwise the texture is bound
         * first, because glTexParameteri acts on the texture bound to the target.
         */
        public void bind() {
            if (texture.getHandle() == 0) {
                Log.w(TAG, "Attempt to bind on released texture object.");
                return;
            }
            
            texture.bind();
            
            // The texture's recorded state is updated together with GL, so another sampler binding
            // the same texture compares against what is really set and sends only differences.
            if (texture.minFilter != minFilter) {
                texture.minFilter = minFilter;
                GLES20.glTexParameteri(texture.getType().getValue(), GLES20.GL_TEXTURE_MIN_FILTER, minFilter.getValue());
            }
            if (texture.magFilter != magFilter) {
                texture.magFilter = magFilter;
                GLES20.glTexParameteri(texture.getType().getValue(), GLES20.GL_TEXTURE_MAG_FILTER, magFilter.getValue());
            }
            if (texture.wrapS != wrapS) {
                texture.wrapS = wrapS;
                GLES20.glTexParameteri(texture.getType().getValue(), GLES20.GL_TEXTURE_WRAP_S, wrapS.getValue());
            }
            if (texture.wrapT != wrapT) {
                texture.wrapT = wrapT;
                GLES20.glTexParameteri(texture.getType().getValue(), GLES20.GL_TEXTURE_WRAP_T, wrapT.getValue());
            }
        }
        
        public Texture getTexture() {
            return texture;
        }
        
        public void setFilterMode(final Filter min, final Filter mag) {
            minFilter = min;
            magFilter = mag;
        }
        
        public void setWrapMode(final Wrap s, final Wrap t) {
            wrapS = s;
            wrapT = t;
        }
    }
    
    private static final Object lock = new Object();
    /**
     * 0 means there is no GL texture, or it has already been released.
     */
    private int handle = 0;
    private Format format = Format.UNKNOWN;
    private Format dataFormat = Format.UNKNOWN;
    private Type type = Type.TEXTURE_2D;
    private int width = 0;
    private int height = 0;
    /**
     * What the GL object is assumed to hold; only Sampler.bind changes these, right after setting
     * the matching parameter.
     */
    private Wrap wrapS = Wrap.CLAMP;
    private Wrap wrapT = Wrap.CLAMP;
    private Filter minFilter = Filter.LINEAR;
    private Filter magFilter = Filter.LINEAR;
    /**
     * Pending fence from fenceSync, or EGL_NO_SYNC_KHR when there is none.
     */
    private EGLSyncKHR fence = EGL14Ext.EGL_NO_SYNC_KHR;
    
    private Texture() {
		
	}
    
    public static Texture create(final String path) throws IOException {
        return create(path, false);
    }

    public static Texture create(final String path, final boolean useMips) throws IOException {
        if (path == null) {
            throw new IllegalArgumentException("path == null");
        }
        
        // The stream is closed in finally even when decoding fails; by the time it closes, the
        // pixels have already been uploaded.
        FileInputStream stream = new FileInputStream(path);
        try {
            FileDescriptor fd = stream.getFD();
            
            return createFromDescriptor(fd, useMips);
        } finally {
            stream.close();
        }
    }
    
    public static Texture create(final AssetManager assetManager, final String path) throws IOException {
        return create(assetManager, path, false);
    }
    
    public static Texture create(final AssetManager assetManager, final String path, final boolean useMips) throws IOException {
        if (assetManager == null) {
            throw new IllegalArgumentException("assetManager == null");
        }
        if (path == null) {
            throw new IllegalArgumentException("path == null");
        }
        
        InputStream stream = assetManager.open(path);
        try {
            stream.reset();
            
            Texture t = createFromStream(stream, useMips);
            
            return t;
        } finally {
            stream.close();
        }
    }
    
    private static Texture createFromStream(final InputStream stream, final boolean useMips) throws IOException {
        // A null result means the data could not be decoded, which is reported as IOException.
        final Bitmap bitmap = BitmapFactory.decodeStream(stream);
        if (bitmap == null) {
            throw new IOException("Fail to load bitmap");
        }
        
        final Texture t = Texture.create(bitmap, useMips);
        
        // The bitmap is recycled as soon as the upload is done, since glTexImage2D copies its
        // pixels into the GL texture.
        bitmap.recycle();
        
        return t;
    }
    
    private static Texture createFromDescriptor(final FileDescriptor fd, final boolean useMips) throws IOException {
        final Bitmap bitmap = BitmapFactory.decodeFileDescriptor(fd);
        if (bitmap == null) {
            throw new IOException("Fail to load bitmap");
        }
        
        final Texture t = Texture.create(bitmap, useMips);
        
        bitmap.recycle();
        
        return t;
    }
    
    public static Texture create(final Bitmap bitmap) {
        return create(bitmap, false);
    }
    
    public static Texture create(final Bitmap bitmap, final boolean useMips) {
        if (bitmap == null) {
            throw new IllegalArgumentException("bitmap == null");
        }

        // texImage2D writes level 0 of the texture bound to GL_TEXTURE_2D, taking format and type
        // from the bitmap; format stays UNKNOWN here.
        int h = GLUtils.createTextureHandle(GLES20.GL_TEXTURE_2D); 
        android.opengl.GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
        GLUtils.checkGlError("glTexImage2D");
        
        Texture t = new Texture();
        t.handle = h;
        t.width = bitmap.getWidth();
        t.height = bitmap.getHeight();
        
        // Unbinding keeps later GL calls from changing this texture by accident.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLUtils.checkGlError("glBindTexture");
        
        return t;
    }

    public static Texture create(final Type type, final int width, final int height) {
        return create(type, Format.RGBA, width, height, null);
    }

    public static Texture create(final Format format, final int width, final int height, final Buffer buffer) {
        return create(Type.TEXTURE_2D, format, width, height, buffer);
    }

    /**
     * For TEXTURE_2D, level 0 gets width x height unsigned-byte storage in format, and a null
     * buffer allocates it without contents; TEXTURE_EXT only gets a handle.
     */
    public static Texture create(final Type type, final Format format, final int width, final int height, final Buffer buffer) {
        int h = GLUtils.createTextureHandle(type.getValue());
        if (type == Type.TEXTURE_2D) {
            GLES20.glTexImage2D(type.getValue(), 0, format.getValue(), width, height, 0,
                            format.getValue(),
                            GLES20.GL_UNSIGNED_BYTE,
                            buffer);
            GLUtils.checkGlError("glTexImage2D");
        }
        
        Texture t = new Texture();
        t.handle = h;
        t.format = format;
        t.dataFormat = format;
        t.type = type;
        t.width = width;
        t.height = height;

        GLES20.glBindTexture(type.getValue(), 0);
        GLUtils.checkGlError("glBindTexture");
        
        return t;
    }

    public static Texture create(final int h, final Type type, final int width, final int height) {
        return create(h, type, Format.UNKNOWN, width, height);
    }
    
    /**
     * Adopts an existing GL handle without any GL call; release will delete it, so this object
     * takes ownership of it.
     */
    public static Texture create(final int h, final Type type, final Format format, final int width, final int height) {
        Texture t = new Texture();
        t.handle = h;
        t.format = format;
        t.dataFormat = format;
        t.type = type;
        t.width = width;
        t.height = height;

        return t;
    }
    
    /**
     * handle is zeroed after glDeleteTextures, so a second call does nothing; a pending fence is
     * destroyed first so it is not left behind.
     */
    public void release() {
        if (handle != 0) {
            if (fence != EGL14Ext.EGL_NO_SYNC_KHR) {
                final EGLDisplay dpy = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
                EGL14Ext.eglDestroySyncKHR(dpy, fence);
                fence = EGL14Ext.EGL_NO_SYNC_KHR;
            }

            final int [] tex = new int[1];
            tex[0] = handle;
            GLES20.glDeleteTextures(1, tex, 0);
            handle = 0;
        }
    }

    /**
     * Only one fence may be pending, so a second call before waitSync throws.
     */
    public void fenceSync() {
        if (fence != EGL14Ext.EGL_NO_SYNC_KHR) {
        	throw new IllegalStateException(TAG + " condition already exist. condition : " + fence);
        } else {
            final EGLDisplay dpy = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
            int [] attr = { EGL14.EGL_NONE };
            // 12537 is EGL_SYNC_FENCE_KHR
            fence = EGL14Ext.eglCreateSyncKHR(dpy, 12537, attr , 0);
            // The flush submits the fence command, so that a wait on it from another context can
            // complete.
            GLES20.glFlush();
        }
    }
    
    /**
     * eglWaitSyncKHR makes the GPU of the current context wait for the fence, not the calling
     * thread; the fence is then destroyed so fenceSync can be called again. With no fence there is
     * no wait.
     */
    public void waitSync() {
        if (fence != EGL14Ext.EGL_NO_SYNC_KHR) {
            final EGLDisplay dpy = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
            EGL14Ext.eglWaitSyncKHR(dpy, fence, 0);
            EGL14Ext.eglDestroySyncKHR(dpy, fence);
            fence = EGL14Ext.EGL_NO_SYNC_KHR;
        }
    }
    
    /**
     * buffer must cover the full width x height as unsigned bytes in format's layout, because the
     * whole level 0 image is replaced.
     */
    public void setData(final ByteBuffer buffer) {
        if (buffer == null) {
            throw new IllegalArgumentException("buffer == null");
        } else if (type == Type.TEXTURE_EXT) {
            throw new RuntimeException("TEXTURE_EXT does not support setData()");
        }

        GLES20.glBindTexture(type.getValue(), handle);
        GLUtils.checkGlError("glBindTexture");
        
        if (type == Type.TEXTURE_2D) {
            GLES20.glTexSubImage2D(GLES20.GL_TEXTURE_2D, 0, 0, 0, width, height, format.getValue(),
                            GLES20.GL_UNSIGNED_BYTE,
                            buffer);
            GLUtils.checkGlError("glTexSubImage2D");
        }

        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLUtils.checkGlError("glBindTexture");
    }
   
    /**
     * The bitmap is written at 0,0 and must fit inside the texture's width and height.
     */
    public void setData(final Bitmap bitmap) {
        if (bitmap == null) {
            throw new IllegalArgumentException("buffer == null");
        } else if (type == Type.TEXTURE_EXT) {
            throw new RuntimeException("TEXTURE_EXT does not support setData()");
        }

        GLES20.glBindTexture(type.getValue(), handle);
        GLUtils.checkGlError("glBindTexture");
        
        if (type == Type.TEXTURE_2D) {
            android.opengl.GLUtils.texSubImage2D(GLES20.GL_TEXTURE_2D, 0, 0, 0, bitmap);
        }

        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLUtils.checkGlError("glBindTexture");
    }
    
    /**
     * Binds to the currently active texture unit, which callers select beforehand.
     */
    public void bind() {
        GLES20.glBindTexture(type.getValue(), handle);
        GLUtils.checkGlError("glBindTexture");
    }
    
    public Format getFormat() {
		return format;
	}
    
    public int getHandle() {
		return handle;
	}
    
    public int getHeight() {
		return height;
	}
    
    public Type getType() {
		return type;
	}
    
    public int getWidth() {
		return width;
	}
}
