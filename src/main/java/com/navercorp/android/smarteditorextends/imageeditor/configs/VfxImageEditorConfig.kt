package com.navercorp.android.smarteditorextends.imageeditor.configs

/**
 * Set through VfxImageEditorInitializer.imageEditorConfig, which stays null until the application
 * assigns it.
 */
abstract class VfxImageEditorConfig {
    /**
     * 어플리케이션 단에서 넘버코드 발송을 하기 위한 Callback.
     * @input String Code 넘버코드 문자열
     */
    abstract fun sendNclicks(code: String)
}
