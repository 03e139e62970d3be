/*
 * Wraps one GL framebuffer object. Its name is generated on the first setTarget call, not in the
 * constructor, so setTarget must come before bind or attachTexture. attachTexture puts level 0 of
 * the texture at colour attachment 0 and ends with framebuffer 0, the default, bound.
 */
package com.navercorp.android.vgx.lib.gl;

import android.opengl.GLES20;

public class FrameBuffer2 extends GlResource {
    private int target = GLES20.GL_FRAMEBUFFER;
    private int handle;

    public void setTarget(int target) {
        this.target = target;
        // Later calls only change the target and keep the existing framebuffer name.
        if (handle == 0) {
            int[] ids = new int[1];
            GLES20.glGenFramebuffers(1, ids, 0);
            handle = ids[0];
        }
    }

    public void bind() {
        GLES20.glBindFramebuffer(target, handle);
    }

    public void unbind() {
        GLES20.glBindFramebuffer(target, 0);
    }

    public void attachTexture(Texture2 texture) {
        bind();
        GLES20.glFramebufferTexture2D(target, GLES20.GL_COLOR_ATTACHMENT0, texture.getTarget(), texture.getHandle(), 0);
        unbind();
    }

    @Override
    public boolean isCreated() {
        return handle != 0;
    }

    @Override
    public void release() {
        if (handle != 0) {
            GLES20.glDeleteFramebuffers(1, new int[]{handle}, 0);
            handle = 0;
        }
    }
}
