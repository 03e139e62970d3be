/*
 * Creates 2D textures from raw parameters, from asset or file images, or from Bitmaps, and
 * registers most of them with the base manager. Each full overload builds a key from the inputs
 * that define the texture. On a hit it returns an idle cached texture; on a miss it configures a
 * new Texture2 and passes it to retain. The shorter overloads delegate with fixed defaults: linear
 * filtering, clamp-to-edge wrapping, the 2D target and non-sharable. Image sources pass the
 * device's maximum texture size to the decoder as both size limits.
 */
package com.navercorp.android.vgx.lib.resource.manager;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.opengl.GLES30;

import com.navercorp.android.vgx.lib.DeviceCapabilities;
import com.navercorp.android.vgx.lib.gl.Texture2;
import com.navercorp.android.vgx.lib.loader.BitmapLoader2;

public class TextureManager extends BaseResourceManager {


    /** Asset paths of the resource map are relative to the asset root. */
    public String getAssetDirPath() {
        return "";
    }

    public TextureManager( AssetManager assetManager ) {
        super( assetManager );
    }


    /**
     * Delegates as non-sharable.
     */
    public Texture2 obtainTexture( int texTarget, int minFilter, int magFilter, int wrapS, int wrapT, int internalFormat, int srcFormat, boolean cacheEnable ) {
        return obtainTexture( texTarget, minFilter, magFilter, wrapS, wrapT, internalFormat, srcFormat, false, cacheEnable );
    }


    public Texture2 obtainTexture( int texTarget, int minFilter, int magFilter, int wrapS, int wrapT, int internalFormat, int srcFormat, boolean sharable, boolean cacheEnable ) {
        // All seven sampling and format parameters plus the sharable flag form the key. Textures
        // that differ in any one of them are never swapped for each other.
        String cacheKey = texTarget + "_" + minFilter + "_" + magFilter + "_" + wrapS + "_" + wrapT + "_" + internalFormat + "_" + srcFormat + "_" + sharable;

        if ( getCache().hasEntry( cacheKey ) )
            return ( Texture2 ) fetchCached( cacheKey );

        Texture2 texture = new Texture2();
        texture.setTextureParams( texTarget, minFilter, magFilter, wrapS, wrapT, internalFormat, srcFormat );
        texture.setCacheEnabled( cacheEnable );
        texture.setSharable( sharable );
        texture.setKey( cacheKey );

        retain( texture );

        return texture;
    }


    /**
     * Delegates as non-sharable.
     */
    public Texture2 obtainTexture( int texTarget, int minFilter, int magFilter, int wrapS, int wrapT, boolean cacheEnable ) {
        return obtainTexture( texTarget, minFilter, magFilter, wrapS, wrapT, false, cacheEnable );
    }


    public Texture2 obtainTexture( int texTarget, int minFilter, int magFilter, int wrapS, int wrapT, boolean sharable, boolean cacheEnable ) {
        // This key has six fields against eight in the format-aware overload, so the two forms do
        // not produce the same key.
        String cacheKey = texTarget + "_" + minFilter + "_" + magFilter + "_" + wrapS + "_" + wrapT + "_" + sharable;

        if ( getCache().hasEntry( cacheKey ) )
            return ( Texture2 ) fetchCached( cacheKey );

        Texture2 texture = new Texture2();
        texture.setTextureParams( texTarget, minFilter, magFilter, wrapS, wrapT );
        texture.setCacheEnabled( cacheEnable );
        texture.setSharable( sharable );
        texture.setKey( cacheKey );

        retain( texture );

        return texture;
    }


    /**
     * Delegates with linear min and mag filtering and clamp-to-edge wrapping on both axes.
     */
    public Texture2 obtainTexture( int texTarget, boolean cacheEnable ) {
        return obtainTexture( texTarget, GLES30.GL_LINEAR, GLES30.GL_LINEAR, GLES30.GL_CLAMP_TO_EDGE, GLES30.GL_CLAMP_TO_EDGE, cacheEnable );
    }


    // Not registered with the manager; the caller owns the returned texture
    public Texture2 obtainTexture( int texTarget, int internalFormat, int format, boolean cacheEnable ) {
        // This key has no sharable part and puts the format first. The texture built here is
        // always non-sharable.
        String cacheKey = format + "_" + texTarget + "_" + internalFormat;

        if ( getCache().hasEntry( cacheKey ) )
            return ( Texture2 ) fetchCached( cacheKey );

        Texture2 texture = new Texture2();
        texture.setTextureFormat( texTarget, internalFormat, format );
        texture.setCacheEnabled( cacheEnable );
        texture.setSharable( false );
        texture.setKey( cacheKey );

        return texture;
    }


    public Texture2 obtainTexture( AssetManager assetManager, String fileName, boolean cacheEnable ) {
        return obtainTexture( assetManager, fileName, false, cacheEnable );
    }


    public Texture2 obtainTexture( AssetManager assetManager, String fileName, boolean sharable, boolean cacheEnable ) {
        // The key includes assetManager.toString(), so a hit depends on that string as well as on
        // the file name and sharable flag.
        String cacheKey = assetManager.toString() + "_" + fileName + "_" + sharable;

        if ( getCache().hasEntry( cacheKey ) )
            return ( Texture2 ) fetchCached( cacheKey );

        int maxSize = DeviceCapabilities.getInstance().getMaxTextureSize();

        Bitmap bitmap = BitmapLoader2.decodeAsset( assetManager, fileName, maxSize, maxSize );

        // A failed decode throws before any texture is created, so nothing is added to the cache
        // or the uncached list.
        if ( bitmap == null )
            throw new IllegalArgumentException( "could not decode file (from asset) : " + fileName );

        Texture2 texture = new Texture2();
        texture.setBitmap( bitmap, GLES30.GL_TEXTURE_2D );
        texture.setCacheEnabled( cacheEnable );
        texture.setSharable( sharable );
        texture.setKey( cacheKey );

        retain( texture );

        return texture;
    }


    public Texture2 obtainTexture( Bitmap bitmap, boolean cacheEnable ) {
        // Delegates with the 2D target.
        return obtainTexture( bitmap, GLES30.GL_TEXTURE_2D, cacheEnable );
    }


    public Texture2 obtainTexture( Bitmap bitmap, int texTarget, boolean cacheEnable ) {
        return obtainTexture( bitmap, texTarget, GLES30.GL_LINEAR, GLES30.GL_LINEAR, GLES30.GL_CLAMP_TO_EDGE, GLES30.GL_CLAMP_TO_EDGE, cacheEnable );
    }


    public Texture2 obtainTexture( Bitmap bitmap, int texTarget, int minFilter, int magFilter, int wrapS, int wrapT, boolean cacheEnable ) {
        return obtainTexture( bitmap, texTarget, minFilter, magFilter, wrapS, wrapT, false, cacheEnable );
    }


    public Texture2 obtainTexture( Bitmap bitmap, int texTarget, int minFilter, int magFilter, int wrapS, int wrapT, boolean sharable, boolean cacheEnable ) {
        // The key uses bitmap.toString() rather than the pixel contents. A hit therefore depends
        // on that string plus the target, sampling parameters and sharable flag.
        String cacheKey = bitmap.toString() + "_" + texTarget + "_" + minFilter + "_" + magFilter + "_" + wrapS + "_" + wrapT + "_" + sharable;

        if ( getCache().hasEntry( cacheKey ) )
            return ( Texture2 ) fetchCached( cacheKey );

        Texture2 texture = new Texture2();
        texture.setBitmap( bitmap, texTarget, minFilter, magFilter, wrapS, wrapT );
        texture.setCacheEnabled( cacheEnable );
        texture.setSharable( sharable );
        texture.setKey( cacheKey );

        retain( texture );

        return texture;
    }


    public Texture2 obtainTexture( String filePath, boolean cacheEnable ) {
        return obtainTexture( filePath, false, cacheEnable );
    }


    public Texture2 obtainTexture( String filePath, boolean sharable, boolean cacheEnable ) {
        // Only the path and the sharable flag form the key. While a cached texture for the path is
        // idle, it is returned even if the file has changed since.
        String cacheKey = filePath + "_" + sharable;

        if ( getCache().hasEntry( cacheKey ) )
            return ( Texture2 ) fetchCached( cacheKey );

        int maxSize = DeviceCapabilities.getInstance().getMaxTextureSize();

        // Read from the file system by path, not from assets.
        Bitmap bitmap = BitmapLoader2.decodeFile( filePath, maxSize, maxSize );

        if ( bitmap == null )
            throw new IllegalArgumentException( "could not decode file : " + filePath );

        Texture2 texture = new Texture2();
        texture.setBitmap( bitmap, GLES30.GL_TEXTURE_2D );
        texture.setCacheEnabled( cacheEnable );
        texture.setSharable( sharable );
        texture.setKey( cacheKey );

        retain( texture );

        return texture;
    }


    /**
     * A cache-enabled texture goes back to the cache; any other is released immediately.
     */
    public void releaseTexture( Texture2 texture ) {
        discard( texture );
    }
}
