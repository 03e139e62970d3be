package com.navercorp.android.smarteditorextends.imageeditor.configs

/**
 * 어플리케이션 단에서 로그 시스템을 연동하는 Interface 이며, 전달된 Logger 가 없을 경우 빈 콜백 처리를 한다.
 */
interface VfxImageEditorLogger {
    /**
     * Overrides inherit these defaults; Kotlin does not allow restating them in implementations.
     */
    fun d(tag: String, message: String, t: Throwable? = null, sendRemote: Boolean = false)
    fun e(tag: String, message: String, t: Throwable? = null, sendRemote: Boolean = false)
}
