/*
 * Bridges GLMemory to plain textures and runs work on a Handler thread. toTextureImage2d waits on
 * the memory's sync and binds its EGL image to a new 2D texture, withHandlerAsync posts work
 * without waiting, and withHandler posts work and blocks until it returns or throws.
 */
@file:JvmName("GLMemoryUtil")

package com.navercorp.vtech.opengl

import android.opengl.GLES20
import android.os.Handler
import java.util.concurrent.CountDownLatch
import java.util.concurrent.atomic.AtomicReference

fun GLMemory.toTextureImage2d(): GLTextureImage2D {
    val memory = this
    check(memory is GLMemoryBase) { "This glMemory was not produced by this GLMemoryReader" }
    if (!memory.isValid) {
        throw IllegalStateException("This glMemory is already closed")
    }
    memory.eglSync.waitSync()
    val out = GLTexture.createTexture2D()
    out.bind {
        memory.eglImageTexture2d.bindToTargetTexture(out.target)
    }
    return GLTextureImage2D(out, memory.width, memory.height, GLES20.GL_RGBA)
}

// Posts the action without waiting for it; a failure is rethrown on the handler thread.
internal fun withHandlerAsync(handler: Handler, action: () -> Unit) {
    val onSuccess: (Unit) -> Unit = {}
    val onFailure: (Throwable) -> Unit = { throw it }
    handler.post {
        runCatching(action)
            .onSuccess(onSuccess)
            .onFailure(onFailure)
    }
}

/**
 * The latch is counted down only by the posted runnable, so calling this from the handler's own
 * thread would wait forever.
 */
fun <T> withHandler(handler: Handler, action: () -> T): T {
    val latch = CountDownLatch(1)
    val resultRef = AtomicReference<T?>()
    val throwableRef = AtomicReference<Throwable?>()

    handler.post {
        kotlin.runCatching {
            return@runCatching action()
        }.onFailure {
            throwableRef.set(it)
        }.onSuccess {
            resultRef.set(it)
        }
        latch.countDown()
    }
    latch.await()

    // A failure from action is rethrown on the calling thread, not the handler thread.
    throwableRef.get()?.also {
        throw it
    }

    return resultRef.get() as T
}
