/*
 * Wraps one GL framebuffer object. create generates its name and records the target. attachTexture
 * and detachTexture bind it, set or clear a texture at color attachment 0, then unbind. bind saves
 * whichever framebuffer is currently bound so that unbind can restore it, which lets attach calls
 * run in the middle of other rendering without changing the caller's binding. Every call issues
 * GLES20 commands, so a GL context must be current on the calling thread.
 */
package com.navercorp.android.vfx.lib.resource;

import android.opengl.GLES20;
import android.util.Log;

public class VfxFBuffer extends VfxResource {

    /**
     * Largest framebuffer handle created so far by any instance; it is shared and only ever
     * raised.
     */
    public static int mMaxId = -1;

    /**
     * Written by bind and read by unbind. A second bind before unbind overwrites it, so bind and
     * unbind pairs must not be nested on the same instance.
     */
    public int mPreviouslyBoundFramebufferId = 0;

    public VfxFBuffer() {
        super("FRAMEBUFFER");
    }

    public void create() {
        create(GLES20.GL_FRAMEBUFFER);
    }

    public void create(int framebufferType) {
        if (isCreated()) {
            Log.e("VFX", "FBuffer.create() >> Framebuffer is already created.");
            return;
        }

        final int[] framebuffers = new int[1];
        GLES20.glGenFramebuffers(1, framebuffers, 0);
        // A name of 0 or less leaves the handle at -1, so isCreated stays false.
        if (framebuffers[0] <= 0) {
            Log.e("VFX", "FBuffer.create() >> Failed to create framebuffer.");
            return;
        }
        setHandle(framebuffers[0]);
        setTarget(framebufferType);
        mMaxId = Math.max(mMaxId, getHandle());
    }

    public void attachTexture(VfxTexture texture) {
        try {
            // A null texture throws here and is caught below, which prints the stack trace and
            // attaches nothing.
            if (!texture.isCreated()) {
                Log.e("VFX", "FBuffer.attachTexture() >> Texture is not created (" + texture.getHandle() + ").");
                return;
            }
            if (!isCreated()) {
                Log.e("VFX", "FBuffer.attachTexture() >> Framebuffer is not created (" + getHandle() + ").");
                return;
            }
            bind();
            GLES20.glFramebufferTexture2D(getTarget(), GLES20.GL_COLOR_ATTACHMENT0, texture.getTarget(), texture.getHandle(), 0);
            unbind();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    public void detachTexture(VfxTexture texture) {
        if (!texture.isCreated()) {
            Log.e("Vfx", "Texture is not created.");
            return;
        }
        if (!isCreated()) {
            Log.e("Vfx", "Framebuffer is not created.");
            return;
        }
        bind();
        // Texture name 0 detaches whatever is at color attachment 0; the texture argument only
        // supplies its target.
        GLES20.glFramebufferTexture2D(getTarget(), GLES20.GL_COLOR_ATTACHMENT0, texture.getTarget(), 0, 0);
        unbind();
    }

    public void bind() {
        if (isCreated()) {
            final int[] framebuffers = new int[1];
            GLES20.glGetIntegerv(GLES20.GL_FRAMEBUFFER_BINDING, framebuffers, 0);
            mPreviouslyBoundFramebufferId = framebuffers[0];
            GLES20.glBindFramebuffer(getTarget(), getHandle());
        } else {
            Log.e("VFX", "FBuffer.bind() >> Framebuffer is not created.");
        }
    }

    public void unbind() {
        if (isCreated()) {
            GLES20.glBindFramebuffer(getTarget(), mPreviouslyBoundFramebufferId);
            // Reset to 0 so that an unbind without a matching bind falls back to the default
            // framebuffer.
            mPreviouslyBoundFramebufferId = 0;
        } else {
            Log.e("VFX", "FBuffer.unbind() >> Framebuffer is not created.");
        }
    }

    @Override
    public void release() {
        if (isCreated()) {
            GLES20.glDeleteFramebuffers(1, new int[]{getHandle()}, 0);
            // setHandle(-1) makes isCreated false and also refills the reference count to its
            // maximum.
            setHandle(-1);
            setTarget(-1);
        }
    }

}
