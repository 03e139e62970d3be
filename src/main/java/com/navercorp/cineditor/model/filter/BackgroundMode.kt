/*
 * Maps the two background modes to the integer codes the model stores; the reverse lookup throws
 * on any other code.
 */
package com.navercorp.cineditor.model.filter

enum class BackgroundMode(val prismBackgroundMode: Int) {
    MODE_ORIGIN(1),
    MODE_BLUR(0);

    companion object {
        fun ofPrismBackgroundMode(prismBackgroundMode: Int) = BackgroundMode.values().first { backgroundMode ->
            backgroundMode.prismBackgroundMode == prismBackgroundMode
        }
    }
}
