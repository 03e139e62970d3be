/*
 * Draws GLMemory frames onto a Surface from its own EGL thread. Construction starts that thread
 * and schedules the creation of a texture and a full-frame renderer on its handler. Each queued
 * memory is bound to that texture, drawn, given its timestamp, swapped to the surface, and then
 * closed. One lock serializes queueing and closing.
 */
package com.navercorp.vtech.opengl

import android.opengl.GLES20
import android.os.Handler
import android.view.Surface
import com.navercorp.vtech.opengl.utils.FullFrameTextureRenderer
import java.util.concurrent.atomic.AtomicInteger

class GLMemoryWriter(surface: Surface) : AutoCloseable {

    companion object {

        @JvmStatic
        fun newInstance(surface: Surface): GLMemoryWriter {
            return GLMemoryWriter(surface)
        }

        /**
         * Shared by all instances, so each writer gets a distinct thread tag, for example
         * GLMemoryWriter#0 and then #1.
         */
        private val idCounter = AtomicInteger()
    }

    private val tag = "GLMemoryWriter#" + idCounter.getAndIncrement()

    private var released: Boolean = false
    private val eglThread = EglHandlerThread(tag, surface).apply { start() }
    private val handler = Handler(eglThread.looper)

    private val lock = Any()

    private lateinit var textureRenderer: FullFrameTextureRenderer
    private lateinit var texture: GLTexture

    /**
     * This task sets the lateinit fields, so any handler work that reads them depends on this task
     * having run first.
     */
    init {
        withHandlerAsync(handler) {
            textureRenderer = FullFrameTextureRenderer.create()
            texture = GLTexture.createTexture2D()
        }
    }

    private fun checkNotReleased() {
        synchronized(lock) {
            if (released) {
                throw IllegalStateException("This object has been released")
            }
        }
    }

    override fun close() {
        synchronized(lock) {
            if (!released) {
                withHandler(handler) {
                    texture.release()
                    textureRenderer.release()
                    eglThread.quit()
                }
                // Set only after cleanup, so a second close does nothing.
                released = true
            }
        }
    }

    /**
     * [GLMemory.close] method will be called after input frame is handled.
     */
    fun queueInputGLMemory(glMemory: GLMemory) {
        synchronized(lock) {
        checkNotReleased()
        withHandler(handler) {
            // Only GLMemoryBase can be drawn; any other GLMemory throws IllegalArgumentException.
            if (glMemory !is GLMemoryBase) {
                throw IllegalArgumentException()
            }
            glMemory.updateTexImage(texture.handle)
            GLES20.glClearColor(0f, 0f, 0f, 0f)
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT)
            textureRenderer.renderTexture(texture)
            eglThread.eglSurface.setPresentationTimeNs(glMemory.timestamp)
            eglThread.eglSurface.swapBuffers()
            // Closed only after the swap, because its image was needed until then.
            glMemory.close()
            GLES20.glFlush()
        }
        }
    }
}
