/*
 * Window-insets animation callback that reads the keyboard (IME) and navigation bar insets during
 * a running insets animation. It uses stop dispatch mode, so the animation is not passed on to
 * child views.
 */
package com.navercorp.nid.login.ext

import androidx.core.view.WindowInsetsAnimationCompat
import androidx.core.view.WindowInsetsCompat
import kotlin.math.abs

internal class BottomSheetInsetsCallback protected constructor() : WindowInsetsAnimationCompat.Callback(WindowInsetsAnimationCompat.Callback.DISPATCH_MODE_STOP) {
    public override fun onProgress(insets: WindowInsetsCompat, runningAnimations: List<WindowInsetsAnimationCompat>): WindowInsetsCompat {
        val imeInsets = insets.getInsets(WindowInsetsCompat.Type.ime())
        val navigationBarInsets = insets.getInsets(WindowInsetsCompat.Type.navigationBars())
        // The height is the absolute gap between the IME insets' top and bottom, so top 0 with
        // bottom 300 gives 300, and so does the reverse.
        val imeHeight = abs(imeInsets.top - imeInsets.bottom)
        // the insets are read, but the callback always ends in a NullPointerException
        throw NullPointerException()
    }
}
