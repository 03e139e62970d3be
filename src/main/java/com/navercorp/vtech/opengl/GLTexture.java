/*
 * Gives 2D and external OES texture names one wrapper that binds them to their own target. The
 * factories create the name through GLUtils.createTextureHandle, unbind the target, and wrap name
 * and target in GLTextureHandle. bind binds the texture for a runnable and then binds 0, while
 * enable and disable bind and unbind without restoring any earlier texture.
 */
package com.navercorp.vtech.opengl;

import android.opengl.GLES11Ext;
import android.opengl.GLES20;

// Wrapper class of texture-backed GL objects (2D and external OES textures)
public abstract class GLTexture implements GLObject {

    public static GLTexture createTexture2D() {
        int handle = GLUtils.createTextureHandle(GLES20.GL_TEXTURE_2D);
        // The name stays valid after unbinding; the factory just leaves 0 bound on GL_TEXTURE_2D.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        return new GLTextureHandle(GLES20.GL_TEXTURE_2D, handle);
    }

    public static GLTexture createTextureExt() {
        int handle = GLUtils.createTextureHandle(GLES11Ext.GL_TEXTURE_EXTERNAL_OES);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, 0);
        return new GLTextureHandle(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, handle);
    }

    public static class GLTextureHandle extends GLTexture {
        public final int target;
        public final int handle;

        /**
         * Set by release; guarded methods then throw IllegalStateException.
         */
        public boolean released = false;

        public GLTextureHandle(int target, int handle) {
            this.target = target;
            this.handle = handle;
        }

        @Override
        public int getHandle() {
            checkNotReleased();
            return this.handle;
        }

        @Override
        public int getTarget() {
            checkNotReleased();
            return this.target;
        }
        @Override
        public void release() {
            if (!released) {
                // Deletes the texture once in whatever context is current.
                GLES20.glDeleteTextures(1, new int[]{this.handle}, 0);
            }
            released = true;
        }

        public final void checkNotReleased() {
            if (released) throw new IllegalStateException("This object has been released");
        }

        @Override
        public void bind(Runnable runnable) {
            checkNotReleased();
            GLES20.glBindTexture(this.target, this.handle);
            try {
                runnable.run();
            } finally {
                // Binds 0, not the texture bound before the call, so an earlier binding on this
                // target is lost.
                GLES20.glBindTexture(this.target, 0);
            }
        }

        @Override
        public void disable() {
            // Unlike enable, this has no released check.
            GLES20.glBindTexture(this.target, 0);
        }

        @Override
        public void enable() {
            checkNotReleased();
            GLES20.glBindTexture(this.target, this.handle);
        }
    }

    public abstract int getHandle();
    public abstract int getTarget();
    public abstract void release();
    public abstract void bind(Runnable runnable);
    public abstract void disable();
    public abstract void enable();
}
