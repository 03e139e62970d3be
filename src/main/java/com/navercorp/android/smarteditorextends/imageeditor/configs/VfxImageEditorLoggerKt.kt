@file:JvmName("VfxImageEditorLoggerKt")

package com.navercorp.android.smarteditorextends.imageeditor.configs

/**
 * Stays null until initVfxImageEditorLogger runs; Logger then falls back to DefaultLogger.
 */
internal var logger: VfxImageEditorLogger? = null

/**
 * Vfx Image Editor 의 로그를 외부 핸들러로 전달하기 위해서 사용한다.
 */
fun initVfxImageEditorLogger(vfxImageEditorLogger: VfxImageEditorLogger) {
    logger = vfxImageEditorLogger
}
