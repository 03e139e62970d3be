/*
 * Manages the GPU resources of one kind. Cacheable resources live in a VfxResourceCache keyed by
 * string, and non-cacheable ones live in a plain list. A subclass builds a key and checks the
 * cache. On a hit it calls requestResourceFromCache; on a miss it creates the resource and
 * registers it through notifyingAllocatedResourceCreation. Callers hand resources back through
 * returnResource. onSurfaceCreated must run before any request; when the GL object changes, both
 * the cache and the non-cacheable list are released. onPostDrawFrame runs after each frame and
 * releases idle cached resources whose reference count has run out.
 */
package com.navercorp.android.vfx.lib.resource.manager;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.util.Log;

import com.navercorp.android.vfx.lib.VfxGLInfo;
import com.navercorp.android.vfx.lib.resource.VfxResource;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

public class VfxBaseResourceManager {
    private Context mContext;
    private VfxResourceCache mCache = new VfxResourceCache();
    private List<VfxResource> mNoncacheableResources = new LinkedList<>();

    private GL10 mGL = null;
    protected VfxGLInfo mGLInfo;

    public VfxBaseResourceManager(Context context) {
        mContext = context;
    }

    /**
     * The cache checks the GL object on its own, so it is released on the same condition as the
     * non-cacheable list below. mGLInfo is refreshed on every call, even when the GL object is
     * unchanged.
     */
    public void onSurfaceCreated(GL10 gl, VfxGLInfo glInfo) {
        mCache.onSurfaceCreated(gl);
        mGLInfo = glInfo;

        // This compares object identity. A repeat call with the same GL object keeps every
        // resource alive.
        if (mGL != gl) {
            mGL = gl;

            for (VfxResource resource : mNoncacheableResources) {
                resource.release();
            }
            mNoncacheableResources.clear();
        }
    }

    public void onPreDrawFrame() {}

    /**
     * Only idle entries in the cache map are visited. Non-sharable resources that are handed out
     * sit in the cache's allocated list and are untouched here. For example, an idle non-sharable
     * resource with count 1 drops to 0 and is released in this pass. A sharable resource is never
     * decremented here, so it is dropped only if its count is already zero or below.
     */
    public void onPostDrawFrame() {
        for (List<VfxResource> resourceList : mCache.getCache().values()) {
            Iterator<VfxResource> iterator = resourceList.iterator();
            while (iterator.hasNext()) {
                VfxResource cachedResource = iterator.next();
                if (!cachedResource.isSharable()) {
                    cachedResource.decreaseReferenceCount();
                }

                if (cachedResource.getReferencedCount() <= 0) {
                    cachedResource.release();
                    // Removing through the iterator is what allows an entry to be dropped while
                    // its list is still being walked.
                    iterator.remove();
                }
            }
        }
    }

    /**
     * The caller must first confirm isExistAvailableResource for this key, because the cache reads
     * the key's list without a null check.
     */
    protected VfxResource requestResourceFromCache(String keyString) {
        VfxResource resource = mCache.requestResource(keyString);
        resource.increaseReferenceCount();
        return resource;
    }

    /**
     * A cacheable resource that was never created is only logged: it is neither stored nor
     * released. A sharable cacheable resource is handed to the cache, which keeps it where it
     * already is. A non-cacheable resource is released at once.
     */
    protected void returnResource(VfxResource resource) {
        if (resource.isCacheable()) {
            if (resource.isCreated()) {
                mCache.returnResource(resource);
            } else {
                Log.w("Vfx", "Removing uncreated resource (" + resource + ").");
            }
        } else {
            if (resource.isSharable()) {
                throw new RuntimeException("Non-cacheable resource must be non-sharable.");
            }

            mNoncacheableResources.remove(resource);
            resource.release();
        }
    }

    protected void putToCache(VfxResource resource) {
        mCache.putResourceToCacheMap(resource);
    }

    /**
     * A cacheable sharable resource goes straight into the map, so the next request with its key
     * returns this same object. A cacheable non-sharable resource goes into the allocated list
     * until it is returned.
     */
    protected void notifyingAllocatedResourceCreation(VfxResource resource) {
        if (resource.isCacheable()) {
            if (resource.isSharable()) {
                mCache.putResourceToCacheMap(resource);
            } else {
                mCache.addResourceToAllocatedList(resource);
            }
        } else {
            if (resource.isSharable()) {
                throw new RuntimeException("Non-cacheable resource must be non-sharable.");
            }
            mNoncacheableResources.add(resource);
        }
    }

    public AssetManager getAssetManager() { return mContext.getAssets(); }
    public Resources getAndroidResources() {
        return mContext.getResources();
    }

    /**
     * This counts idle map entries plus non-cacheable resources. Resources in the cache's
     * allocated list are not counted.
     */
    public int getResourcesCount() {
        int count = 0;
        for (List<VfxResource> list : mCache.getCache().values()) {
            count += list.size();
        }
        count += mNoncacheableResources.size();
        return count;
    }

    protected VfxResourceCache getCache() { return mCache; }
    public Context getContext() { return mContext; }

    protected List<VfxResource> getNoncacheables() { return mNoncacheableResources; }
}
