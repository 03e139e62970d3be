/*
 * Wraps an EGL fence sync. create() places a fence on the default display after the GL commands
 * issued so far, then flushes so that the fence is submitted. Callers wait on it either with
 * clientWaitSync, which blocks the calling thread, or with waitSync, which makes the server side
 * wait. All state-changing methods are synchronized, and the released flag makes release()
 * idempotent.
 */
package com.navercorp.vtech.opengl

import android.opengl.EGL14
import android.opengl.EGL14Ext
import android.opengl.EGLDisplay
import android.opengl.EGLSyncKHR
import android.opengl.GLES20
import kotlin.jvm.JvmStatic

class EglSync(val display : EGLDisplay, val sync: EGLSyncKHR) : GLObject {
    companion object {
        @JvmStatic
        fun create(): EglSync {
            val display = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY)
            // Throws IllegalArgumentException when the default display cannot be obtained.
            require(display != EGL14.EGL_NO_DISPLAY ) { "No current display" }
            val sync =
                EGL14Ext.eglCreateSyncKHR(display, 12537 /* EGL_SYNC_FENCE_KHR */, intArrayOf(EGL14.EGL_NONE), 0)

            GLES20.glFlush()
            return EglSync(display, sync)
        }
    }

    @Volatile
    var waiting = false
        private set

    @Volatile
    var valid = true
        private set

    @Synchronized
    override fun getHandle() = sync.nativeHandle.toInt()

    @Synchronized
    fun isValid() = valid

    private var released = false

    @Synchronized
    override fun release() {
        if (released) return
        released = true
        if (!waiting) {
            EGL14Ext.eglDestroySyncKHR(display, sync)
        }
        valid = false
        waiting = false
    }

    @Synchronized
    fun clientWaitSync(timeoutNs : Long): Boolean {
        check(!waiting)
        // The first wait marks the fence invalid, so isValid() turns false once any wait has been
        // issued.
        valid = false
        // flags 1: EGL_SYNC_FLUSH_COMMANDS_BIT_KHR
        return when (val eglStatus = EGL14Ext.eglClientWaitSyncKHR(display, sync, 1, timeoutNs)) {
            12534 -> true // EGL_CONDITION_SATISFIED_KHR
            12533 -> false // EGL_TIMEOUT_EXPIRED_KHR
            else -> throw RuntimeException("eglClientWaitSyncKHR: $eglStatus")
        }
    }

    @Synchronized
    fun waitSync() {
        check(!waiting)
        valid = false
        EGL14Ext.eglWaitSyncKHR(display, sync, 0)
    }

    // -1 waits without a timeout (EGL_FOREVER_KHR)
    @Synchronized
    fun clientWaitSync() = clientWaitSync(-1L)
}
