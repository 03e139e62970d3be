/*
 * Creates shader objects either from asset files or from source strings held in memory. On a cache
 * miss it builds a new Shader2 and registers it through retain. On a hit it returns an idle cached
 * shader with the same name, type and sharable flag.
 */
package com.navercorp.android.vgx.lib.resource.manager;

import android.content.res.AssetManager;

import com.navercorp.android.vgx.lib.gl.Shader2;
import com.navercorp.android.vgx.lib.loader.ShaderSourceLoader;

public class ShaderManager extends BaseResourceManager {

    public ShaderManager( AssetManager assetManager ) {
        super( assetManager );
    }


    public Shader2 obtainShaderFromAsset( int shaderType, String fileName, boolean sharable, boolean cacheEnable ) {
        // Example: a non-sharable shader of type T read from "blur.frag" gets the key
        // "blur.frag_T_false".
        String cacheKey = fileName + "_" + shaderType + "_" + sharable;

        if ( getCache().hasEntry( cacheKey ) )
            return ( Shader2 ) fetchCached( cacheKey );

        // The asset is read only on a cache miss.
        String shaderSrc = ShaderSourceLoader.loadFromAsset( getAssetManager(), fileName );
        Shader2 shader = new Shader2();
        shader.setSource( shaderType, shaderSrc );
        shader.setCacheEnabled( cacheEnable );
        shader.setSharable( sharable );
        shader.setKey( cacheKey );

        retain( shader );

        return shader;
    }


    // shaderSources[0] is used as the cache key, shaderSources[1] is the shader source
    public Shader2 obtainShaderFromSources( int shaderType, String[] shaderSources, boolean sharable, boolean cacheEnable ) {
        // Only the name in shaderSources[0] enters the key. Two different sources given under the
        // same name therefore share a cache entry.
        String cacheKey = shaderSources[ 0 ] + "_" + shaderType + "_" + sharable;

        if ( getCache().hasEntry( cacheKey ) )
            return ( Shader2 ) fetchCached( cacheKey );

        Shader2 shader = new Shader2();
        shader.setSource( shaderType, shaderSources[ 1 ] );
        shader.setCacheEnabled( cacheEnable );
        shader.setSharable( sharable );
        shader.setKey( cacheKey );

        retain( shader );

        return shader;
    }


    /**
     * A cache-enabled shader returns to the cache; any other is released at once.
     */
    public void releaseShader( Shader2 shader ) {
        discard( shader );
    }
}
