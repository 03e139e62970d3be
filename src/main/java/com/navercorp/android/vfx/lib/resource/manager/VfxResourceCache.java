/*
 * Holds resources in two containers. A map from key to a list holds idle entries, plus sharable
 * resources, which stay there while in use. A separate list holds non-sharable resources that are
 * currently handed out. A non-sharable resource moves from the map to the allocated list on
 * requestResource and back to the tail of its key's list on returnResource. A change of GL object
 * in onSurfaceCreated releases everything in both containers.
 */
package com.navercorp.android.vfx.lib.resource.manager;

import android.text.TextUtils;

import com.navercorp.android.vfx.lib.resource.VfxResource;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;

public class VfxResourceCache {
    private Map<String, List<VfxResource>> mResourceMap;
    private List<VfxResource> mAllocatedResources;
    /**
     * This is the last GL object seen; it starts null, so the first non-null GL triggers a release
     * of the still-empty containers.
     */
    private GL10 mGL = null;

    public VfxResourceCache() {
        mResourceMap = new HashMap<>();
        mAllocatedResources = new LinkedList<>();
    }

    public void onSurfaceCreated(GL10 gl) {
        if (mGL != gl) {
            mGL = gl;
            release();
        }
    }

    /**
     * The caller must have checked isExistAvailableResource, because a missing key gives a null
     * list here. A sharable head stays in place, so every request for its key returns that same
     * object.
     */
    public VfxResource requestResource(String keyString) {
        List<VfxResource> resourceList = mResourceMap.get(keyString);
        VfxResource resource = resourceList.get(0);
        if (!resource.isSharable()) {
            resourceList.remove(0);
            mAllocatedResources.add(resource);
        }

        return resource;
    }

    /**
     * Sharable resources never leave the map, so returning one changes nothing. A non-sharable one
     * is appended to its key's list, and the list is created if the key was cleared meanwhile.
     */
    public void returnResource(VfxResource resource) {
        if (!resource.isSharable()) {
            mAllocatedResources.remove(resource);

            List<VfxResource> resourceList = mResourceMap.get(resource.getKeyString());
            if (resourceList != null) {
                resourceList.add(resource);
            } else {
                resourceList = new LinkedList<>();
                resourceList.add(resource);
                mResourceMap.put(resource.getKeyString(), resourceList);
            }
        }
    }

    /**
     * An empty or null key never matches. A key whose list has been emptied by requests also
     * counts as unavailable.
     */
    public boolean isExistAvailableResource(String keyString) {
        return !TextUtils.isEmpty(keyString) &&
                mResourceMap.containsKey(keyString) &&
                !mResourceMap.get(keyString).isEmpty();
    }

    /**
     * The middle branch covers a key that is present but mapped to null. Either way the resource
     * is appended to the end of its key's list.
     */
    public void putResourceToCacheMap(VfxResource resource) {
        if (mResourceMap.containsKey(resource.getKeyString())) {
            List<VfxResource> resourceList = mResourceMap.get(resource.getKeyString());
            if (resourceList != null) {
                resourceList.add(resource);
            } else {
                resourceList = new LinkedList<>();
                resourceList.add(resource);
                mResourceMap.put(resource.getKeyString(), resourceList);
            }
        } else {
            List<VfxResource> resourceList = new LinkedList<>();
            resourceList.add(resource);
            mResourceMap.put(resource.getKeyString(), resourceList);
        }
    }

    public void addResourceToAllocatedList(VfxResource resource) {
        mAllocatedResources.add(resource);
    }

    /**
     * This releases every resource in both the map and the allocated list, then empties both.
     */
    public void release() {
        for (List<VfxResource> resourceList : mResourceMap.values()) {
            for (VfxResource resource : resourceList) {
                resource.release();
            }
            resourceList.clear();
        }
        mResourceMap.clear();

        for (VfxResource resource : mAllocatedResources) {
            resource.release();
        }
        mAllocatedResources.clear();
    }

    /**
     * This has the same effect as release and is the path used by each manager's clear method.
     */
    public void clearCaches() {
        for (List<VfxResource> resourceList : mResourceMap.values()) {
            for (int i = 0; i < resourceList.size(); i++) {
                VfxResource resource = resourceList.get(i);
                resource.release();
            }
            resourceList.clear();
        }
        mResourceMap.clear();

        for (int i = 0; i < mAllocatedResources.size(); i++) {
            VfxResource resource = mAllocatedResources.get(i);
            resource.release();
        }
        mAllocatedResources.clear();
    }

    /**
     * This returns the live map, not a copy. onPostDrawFrame removes released entries through it.
     */
    public Map<String, List<VfxResource>> getCache() { return mResourceMap; }
}
