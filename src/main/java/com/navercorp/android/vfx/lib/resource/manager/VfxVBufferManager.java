/*
 * Hands out vertex buffers keyed by a name, the array objects and the GL buffer settings. A cached
 * idle buffer with the same key is reused; otherwise a new buffer is created and registered.
 */
package com.navercorp.android.vfx.lib.resource.manager;

import android.content.Context;
import android.opengl.GLES30;

import com.navercorp.android.vfx.lib.resource.VfxVBuffer;

public class VfxVBufferManager extends VfxBaseResourceManager {
    public VfxVBufferManager(Context context) {
        super(context);
    }

    /**
     * With null vertex and index arrays, the name and settings alone select the buffer.
     */
    public VfxVBuffer requestVBuffer(String bufferName, boolean cacheable) {
        return requestVBuffer(bufferName, null, null, cacheable);
    }

    public VfxVBuffer requestVBuffer(String bufferName, float[] vertices, int[] indices, boolean cacheable) {
        return requestVBuffer(bufferName, vertices, indices, GLES30.GL_ARRAY_BUFFER, cacheable);
    }

    /**
     * The defaults are 4 components per vertex and GL_STATIC_DRAW. The cacheable flag is passed as
     * the sharable flag too, so a non-cacheable buffer is always non-sharable, which
     * returnResource requires.
     */
    public VfxVBuffer requestVBuffer(String bufferName, float[] vertices, int[] indices, int bufferTarget, boolean cacheable) {
        return requestVBuffer(bufferName, vertices, indices, 4, bufferTarget, GLES30.GL_STATIC_DRAW, cacheable, cacheable);
    }

    public VfxVBuffer requestVBuffer(String bufferName, float[] vertices, int[] indices, int vertexComponentCount,
                                     int bufferTarget, int bufferUsage,
                                     boolean sharable, boolean cacheable) {
        // Arrays joined with + render as their type and identity hash, so only the same array
        // objects match; equal contents in new arrays miss. Neither the sharable nor the cacheable
        // flag is in the key. For example, requestVBuffer("quad", true) keys on
        // "quad_null_null_4_" followed by the target and usage.
        String keyString = bufferName + "_" + vertices + "_" + indices + "_" + vertexComponentCount +"_" + bufferTarget + "_" + bufferUsage;

        if (getCache().isExistAvailableResource(keyString)) {
            return (VfxVBuffer) requestResourceFromCache(keyString);
        }

        VfxVBuffer vbuffer = new VfxVBuffer();
        vbuffer.create(bufferName, vertices, indices, vertexComponentCount, bufferTarget, bufferUsage);
        vbuffer.setCacheable(cacheable);
        vbuffer.setSharable(sharable);
        vbuffer.setKeyString(keyString);

        notifyingAllocatedResourceCreation(vbuffer);

        return vbuffer;
    }

    public void returnVBuffer(VfxVBuffer vbuffer) {
        returnResource(vbuffer);
    }

    /**
     * This releases every buffer in this manager's cache, including ones handed out.
     */
    public void clearVBuffers() {
        getCache().clearCaches();
    }
}
