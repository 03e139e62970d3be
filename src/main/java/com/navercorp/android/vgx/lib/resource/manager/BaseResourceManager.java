/*
 * Tracks the GL resources that the subclasses' obtain methods hand out, and takes them back
 * through discard. retain puts a cache-enabled resource into the manager's ResourceCache. A
 * sharable one becomes a reusable keyed entry, and a non-sharable one goes on the in-use list. A
 * non-cacheable resource is kept on a local list instead. Subclasses check getCache().hasEntry
 * before calling fetchCached. After each frame, releaseUnused ages cached entries and frees them,
 * and a new GL context passed to setGlContext releases everything made under the old one.
 */
package com.navercorp.android.vgx.lib.resource.manager;

import android.content.res.AssetManager;

import com.navercorp.android.vgx.lib.gl.GlResource;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

public class BaseResourceManager {

    private AssetManager assetManager;
    private ResourceCache cache = new ResourceCache();
    private List<GlResource> uncachedResources = new LinkedList<>();
    private GL10 glContext = null;


    public BaseResourceManager( AssetManager assetManager )
    {
        this.assetManager = assetManager;
    }


    public AssetManager getAssetManager()
    {
        return assetManager;
    }


    protected ResourceCache getCache()
    {
        return cache;
    }


    /**
     * Callers must first confirm getCache().hasEntry(key), because takeEntry reads the first list
     * element without checking. touch runs on every hit, whether the resource is shared or handed
     * out exclusively.
     */
    protected GlResource fetchCached( String key )
    {
        GlResource rtnRsrc = cache.takeEntry( key );
        rtnRsrc.touch();
        return rtnRsrc;
    }


    /**
     * A non-cacheable resource must be non-sharable. Otherwise this throws, and the resource is
     * recorded nowhere.
     */
    protected void retain( GlResource resource )
    {
        if ( resource.isCacheEnabled() )
        {
            if ( resource.isSharable() )
                cache.putEntry( resource );
            else
                cache.addInUse( resource );
        }
        else
        {
            if ( resource.isSharable() )
                throw new RuntimeException( "Non-cacheable resource must be non-sharable." );
            else
                uncachedResources.add( resource );
        }
    }


    /**
     * A cache-enabled resource goes back to the cache for reuse instead of being released. A
     * non-cacheable one is dropped from the local list and released at once.
     */
    protected void discard( GlResource resource )
    {
        if ( resource.isCacheEnabled() )
        {
            cache.restoreEntry( resource );
        }
        else
        {
            if ( resource.isSharable() )
                throw new RuntimeException( "Non-cacheable resource must be non-sharable." );

            uncachedResources.remove( resource );
            resource.release();
        }
    }


    public void setGlContext( GL10 gl )
    {
        cache.setGlContext( gl );

        // The cache compares contexts on its own. The local uncached list is released only when
        // the GL10 object actually differs, so repeating the same context keeps those resources
        // alive.
        if ( glContext != gl )
        {
            glContext = gl;

            for ( GlResource rsrc : uncachedResources )
                rsrc.release();
            uncachedResources.clear();
        }
    }


    public void onPreDraw()
    {

    }


    /**
     * Walks only the cache's keyed lists, not the in-use or uncached lists. Each pass lowers the
     * life count of every idle non-sharable entry by one. Any entry whose count is zero or below
     * is released. Sharable entries are freed only once their count is already at or below zero.
     * The iterator's remove keeps the walk valid while deleting.
     */
    public void releaseUnused()
    {
        for ( List<GlResource> rsrcList : cache.getEntries().values() )
        {
            Iterator<GlResource> it = rsrcList.iterator();
            while ( it.hasNext() )
            {
                GlResource rsrc = it.next();
                if ( rsrc.isSharable() == false )
                    rsrc.decreaseLifeCount();
                if ( rsrc.getLifeCount() <= 0 )
                {
                    rsrc.release();
                    it.remove();
                }
            }
        }
    }


    public void releaseAll()
    {
        if ( cache != null )
            cache.clearAll();

        if ( uncachedResources != null )
        {
            for ( GlResource rsrc : uncachedResources )
                rsrc.release();
        }
    }
}
