/*
 * Base GLMemory that returns its stored transform and binds its EGL image to a caller's 2D
 * texture.
 */
package com.navercorp.vtech.opengl

import android.opengl.GLES20

abstract class GLMemoryBase(
    internal val texture2d: GLTextureImage2D,
    internal val eglImageTexture2d: GLEglImageTexture2D,
    internal val eglSync: EglSync,
    private val transform: FloatArray
) : GLMemory {

    override fun getTransformMatrix(matrix: FloatArray) {
        // Throws IllegalArgumentException unless the caller's array has the stored size.
        require(transform.size == matrix.size)
        transform.copyInto(matrix)
    }

    override fun updateTexImage(textureId: Int) {
        if (!isValid) {
            throw IllegalStateException("This glMemory is already closed")
        }
        // Waits on the sync first, so that the producer's GL work on the image is finished before
        // the image is bound.
        eglSync.waitSync()
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId)
        eglImageTexture2d.bindToTargetTexture(GLES20.GL_TEXTURE_2D)
    }

    override fun toString(): String {
        return "GLMemoryBase($width" + "x" + "$height" + ", $timestamp" + ")"
    }
}
