package com.navercorp.android.smarteditorextends.imageeditor.configs

/**
 * 어플리케이션 단에서 전달된 Logger 가 없을 경우 사용하는 빈 Logger.
 */
internal object DefaultLogger : VfxImageEditorLogger {
    /**
     * Drops every message, so logging works before any logger is registered.
     */
    override fun d(tag: String, message: String, t: Throwable?, sendRemote: Boolean) {
    }

    override fun e(tag: String, message: String, t: Throwable?, sendRemote: Boolean) {
    }
}
