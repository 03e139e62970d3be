/*
 * Holds the cache-enabled GL resources of one manager in two places. A map links each key to a
 * list of idle or shared resources, and the inUse list holds non-sharable resources that are
 * currently handed out. A sharable resource stays in its list and is returned to every taker. A
 * non-sharable one moves from the map to inUse in takeEntry and back in restoreEntry. Changing the
 * GL context releases and forgets everything in both places.
 */
package com.navercorp.android.vgx.lib.resource.manager;

import android.text.TextUtils;

import com.navercorp.android.vgx.lib.gl.GlResource;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;

public class ResourceCache {

    private GL10 glContext = null;

    // Key-Resource Map
    private Map<String, List<GlResource>> entries = new HashMap<>();


    // 제거하지 않고 그냥 들고 있어야 하는 GPU 메모리
    private List<GlResource> inUse = new LinkedList<>(); // key 값 조회 할 일이 없으니 list로 순회만 해서 처리

    public Map<String, List<GlResource>> getEntries() {
        return entries;
    }

    public void addInUse( GlResource rsrc ) {
        inUse.add( rsrc );
    }


    public void setGlContext( GL10 gl ) {
        if ( glContext != gl ) {
            glContext = gl;
            clearAll();
        }
    }


    /**
     * True only for a non-empty key whose list still holds at least one resource. A key whose
     * non-sharable resources are all in use reads as missing, so the manager creates another.
     */
    public boolean hasEntry( String key ) {
        boolean ret = !TextUtils.isEmpty( key ) && entries.containsKey( key );
        if ( ret )
            ret = !entries.get( key ).isEmpty();
        return ret;
    }


    /**
     * Assumes hasEntry was true: an absent key or an empty list makes this throw.
     */
    public GlResource takeEntry( String key ) {
        List<GlResource> rsrcList = entries.get( key );
        GlResource rtnResource = rsrcList.get( 0 );

        if ( !rtnResource.isSharable() ) {
            rsrcList.remove( 0 );
            inUse.add( rtnResource );
        }

        return rtnResource;
    }


    /**
     * Only a non-sharable resource found on the in-use list is put back. Sharable resources, and
     * resources never taken through takeEntry, are left untouched.
     */
    public void restoreEntry( GlResource resource ) {
        if ( !resource.isSharable() && inUse.remove( resource ) ) {
            List<GlResource> rsrcList = entries.get( resource.getKey() );
            if ( rsrcList != null )
                rsrcList.add( resource );
            else {
                rsrcList = new LinkedList<>();
                rsrcList.add( resource );
                entries.put( resource.getKey(), rsrcList );
            }
        }
    }


    /**
     * Appends to the key's list when it exists, and otherwise stores a new one-element list.
     */
    public void putEntry( GlResource resource ) {
        List<GlResource> rsrcList = null;
        if ( entries.containsKey( resource.getKey() ) ) {
            rsrcList = entries.get( resource.getKey() );
            if ( rsrcList != null ) {
                rsrcList.add( resource );
                return;
            }
            rsrcList = new LinkedList<>();
        }
        else
            rsrcList = new LinkedList<>();

        rsrcList.add( resource );
        entries.put( resource.getKey(), rsrcList );
    }


    /**
     * Releases every resource in both places before clearing them, so nothing stays referenced
     * after a context change.
     */
    public void clearAll() {
        for ( List<GlResource> rsrcList : entries.values() ) {
            for ( GlResource rsrc : rsrcList ) {
                rsrc.release();
            }
            rsrcList.clear();
        }

        entries.clear();

        for ( GlResource rsrc : inUse ) {
            rsrc.release();
        }
        inUse.clear();
    }
}
