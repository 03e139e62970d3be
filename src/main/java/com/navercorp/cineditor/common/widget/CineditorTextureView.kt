package com.navercorp.cineditor.common.widget

import android.content.Context
import android.util.AttributeSet
import android.view.TextureView

/**
 * The view the player draws the preview on.
 */
class CineditorTextureView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : TextureView(context, attrs, defStyleAttr)
