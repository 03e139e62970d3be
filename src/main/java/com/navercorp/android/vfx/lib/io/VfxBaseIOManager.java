/*
 * Keeps a registry of IO objects by string id, with every access locked on mIOMap, and sends
 * lifecycle and per-frame events to each entry. putIO creates the new IO before it replaces, and
 * releases, any IO already stored under that id. A disposable IO is released and removed right
 * after its first onPostDrawFrame.
 */
package com.navercorp.android.vfx.lib.io;

import com.navercorp.android.vfx.lib.resource.manager.VfxResourceManager;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class VfxBaseIOManager {
    protected Map<String, VfxBaseIO> mIOMap = new HashMap<String, VfxBaseIO>();
    protected VfxResourceManager mResourceManager;

    // return : old one putted IO. It can be null
    protected VfxBaseIO putIO(String id, VfxBaseIO io) {
        synchronized (mIOMap) {
            io.create();
            VfxBaseIO oldIO = mIOMap.put(id, io);
            if (oldIO != null)
                oldIO.release();

            return oldIO;
        }
    }

    protected VfxBaseIO getIO(String id) {
        synchronized (mIOMap) {
            return mIOMap.get(id);
        }
    }

    /**
     * Returns the removed IO after releasing it, or null if the id was absent.
     */
    protected VfxBaseIO removeIO(String id) {
        synchronized (mIOMap) {
            VfxBaseIO baseIO = mIOMap.remove(id);
            if(baseIO != null) {
                baseIO.release();

                return baseIO;
            }
            else
                return null;
        }
    }

    /**
     * Every IO is released before the map is emptied, all under one lock.
     */
    protected void clearIOs() {
        synchronized (mIOMap) {
            for (VfxBaseIO io : mIOMap.values()) {
                io.release();
            }
            mIOMap.clear();
        }
    }

    /**
     * Only records the resource manager; IOs are created later, in putIO.
     */
    public void onSurfaceCreated(VfxResourceManager resourceManager) {
        mResourceManager = resourceManager;
    }

    public void destroyIOsInUIThread() {
        synchronized (mIOMap) {
            for (VfxBaseIO io : mIOMap.values()) {
                io.destroyInUIThread();
            }
        }
    }

    public void onSurfaceChanged(final int width, final int height) {
    }

    public void onPreDrawFrame() {
        synchronized (mIOMap) {
            for (VfxBaseIO io : mIOMap.values()) {
                io.onPreDrawFrame();
            }
        }
    }

    public void onPostDrawFrame() {
        synchronized (mIOMap) {
            // An explicit iterator lets disposable entries be removed during the loop without a
            // concurrent modification error.
            Iterator<VfxBaseIO> iterator = mIOMap.values().iterator();
            while (iterator.hasNext()) {
                VfxBaseIO io = iterator.next();
                io.onPostDrawFrame();
                if (io.isDisposable()) {
                    io.release();
                    iterator.remove();
                }
            }
        }
    }

    public void onPause() {
        synchronized (mIOMap) {
            for (VfxBaseIO io : mIOMap.values()) {
                io.onPause();
            }
        }
    }

    public void onResume() {
        synchronized (mIOMap) {
            for (VfxBaseIO io : mIOMap.values()) {
                io.onResume();
            }
        }
    }

    /**
     * Returns the live map, the same object the other methods lock on; callers iterating it should
     * synchronize on it too.
     */
    public Map<String, VfxBaseIO> getMap() {
        return mIOMap;
    }
}
