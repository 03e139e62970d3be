package com.navercorp.android.smarteditorextends.imageeditor.configs

/**
 * VfxImageEditor 의 각종 Config 을 관리한다.
 */
object VfxImageEditorInitializer {
    // Bridge Listener
    @JvmStatic
    var imageEditorConfig: VfxImageEditorConfig? = null
}
