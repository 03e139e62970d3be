/*
 * Hands out textures built from a Bitmap, an empty size, an address mode, a file path or an asset.
 * Each family builds its own key, returns a cached idle match, or creates, keys and registers a
 * new texture. The shorter overloads fill in GL_TEXTURE_2D, linear filters, clamp-to-edge wrapping
 * and non-sharable before delegating. Path and asset textures need mGLInfo, so onSurfaceCreated
 * must have run first.
 */
package com.navercorp.android.vfx.lib.resource.manager;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.opengl.GLES20;

import com.navercorp.android.vfx.lib.Utils.BitmapUtil;
import com.navercorp.android.vfx.lib.resource.VfxTexture;

public class VfxTextureManager extends VfxBaseResourceManager {
    public VfxTextureManager(Context context) {
        super(context);
    }

    /**
     * This fills in the GL_TEXTURE_2D target and delegates.
     */
    public VfxTexture requestTexture(Bitmap src, boolean cacheable) {
        return requestTexture(src, GLES20.GL_TEXTURE_2D, cacheable);
    }

    public VfxTexture requestTexture(Bitmap src, int textureTarget, boolean cacheable) {
        return requestTexture(src, textureTarget,
                GLES20.GL_LINEAR, GLES20.GL_LINEAR, GLES20.GL_CLAMP_TO_EDGE, GLES20.GL_CLAMP_TO_EDGE,
                cacheable);
    }

    /**
     * The texture is non-sharable unless the full overload is used.
     */
    public VfxTexture requestTexture(Bitmap src, int textureTarget, int minFilter, int magFilter,
                                     int wrapS, int wrapT, boolean cacheable) {
        return requestTexture(src, textureTarget, minFilter, magFilter,
                wrapS, wrapT, false, cacheable);
    }

    public VfxTexture requestTexture(Bitmap src, int textureTarget, int minFilter, int magFilter,
                                     int wrapS, int wrapT, boolean sharable, boolean cacheable) {
        // The bitmap enters the key through its toString, so two bitmaps reuse one entry only when
        // those strings match.
        String keyString = src.toString() + "_" + textureTarget + "_" + minFilter + "_" +
                magFilter + "_" + wrapS + "_" + wrapT + "_" + sharable;

        if (getCache().isExistAvailableResource(keyString)) {
            return (VfxTexture) requestResourceFromCache(keyString);
        }

        VfxTexture texture = new VfxTexture();
        texture.setKeyString(keyString);
        texture.create(src, textureTarget, minFilter, magFilter, wrapS, wrapT);
        texture.setCacheable(cacheable);
        texture.setSharable(sharable);

        notifyingAllocatedResourceCreation(texture);

        return texture;
    }

    /**
     * This is the empty-texture family, with the same defaults as the bitmap family.
     */
    public VfxTexture requestTexture(int width, int height, boolean cacheable) {
        return requestTexture(width, height, GLES20.GL_TEXTURE_2D, cacheable);
    }

    public VfxTexture requestTexture(int width, int height, int textureTarget, boolean cacheable) {
        return requestTexture(width, height, textureTarget,
                GLES20.GL_LINEAR, GLES20.GL_LINEAR, GLES20.GL_CLAMP_TO_EDGE, GLES20.GL_CLAMP_TO_EDGE,
                cacheable);
    }

    public VfxTexture requestTexture(int width, int height, int textureTarget,
                                     int minFilter, int magFilter, int wrapS, int wrapT,
                                     boolean cacheable) {
        return requestTexture(width, height, textureTarget, minFilter, magFilter, wrapS, wrapT,
                false, cacheable);
    }

    public VfxTexture requestTexture(int width, int height, int textureTarget,
                                     int minFilter, int magFilter, int wrapS, int wrapT,
                                     boolean sharable, boolean cacheable) {
        // For example, a 256 by 128 request with defaults gives "256_128_" followed by the target,
        // the two filters, the two wrap modes and "_false".
        String keyString = width + "_" + height + "_" + textureTarget + "_" + minFilter + "_" +
                magFilter + "_" + wrapS + "_" + wrapT + "_" + sharable;

        if (getCache().isExistAvailableResource(keyString)) {
            return (VfxTexture) requestResourceFromCache(keyString);
        }

        VfxTexture texture = new VfxTexture();
        texture.setKeyString(keyString);
        texture.create(width, height, textureTarget, minFilter, magFilter, wrapS, wrapT);
        texture.setCacheable(cacheable);
        texture.setSharable(sharable);

        notifyingAllocatedResourceCreation(texture);

        return texture;
    }

    /**
     * This family is keyed by the address mode and sampling settings only, with no size or image.
     */
    public VfxTexture requestTexture(int addressMode, boolean cacheable) {
        return requestTexture(addressMode,
                GLES20.GL_LINEAR, GLES20.GL_LINEAR, GLES20.GL_CLAMP_TO_EDGE, GLES20.GL_CLAMP_TO_EDGE,
                cacheable);
    }

    public VfxTexture requestTexture(int addressMode, int minFilter, int magFilter,
                                     int wrapS, int wrapT, boolean cacheable) {
        return requestTexture(addressMode, minFilter, magFilter,
                wrapS, wrapT, false, cacheable);
    }

    public VfxTexture requestTexture(int addressMode, int minFilter, int magFilter,
                                     int wrapS, int wrapT, boolean sharable, boolean cacheable) {
        // This key has six fields, so it cannot equal an eight-field size key.
        String keyString = addressMode + "_" + minFilter + "_" + magFilter + "_" + wrapS + "_" + wrapT + "_" + sharable;

        if (getCache().isExistAvailableResource(keyString)) {
            return (VfxTexture) requestResourceFromCache(keyString);
        }

        VfxTexture texture = new VfxTexture();
        texture.setKeyString(keyString);
        texture.create(addressMode, minFilter, magFilter, wrapS, wrapT);
        texture.setCacheable(cacheable);
        texture.setSharable(sharable);

        notifyingAllocatedResourceCreation(texture);

        return texture;
    }

    /**
     * A limit of -1 stands for no caller limit; it is replaced by the GL maximum texture size
     * below.
     */
    public VfxTexture requestTexture(String filePath, boolean cacheable) {
        return requestTexture(filePath, -1, -1, false, cacheable);
    }

    public VfxTexture requestTexture(String filePath, int maxWidth, int maxHeight,
                                     boolean sharable, boolean cacheable) {
        // Only the path and the sharable flag form the key. A later request with other size limits
        // that finds an idle entry gets the texture sized by the earlier request.
        String keyString = filePath + "_" + sharable;
        if (getCache().isExistAvailableResource(keyString)) {
            return (VfxTexture) requestResourceFromCache(keyString);
        }

        // mGLInfo is set in onSurfaceCreated. Calling this overload earlier leaves it unset.
        int maxTextureSize = mGLInfo.getMaxTextureSize();
        // Any non-positive limit becomes the GL maximum; for example, requestTexture(path, false)
        // passes -1 and -1, so both bounds equal the maximum texture size.
        Bitmap bitmap = BitmapUtil.loadBitmap(filePath,
                maxWidth <= 0 ? maxTextureSize : maxWidth,
                maxHeight <= 0 ? maxTextureSize : maxHeight);

        VfxTexture texture = new VfxTexture();
        texture.setKeyString(keyString);
        texture.create(bitmap, GLES20.GL_TEXTURE_2D);
        texture.setCacheable(cacheable);
        texture.setSharable(sharable);

        notifyingAllocatedResourceCreation(texture);

        return texture;
    }

    /**
     * This is the asset version of the file path family, with the same -1 limits and non-sharable
     * default.
     */
    public VfxTexture requestTexture(AssetManager assetManager, String filePath, boolean cacheable) {
        return requestTexture(assetManager, filePath, -1, -1, false, cacheable);
    }

    public VfxTexture requestTexture(AssetManager assetManager, String filePath, int maxWidth, int maxHeight,
                                     boolean sharable, boolean cacheable) {
        // The AssetManager's toString is part of the key, so the same path read through managers
        // whose strings differ is cached separately.
        String keyString = assetManager.toString() + "_" + filePath + "_" + sharable;
        if (getCache().isExistAvailableResource(keyString)) {
            return (VfxTexture) requestResourceFromCache(keyString);
        }

        int maxTextureSize = mGLInfo.getMaxTextureSize();
        // This uses the same defaulting as the file path overload, written as reassignments before
        // the load.
        if (maxWidth <= 0) {
            maxWidth = maxTextureSize;
        }
        if (maxHeight <= 0) {
            maxHeight = maxTextureSize;
        }
        Bitmap bitmap = BitmapUtil.loadBitmap(assetManager, filePath, maxWidth, maxHeight);

        VfxTexture texture = new VfxTexture();
        texture.setKeyString(keyString);
        texture.create(bitmap, GLES20.GL_TEXTURE_2D);
        texture.setCacheable(cacheable);
        texture.setSharable(sharable);

        notifyingAllocatedResourceCreation(texture);

        return texture;
    }

    public void returnTexture(VfxTexture texture) {
        returnResource(texture);
    }

    /**
     * This releases every texture in this manager's cache, both idle and handed out.
     */
    public void clearTextures() {
        getCache().clearCaches();
    }
}
