/*
 * Creates vertex buffers from vertex and index arrays supplied by the caller, reusing an idle or
 * shared cached buffer with the same key. The shorter overloads fill in the buffer type, a stride
 * of 4 and a fixed last int argument. The two-argument form also passes null arrays.
 */
package com.navercorp.android.vgx.lib.resource.manager;

import android.content.res.AssetManager;
import android.opengl.GLES30;

import com.navercorp.android.vgx.lib.gl.VertexBuffer;

public class VertexBufferManager extends BaseResourceManager {

    public VertexBufferManager( AssetManager assetManager ) {
        super( assetManager );
    }


    public VertexBuffer obtainVertexBuffer( String key, boolean cacheEnable ) {
        return obtainVertexBuffer( key, null, null, cacheEnable );
    }


    public VertexBuffer obtainVertexBuffer( String key, float[] vertices, int[] index, boolean cacheEnable ) {
        return obtainVertexBuffer( key, vertices, index, GLES30.GL_ARRAY_BUFFER, cacheEnable );
    }


    public VertexBuffer obtainVertexBuffer( String key, float[] vertices, int[] index, int bufferType, boolean cacheEnable ) {
        // The same cacheEnable value is passed as the sharable flag. A cache-enabled buffer
        // obtained through this path is therefore stored as a sharable entry and returned to every
        // later taker of its key.
        return obtainVertexBuffer( key, vertices, index, 4, bufferType, GLES30.GL_STATIC_DRAW, cacheEnable, cacheEnable );
    }


    public VertexBuffer obtainVertexBuffer( String key, float[] vertices, int[] index, int vertexStride, int bufferType, int bufferSize, boolean sharable, boolean cacheEnable ) {
        // The arrays enter the key through the default array toString, which uses the array's type
        // and identity hash code, not its contents. In practice only the same array instances hit
        // the cache, and null arrays appear as "null".
        String cacheKey = key + "_" + vertices + "_"  + index + "_" + vertexStride + "_" + bufferType + "_"  + bufferSize;

        if ( getCache().hasEntry( cacheKey ) )
            return ( VertexBuffer ) fetchCached( cacheKey );

        VertexBuffer vertexBuffer = new VertexBuffer();
        vertexBuffer.setData( key, vertices, index, vertexStride, bufferType, bufferSize );
        vertexBuffer.setCacheEnabled( cacheEnable );
        vertexBuffer.setSharable( sharable );
        vertexBuffer.setKey( cacheKey );

        retain( vertexBuffer );

        return vertexBuffer;
    }


    /**
     * A cache-enabled buffer returns to the cache; any other is released at once.
     */
    public void releaseVertexBuffer( VertexBuffer vertexBuffer ) {
        discard( vertexBuffer );
    }
}
