/*
 * Adds flags that steer how vignette-blur models apply or fade their overlay, plus an interrupt
 * hook.
 */
package com.navercorp.android.smarteditorextends.imageeditor.model.vfx

abstract class VfxVignetteBlurBaseFilterModel : VfxVignetteFilterModel() {
    var shouldUseVignetteFilter: Boolean = true
    var shouldFadeoutVignetteFilter: Boolean = false
    var shouldClearOppositeBlur: Boolean = false

    abstract fun interruptFadeoutThread()
}
