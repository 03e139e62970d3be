/*
 * Adds "VIE." to the front of every tag and forwards each call to the logger set by
 * initVfxImageEditorLogger, or to the empty DefaultLogger when none is set.
 */
package com.navercorp.android.smarteditorextends.imageeditor.configs

internal object Logger : VfxImageEditorLogger {
    /**
     * Read on every call, so a logger installed later takes effect right away.
     */
    private val delegate: VfxImageEditorLogger
        get() = logger ?: DefaultLogger

    private const val PREFIX = "VIE."

    override fun d(tag: String, message: String, t: Throwable?, sendRemote: Boolean) {
        delegate.d("$PREFIX$tag", message, t, sendRemote)
    }

    override fun e(tag: String, message: String, t: Throwable?, sendRemote: Boolean) {
        delegate.e("$PREFIX$tag", message, t, sendRemote)
    }
}
