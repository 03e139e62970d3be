/*
 * Hands out framebuffer resources, reusing an idle cached one whose key matches and creating a new
 * one otherwise.
 */
package com.navercorp.android.vfx.lib.resource.manager;

import android.content.Context;
import android.opengl.GLES20;

import com.navercorp.android.vfx.lib.resource.VfxFBuffer;

public class VfxFBufferManager extends VfxBaseResourceManager {
    public VfxFBufferManager(Context context) {
        super(context);
    }

    /**
     * The defaults are the GL_FRAMEBUFFER target and non-sharable.
     */
    public VfxFBuffer requestFBuffer(boolean cacheable) {
        return requestFBuffer(GLES20.GL_FRAMEBUFFER, cacheable);
    }

    public VfxFBuffer requestFBuffer(int target, boolean cacheable) {
        return requestFBuffer(target, false, cacheable);
    }

    public VfxFBuffer requestFBuffer(int target, boolean sharable, boolean cacheable) {
        // The key joins the sharable flag with the target, e.g. "false_" followed by the target
        // value. The cacheable flag is not part of the key.
        String keyString = sharable + "_" + target;

        if (getCache().isExistAvailableResource(keyString)) {
            return (VfxFBuffer) requestResourceFromCache(keyString);
        }

        VfxFBuffer fbuffer = new VfxFBuffer();
        fbuffer.create(target);
        fbuffer.setCacheable(cacheable);
        fbuffer.setSharable(sharable);
        fbuffer.setKeyString(keyString);

        notifyingAllocatedResourceCreation(fbuffer);
        return fbuffer;
    }

    public void returnFBuffer(VfxFBuffer fbuffer) {
        returnResource(fbuffer);
    }

    /**
     * This releases every resource in this manager's cache, both idle and handed out.
     * Non-cacheable framebuffers stay in their list.
     */
    public void clearFBuffers() {
        getCache().clearCaches();
    }
}
