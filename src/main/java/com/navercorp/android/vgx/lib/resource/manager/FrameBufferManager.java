/*
 * Hands out framebuffer objects keyed by target and sharable flag. It returns an idle cached one
 * when the cache has a match, and otherwise builds a new one and registers it through retain.
 */
package com.navercorp.android.vgx.lib.resource.manager;

import android.content.res.AssetManager;
import android.opengl.GLES30;

import com.navercorp.android.vgx.lib.gl.FrameBuffer2;

public class FrameBufferManager extends BaseResourceManager {

    public FrameBufferManager( AssetManager assetManager ) {
        super( assetManager );
    }


    public FrameBuffer2 obtainFrameBuffer( int target, boolean cacheEnable ) {
        // Non-sharable by default.
        return obtainFrameBuffer( target, false, cacheEnable );
    }


    public FrameBuffer2 obtainFrameBuffer( int target, boolean sharable, boolean cacheEnable ) {
        // Example: a non-sharable request for target T gives the key "false_T". A sharable request
        // for the same target uses "true_T", so the two never share a cache slot.
        String cacheKey = sharable + "_" + target;

        if ( getCache().hasEntry( cacheKey ) ) {
            return ( FrameBuffer2 ) fetchCached( cacheKey );
        }

        FrameBuffer2 fbuffer = new FrameBuffer2();
        fbuffer.setTarget( target );
        fbuffer.setCacheEnabled( cacheEnable );
        fbuffer.setSharable( sharable );
        fbuffer.setKey( cacheKey );

        retain( fbuffer );

        return fbuffer;
    }


    public FrameBuffer2 obtainDefaultFrameBuffer( boolean cacheEnable ) {
        return obtainFrameBuffer( GLES30.GL_FRAMEBUFFER, cacheEnable );
    }


    public void releaseFrameBuffer( FrameBuffer2 fbufffer ) {
        discard( fbufffer );
    }
}
