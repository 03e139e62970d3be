/*
 * A HandlerThread whose looper thread owns an EGL context. run() builds the context and binds
 * either the given window Surface or a dummy offscreen surface. It then enters the looper through
 * super.run(). When the looper quits, the finally block unbinds everything and releases the
 * surface and then the context. eglCtx and eglSurface are backed by lateinit fields, so reading
 * them before run() has assigned them throws.
 */
package com.navercorp.vtech.opengl

import android.os.HandlerThread
import android.view.Surface
import androidx.annotation.CallSuper

class EglHandlerThread : HandlerThread {

    private val surface : Surface?

    private lateinit var _eglCtx: EglCtx
    private lateinit var _eglSurface: EglSurface

    val eglCtx: EglCtx
        get() = _eglCtx
    val eglSurface: EglSurface
        get() = _eglSurface

    constructor(id: String, surface: Surface? = null) : super(id) {
        this.surface = surface
    }

    constructor(id: String, priority : Int, surface: Surface? = null) : super(id, priority) {
        this.surface = surface
    }

    /**
     * Subclasses that override run must call super; otherwise no context or surface is set up.
     */
    @CallSuper
    override fun run() {
        _eglCtx = EglCtx.Builder().build()
        try {
            // Render to the given surface if any, otherwise to a dummy offscreen surface
            _eglSurface = if (surface != null) {
                EglSurface.createWindowSurface(_eglCtx, surface)
            } else {
                EglSurface.createDummyOffscreenSurface(_eglCtx)
            }
            _eglSurface.makeCurrent()
            super.run()
        } finally {
            _eglCtx.makeNothingCurrent()
            // The check is needed because surface creation can throw before the field is assigned.
            if (::_eglSurface.isInitialized) _eglSurface.release()
            _eglCtx.release()
        }
    }
}
