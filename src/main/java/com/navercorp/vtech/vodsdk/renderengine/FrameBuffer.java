/*
 * Wraps one GL framebuffer object together with the color render targets and the optional
 * depth/stencil target attached to it. create generates the framebuffer name, sizes a slot array
 * from the driver's color attachment limit, optionally fills slot 0, and returns with the default
 * framebuffer bound. setRenderTarget and setDepthStencilTarget bind this framebuffer and attach at
 * once. bindWithAttach reattaches every filled slot before drawing, and unbindWithDetach clears
 * attachments and binds 0. release frees every target the object holds and deletes the GL name.
 */
package com.navercorp.vtech.vodsdk.renderengine;

import android.opengl.GLES20;
import android.util.Log;

import com.navercorp.vtech.opengl.GLUtils;

import java.util.Locale;

public final class FrameBuffer {
    private static final String logTag = "FrameBuffer";
    private static final String defaultName = FrameBuffer.class.getName() + ".default";
    /**
     * Only the glGenFramebuffers call in create is serialized by this lock, across all instances;
     * no other method takes it.
     */
    private static final Object lock = new Object();

    private DepthStencilTarget depthStencilTarget;
    /**
     * One slot per color attachment point, where slot i is attached at 36064 + i; slot 0 also
     * supplies getWidth and getHeight.
     */
    private RenderTarget[] renderTargets;
    /**
     * Number of non-null slots, kept in step by setRenderTarget and reset by release;
     * getRenderTargetCount returns this, not the array length.
     */
    private int attachedCount;
    /**
     * GL framebuffer name; release sets it to -1 so that a second release skips the delete.
     */
    private int handle;
    private String id;

    /**
     * width and height are only range-checked here; the reported size always comes from the render
     * target in slot 0.
     */
    private FrameBuffer(String id, int width, int height, int handle) {
        depthStencilTarget = null;
        if (id == null)
            throw new NullPointerException("id == null");
        if (width < 0 || height < 0)
            throw new IllegalArgumentException("width < 0 || height < 0");
        if (handle < 0)
            throw new IllegalArgumentException("handle < 0");
        this.id = id;
        this.handle = handle;
        attachedCount = 0;
    }

    /**
     * With zero size no render target is made, so every slot starts empty and getWidth returns 0.
     */
    public static FrameBuffer create(String id) {
        return create(id, 0, 0);
    }

    public static FrameBuffer create(String id, int width, int height) {
        return create(id, width, height, Texture.Format.RGBA);
    }

    public static FrameBuffer create(String id, int width, int height, Texture.Format format) {
        RenderTarget frameBufferRenderTarget = null;
        // A size of 0 in either dimension skips the render target; a failed RenderTarget.create
        // returns null before any framebuffer name is generated.
        if (width > 0 && height > 0) {
            frameBufferRenderTarget = RenderTarget.create(width, height, format);
            if (frameBufferRenderTarget == null) {
                Log.e(logTag, "Failed to create render target for frame buffer.");
                return null;
            }
        }
        int handle[] = {
                0
        };
        synchronized (lock) {
            GLES20.glGenFramebuffers(1, handle, 0);
            GLUtils.checkGlError("glGenFramebuffers");
        }
        FrameBuffer fb = new FrameBuffer(id, width, height, handle[0]);
        int MAX_COLOR_ATTACHMENTS[] = {
                0
        };
        // If the query raises a GL error the slot count falls back to 1, and Math.max guards
        // against a reported 0, so slot 0 always exists.
        GLES20.glGetIntegerv(36063, MAX_COLOR_ATTACHMENTS, 0);
        if (GLES20.glGetError() != 0)
            MAX_COLOR_ATTACHMENTS[0] = 1;
        fb.renderTargets = new RenderTarget[Math.max(1, MAX_COLOR_ATTACHMENTS[0])];
        // Attaching slot 0 binds this framebuffer; unbindWithDetach then detaches it and binds 0,
        // so create returns with the default framebuffer bound.
        if (frameBufferRenderTarget != null)
            fb.setRenderTarget(frameBufferRenderTarget, 0);
        fb.unbindWithDetach();
        return fb;
    }

    /**
     * Releases the targets in every slot and the depth/stencil target, then deletes the GL name; a
     * repeat call finds renderTargets null, no depth target and handle -1, and does nothing.
     */
    public void release() {
        if (renderTargets != null) {
            for (int i = 0; i < renderTargets.length; i++)
                if (renderTargets[i] != null) {
                    renderTargets[i].release();
                    renderTargets[i] = null;
                }

            renderTargets = null;
            attachedCount = 0;
        }
        if (depthStencilTarget != null) {
            depthStencilTarget.release();
            depthStencilTarget = null;
        }
        if (handle > 0) {
            int handlesToRelease[] = {
                    handle
            };
            GLES20.glDeleteFramebuffers(1, handlesToRelease, 0);
            handle = -1;
        }
    }

    public int getWidth() {
        if (renderTargets != null && renderTargets[0] != null)
            return renderTargets[0].getWidth();
        else
            return 0;
    }

    public int getHeight() {
        if (renderTargets != null && renderTargets[0] != null)
            return renderTargets[0].getHeight();
        else
            return 0;
    }

    public void setRenderTarget(RenderTarget renderTarget) {
        setRenderTarget(renderTarget, true);
    }

    public void setRenderTarget(RenderTarget renderTarget, boolean releasePrev) {
        setRenderTarget(renderTarget, 0, releasePrev);
    }

    public void setRenderTarget(RenderTarget renderTarget, int index) {
        setRenderTarget(renderTarget, index, true);
    }

    /**
     * The early return when the same target already fills the slot keeps releasePrev from
     * releasing the very target being set. An index at or past the slot count throws
     * ArrayIndexOutOfBoundsException.
     */
    public void setRenderTarget(RenderTarget renderTarget, int index, boolean releasePrev) {
        if (index < 0)
            throw new IllegalArgumentException("index < 0");
        if (renderTargets[index] == renderTarget) {
            return;
        } else {
            setRenderTarget(renderTarget, index, 3553, releasePrev);
            return;
        }
    }

    /**
     * The old target leaves the slot and the count before the new one is stored, so replacing A
     * with B takes attachedCount 1 to 0 and back to 1, while passing null lowers it by one and
     * makes no GL call. A non-null target is attached at 36064 + index and this framebuffer stays
     * bound. If the status is not 36053 the exception is thrown with the new target already stored
     * and counted.
     */
    public void setRenderTarget(RenderTarget renderTarget, int index, int target,
                                boolean releasePrev) {
        RenderTarget curRenderTarget = renderTargets[index];
        if (curRenderTarget != null) {
            if (releasePrev) curRenderTarget.release();
            renderTargets[index] = null;
            attachedCount--;
        }
        renderTargets[index] = renderTarget;
        if (renderTarget != null) {
            attachedCount++;
            GLES20.glBindFramebuffer(36160, handle);
            GLUtils.checkGlError("glBindFramebuffer");
            GLES20.glFramebufferTexture2D(36160, index + 36064, target, renderTarget.getTexture()
                    .getHandle(), 0);
            GLUtils.checkGlError("glFrameBufferTexture2D");
            int status = GLES20.glCheckFramebufferStatus(36160);
            if (status != 36053) {
                String error =
                        "Framebuffer status incomplete: 0x" + Integer.toHexString(status);
                Log.e(logTag, error);
                throw new RuntimeException(error);
            }
        }
    }

    public RenderTarget getRenderTarget() {
        return getRenderTarget(0);
    }

    public RenderTarget getRenderTarget(int index) {
        return renderTargets[index];
    }

    /**
     * A call with the current object returns early so it is not released; any other call releases
     * the previous target, including a null call that only clears it.
     */
    public void setDepthStencilTarget(DepthStencilTarget depthStencilTarget) {
        if (this.depthStencilTarget == depthStencilTarget)
            return;
        if (this.depthStencilTarget != null) {
            this.depthStencilTarget.release();
            this.depthStencilTarget = null;
        }
        this.depthStencilTarget = depthStencilTarget;
        // The depth buffer always goes to 36096. Attachment point 36128 gets that same buffer when
        // the target is packed, or its separate stencil buffer when the format is DEPTH_STENCIL,
        // and nothing otherwise.
        if (depthStencilTarget != null) {
            GLES20.glBindFramebuffer(36160, handle);
            GLUtils.checkGlError("glBindFramebuffer");
            GLES20.glFramebufferRenderbuffer(36160, 36096, 36161, this.depthStencilTarget
                    .getDepthBuffer());
            GLUtils.checkGlError("glFramebufferRenderbuffer");
            if (depthStencilTarget.isPacked()) {
                GLES20.glFramebufferRenderbuffer(36160, 36128, 36161, this.depthStencilTarget
                        .getDepthBuffer());
                GLUtils.checkGlError("glFramebufferRenderbuffer");
            } else if (depthStencilTarget.getFormat() == DepthStencilTarget.Format.DEPTH_STENCIL) {
                GLES20.glFramebufferRenderbuffer(36160, 36128, 36161, this.depthStencilTarget
                        .getStencilBuffer());
                GLUtils.checkGlError("glFramebufferRenderbuffer");
            }
            // Unlike the color paths, an incomplete status here is only logged, and the default
            // framebuffer is bound again before returning.
            int status = GLES20.glCheckFramebufferStatus(36160);
            if (status != 36053)
                Log.e(logTag, String.format(Locale.US, "Framebuffer status incomplete: 0x%x",
                        new Object[]{
                                Integer.valueOf(status)
                        }));
            GLES20.glBindFramebuffer(36160, 0);
            GLUtils.checkGlError("glBindFramebuffer");
        }
    }

    public void bindWithAttach() {
        bindWithAttach(36160);
    }

    /**
     * target only affects the binding. Attachments and the status check always use 36160. Every
     * filled slot is attached at its own index, and empty slots are skipped.
     */
    public void bindWithAttach(int target) {
        GLES20.glBindFramebuffer(target, handle);
        GLUtils.checkGlError("glBindFramebuffer");
        // attachedCount > 0 skips the loop when no slot is filled, but the status check below
        // still runs and throws if the framebuffer is then incomplete.
        for (int index = 0; attachedCount > 0 && index < renderTargets.length; index++) {
            if (renderTargets[index] == null)
                continue;
            GLES20.glFramebufferTexture2D(36160, 36064 + index, 3553, renderTargets[index]
                    .getTexture().getHandle(), 0);
            GLUtils.checkGlError("glFrameBufferTexture2D");
        }

        int status = GLES20.glCheckFramebufferStatus(36160);
        if (status != 36053) {
            String error = "Framebuffer status incomplete: 0x" + Integer.toHexString(status);
            Log.e(logTag, error);
            throw new RuntimeException(error);
        }
    }

    public void unbindWithDetach() {
        unbindWithDetach(36160);
    }

    /**
     * Sets attachment points 36064 through 36064 + attachedCount - 1 of the framebuffer bound at
     * 36160 to texture 0, then binds target to 0. The slot array is kept, so bindWithAttach can
     * restore the attachments.
     */
    public void unbindWithDetach(int target) {
        for (int index = 0; index < attachedCount; index++) {
            GLES20.glFramebufferTexture2D(36160, 36064 + index, 3553, 0, 0);
            GLUtils.checkGlError("glFrameBufferTexture2D");
        }
        GLES20.glBindFramebuffer(target, 0);
        GLUtils.checkGlError("glBindFramebuffer");
    }

    /**
     * Unlike bindWithAttach, this attaches nothing and checks no status, so it relies on
     * attachments still in place.
     */
    public void bind() {
        GLES20.glBindFramebuffer(36160, handle);
        GLUtils.checkGlError("glBindFramebuffer");
    }

    public void unbind() {
        GLES20.glBindFramebuffer(36160, 0);
        GLUtils.checkGlError("glBindFramebuffer");
    }

    /**
     * Works on whichever framebuffer is currently bound at 36160, using only attachment point
     * 36064. The slots and attachedCount are not changed, so the caller must bind first.
     */
    public void attach(RenderTarget renderTarget) {
        GLES20.glFramebufferTexture2D(36160, 36064, 3553, renderTarget.getTexture()
                .getHandle(), 0);
        GLUtils.checkGlError("glFrameBufferTexture2D");
        int status = GLES20.glCheckFramebufferStatus(36160);
        if (status != 36053) {
            String error =
                    "Framebuffer status incomplete: 0x" + Integer.toHexString(status);
            Log.e(logTag, error);
            throw new RuntimeException(error);
        }
    }

    /**
     * Clears attachment point 36064 of the currently bound framebuffer only; the slots keep their
     * targets and the count is unchanged.
     */
    public void detach() {
        GLES20.glFramebufferTexture2D(36160, 36064, 3553, 0, 0);
        GLUtils.checkGlError("glFrameBufferTexture2D");
    }

    public DepthStencilTarget getDepthStencilTarget() {
        return depthStencilTarget;
    }

    public String getId() {
        return id;
    }

    public int getRenderTargetCount() {
        return attachedCount;
    }
}
