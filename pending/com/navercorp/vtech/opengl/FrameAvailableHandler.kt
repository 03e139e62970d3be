/*
 * Copies each new SurfaceTexture frame into a reader-owned 2D texture by drawing it through the
 * reader's framebuffer. The target texture comes from the ready queue or, when that is empty, from
 * the oldest pending frame, which is dropped. If both are empty, the frame is not copied. The copy
 * is added to the pending frames, and the reader's listener, if set, is posted.
 */
package com.navercorp.vtech.opengl

import android.graphics.SurfaceTexture
import android.opengl.GLES20

internal class FrameAvailableHandler(private val owner: GLMemoryReader.ReaderSetupAction) :
    SurfaceTexture.OnFrameAvailableListener {

    override fun onFrameAvailable(texture: SurfaceTexture) {
        // Must run first, because the transform and timestamp read next describe the image that
        // this call latches.
        texture.updateTexImage()
        texture.getTransformMatrix(owner.reader.transformTemp)
        val timestamp = texture.timestamp
        val foundPair = owner.reader.readyQueue.poll() ?: owner.reader.removeFirstOrNull(
            owner.reader.pendingFrames
        )?.first

        if (foundPair != null) {
            owner.reader.frameBuffer.bind(Runnable {
                owner.reader.frameBuffer.attachColorTexture2D(foundPair.first.handle)
                GLES20.glClearColor(0f, 0f, 0f, 0f)
                GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT)
                GLES20.glViewport(0,0, owner.reader.width, owner.reader.height)
                owner.reader.fullFrameRenderer.renderTexture(
                    owner.reader.texExt,
                    owner.reader.identityMatrix
                )
                owner.reader.frameBuffer.detachColorTexture2D()
            })
            // The draw used the identity matrix, so the transform is kept with the frame; copyOf
            // is needed because transformTemp is reused for every frame.
            owner.reader.pendingFrames.add(Triple(foundPair, timestamp, owner.reader.transformTemp.copyOf()))

            owner.reader.onAvailableListener?.let { consumer ->
                owner.reader.onAvailableListenerHandler!!.post(
                    FrameCallbackTask(
                        consumer,
                        this
                    )
                )
            }
        }
    }

    class FrameCallbackTask(
        private val function: (GLMemoryReader) -> Unit,
        private val handler: FrameAvailableHandler
    ) :
        Runnable {
        override fun run() = function.invoke(handler.owner.reader)
    }
}
