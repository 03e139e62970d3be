/*
 * Creates and describes one GL texture. Every create overload goes through genTexture, which
 * refuses an object that is already created, and then setTextureParams, which stores and applies
 * the filter and wrap modes. The sized overloads also allocate empty storage, and the bitmap
 * overloads upload pixel data. Width, height, format and type are cached so callers can read them
 * without querying GL. bind and unbind leave the target bound to 0 afterwards, so a texture bound
 * there earlier is not restored.
 */
package com.navercorp.android.vfx.lib.resource;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.util.Log;

import java.nio.ByteBuffer;
import java.nio.IntBuffer;

public class VfxTexture extends VfxResource {

    /**
     * Largest texture handle generated so far by any instance.
     */
    public static int mMaxId = -1;

    private int mHeight = -1;
    private int mMagFilter;
    private int mMinFilter;
    private int mTextureFormat = -1;
    private int mTextureType = -1;
    private int mWidth = -1;
    private int mWrapS;
    private int mWrapT;

    public VfxTexture() {
        super("TEXTURE");
    }

    public void create(int target) {
        // Defaults are linear filtering for both min and mag and clamp-to-edge on both axes.
        create(target, GLES20.GL_LINEAR, GLES20.GL_LINEAR, GLES20.GL_CLAMP_TO_EDGE, GLES20.GL_CLAMP_TO_EDGE);
    }

    public void create(int target, int minFilter, int magFilter, int wrapS, int wrapT) {
        // Generates a name and sets parameters but allocates no storage; size and format stay -1.
        if (!genTexture(target)) {
            Log.e("Vfx", "Failed to create texture");
            return;
        }
        setTextureParams(minFilter, magFilter, wrapS, wrapT);
    }

    public void create(int width, int height) {
        create(width, height, GLES20.GL_TEXTURE_2D);
    }

    public void create(int width, int height, int target) {
        create(width, height, target, GLES20.GL_LINEAR, GLES20.GL_LINEAR, GLES20.GL_CLAMP_TO_EDGE, GLES20.GL_CLAMP_TO_EDGE);
    }

    public void create(int width, int height, int target, int minFilter, int magFilter, int wrapS, int wrapT) {
        create(width, height, target, minFilter, magFilter, wrapS, wrapT, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE);
    }

    public void create(int width, int height, int target, int minFilter, int magFilter, int wrapS, int wrapT, int textureFormat, int textureType) {
        if (!genTexture(target)) {
            Log.e("Vfx", "Failed to create texture.");
            return;
        }
        setTextureParams(minFilter, magFilter, wrapS, wrapT);

        mWidth = width;
        mHeight = height;
        bind();
        mTextureFormat = textureFormat;
        mTextureType = textureType;
        // Null data allocates level 0 storage of width by height with undefined contents, usable
        // as a render target through VfxFBuffer.attachTexture. The same format is passed as
        // internal format and format, since GLES2 requires them to match.
        GLES20.glTexImage2D(getTarget(), 0, textureFormat, width, height, 0, textureFormat, textureType, null);
        unbind();
    }

    public void create(Bitmap bitmap) {
        create(bitmap, GLES20.GL_TEXTURE_2D);
    }

    public void create(Bitmap bitmap, int target) {
        create(bitmap, target, GLES20.GL_LINEAR, GLES20.GL_LINEAR, GLES20.GL_CLAMP_TO_EDGE, GLES20.GL_CLAMP_TO_EDGE);
    }

    public void create(Bitmap bitmap, int target, int minFilter, int magFilter, int wrapS, int wrapT) {
        if (!genTexture(target)) {
            Log.e("Vfx", "Failed to create texture.");
            return;
        }
        setTextureParams(minFilter, magFilter, wrapS, wrapT);

        mWidth = bitmap.getWidth();
        mHeight = bitmap.getHeight();
        Bitmap copiedBitmap = bitmap;
        boolean isCopied = false;
        // The manual upload below assumes 4 bytes per pixel, so other configs are first copied to
        // ARGB_8888. Only that copy is recycled at the end; the caller's bitmap never is.
        if (bitmap.getConfig() != Bitmap.Config.ARGB_8888) {
            copiedBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, false);
            isCopied = true;
        }
        bind();
        try {
            mTextureFormat = GLUtils.getInternalFormat(copiedBitmap);
            mTextureType = GLUtils.getType(copiedBitmap);
            // getPixels returns unpremultiplied ARGB ints, so this path uploads straight alpha
            // rather than the bitmap's premultiplied data.
            if (copiedBitmap.isPremultiplied()) {
                final int bitmapSize = copiedBitmap.getWidth() * copiedBitmap.getHeight();
                final int[] buffer = new int[bitmapSize];
                copiedBitmap.getPixels(buffer, 0, copiedBitmap.getWidth(), 0, 0, copiedBitmap.getWidth(), copiedBitmap.getHeight());
                final ByteBuffer byteBuffer = ByteBuffer.allocateDirect(copiedBitmap.getWidth() * copiedBitmap.getHeight() * 4);
                final IntBuffer intBuffer = byteBuffer.asIntBuffer();
                for (int i = 0; i < bitmapSize; ++i) {
                    // Rotates each ARGB int left by 8 bits into RGBA: 0x80FF0000 becomes
                    // 0xFF000080. A direct ByteBuffer is big-endian by default, so the bytes land
                    // as R, G, B, A, matching GL_RGBA with unsigned bytes.
                    intBuffer.put((((buffer[i] << 8) | (buffer[i] >>> 24))));
                }
                // The puts advance only intBuffer's position; byteBuffer's position stays 0, so GL
                // reads from the first pixel.
                GLES20.glTexImage2D(target, 0, mTextureFormat, copiedBitmap.getWidth(), copiedBitmap.getHeight(), 0, mTextureFormat, mTextureType, byteBuffer);
            } else {
                GLUtils.texImage2D(getTarget(), 0, copiedBitmap, 0);
            }
        } catch (Exception e) {
            // release leaves isCreated false, so the unbind that follows the catch block logs
            // instead of binding.
            e.printStackTrace();
            unbind();
            release();
        }
        unbind();
        if (isCopied) {
            copiedBitmap.recycle();
        }
    }

    private boolean genTexture(int target) {
        if (isCreated()) {
            Log.e("Vfx", "Texture is already created.");
            return false;
        }

        final int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        // 0 is never a valid texture name, so a value of 0 or less means generation failed.
        if (textures[0] <= 0) {
            Log.e("Vfx", "Failed to create texture.");
            return false;
        }

        setHandle(textures[0]);
        setTarget(target);
        mMaxId = Math.max(mMaxId, getHandle());
        return true;
    }

    private void setTextureParams(int minFilter, int magFilter, int wrapS, int wrapT) {
        mMinFilter = minFilter;
        mMagFilter = magFilter;
        mWrapS = wrapS;
        mWrapT = wrapT;

        // glTexParameteri applies to the texture currently bound to the target, so this texture is
        // bound first.
        bind();
        GLES20.glTexParameteri(getTarget(), GLES20.GL_TEXTURE_MIN_FILTER, mMinFilter);
        GLES20.glTexParameteri(getTarget(), GLES20.GL_TEXTURE_MAG_FILTER, mMagFilter);
        GLES20.glTexParameteri(getTarget(), GLES20.GL_TEXTURE_WRAP_S, mWrapS);
        GLES20.glTexParameteri(getTarget(), GLES20.GL_TEXTURE_WRAP_T, mWrapT);
        unbind();
    }

    public void bind() {
        if (isCreated()) {
            GLES20.glBindTexture(getTarget(), getHandle());
        } else {
            Log.e("Vfx", "Texture is not created.");
        }
    }
    public void unbind() {
        if (isCreated()) {
            GLES20.glBindTexture(getTarget(), 0);
        } else {
            Log.e("Vfx", "Texture is not created.");
        }
    }

    @Override
    public void release() {
        if (isCreated()) {
            GLES20.glDeleteTextures(1, new int[]{getHandle()}, 0);
            setHandle(-1);
            setTarget(-1);
            // The cached size is reset along with the handle, so getWidth and getHeight report -1
            // after release.
            mWidth = -1;
            mHeight = -1;
        }
    }

    public void setSize(int width, int height) {
        // Updates only the cached values; the GL storage keeps its allocated size, and no GL call
        // is made.
        setWidth(width);
        setHeight(height);
    }

    public int getHeight() {
        return mHeight;
    }

    public int getMagFilter() {
        return mMagFilter;
    }

    public int getMinFilter() {
        return mMinFilter;
    }

    public int getTextureFormat() {
        return mTextureFormat;
    }

    public int getTextureType() {
        return mTextureType;
    }

    public int getWidth() {
        return mWidth;
    }

    public int getWrapS() {
        return mWrapS;
    }

    public int getWrapT() {
        return mWrapT;
    }

    public void setHeight(int height) {
        mHeight = height;
    }

    public void setMagFilter(int magFilter) {
        mMagFilter = magFilter;
    }

    public void setMinFilter(int minFilter) {
        mMinFilter = minFilter;
    }

    public void setTextureFormat(int textureFormat) {
        mTextureFormat = textureFormat;
    }

    public void setTextureType(int textureType) {
        mTextureType = textureType;
    }

    public void setWidth(int width) {
        mWidth = width;
    }

    public void setWrapS(int wrapS) {
        mWrapS = wrapS;
    }

    public void setWrapT(int wrapT) {
        mWrapT = wrapT;
    }
}
