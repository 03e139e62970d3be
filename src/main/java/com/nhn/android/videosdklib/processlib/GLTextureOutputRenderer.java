/*
 * Draws a GLRenderer's frame into an offscreen texture and then hands that texture id to each
 * registered target, so renderers such as filters can be chained. The framebuffer and texture are
 * created when the GL context is set up, recreated on every size change and deleted in destroy.
 * The target list is guarded by this object's lock, while the GL work runs on the thread that
 * calls these methods, which must hold the GL context.
 */
package com.nhn.android.videosdklib.processlib;

import android.opengl.GLES20;

import java.util.ArrayList;
import java.util.List;

/**
 * A renderer that draws into a texture of its own (through a framebuffer) and hands that texture
 * to its targets after every frame.
 */
public abstract class GLTextureOutputRenderer extends GLRenderer {
    private final List<GLTextureInputRenderer> targets = new ArrayList<>();
    private final int[] frameBuffer = new int[1];
    private final int[] texture_out = new int[1];

    public synchronized void addTarget(GLTextureInputRenderer target) {
        // Duplicates are ignored, so a target receives each frame only once.
        if (!targets.contains(target)) {
            targets.add(target);
        }
    }

    public synchronized void removeTarget(GLTextureInputRenderer target) {
        targets.remove(target);
    }

    @Override
    protected void handleSizeChange() {
        super.handleSizeChange();
        initFrameBuffer();
    }

    @Override
    protected void initWithGLContext() {
        super.initWithGLContext();
        initFrameBuffer();
    }

    private void initFrameBuffer() {
        // Freeing the old pair first keeps a resize from leaking GL objects; a width or height of
        // 0 leaves both ids 0, and drawFrame then skips drawing.
        releaseFrameBuffer();
        if (getWidth() <= 0 || getHeight() <= 0) {
            return;
        }
        GLES20.glGenFramebuffers(1, frameBuffer, 0);
        GLES20.glGenTextures(1, texture_out, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture_out[0]);
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, getWidth(), getHeight(), 0,
                GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        // Attaches the texture as the colour output, then unbinds so other drawing goes to the
        // default framebuffer until drawFrame binds this one.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffer[0]);
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D,
                texture_out[0], 0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
    }

    private void releaseFrameBuffer() {
        if (frameBuffer[0] != 0) {
            GLES20.glDeleteFramebuffers(1, frameBuffer, 0);
            frameBuffer[0] = 0;
        }
        if (texture_out[0] != 0) {
            GLES20.glDeleteTextures(1, texture_out, 0);
            texture_out[0] = 0;
        }
    }

    /** Draws into the own texture, then passes it to every target. */
    @Override
    protected void drawFrame() {
        if (frameBuffer[0] == 0) {
            return;
        }
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffer[0]);
        // Because this framebuffer is bound, the parent's drawing lands in texture_out rather than
        // on the screen.
        super.drawFrame();
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);

        List<GLTextureInputRenderer> current;
        synchronized (this) {
            // The list is copied under the lock so targets can be added or removed from another
            // thread while this loop calls them without holding it.
            current = new ArrayList<>(targets);
        }
        for (GLTextureInputRenderer target : current) {
            target.newTextureReady(texture_out[0], this, true);
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        releaseFrameBuffer();
    }
}
