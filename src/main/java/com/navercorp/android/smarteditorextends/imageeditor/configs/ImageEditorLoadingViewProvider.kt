package com.navercorp.android.smarteditorextends.imageeditor.configs

import android.view.View
import androidx.annotation.LayoutRes
import com.navercorp.android.smarteditorextends.imageeditor.R

/**
 * The loading view the editor shows while it works: the common loading layout until the host
 * sets its own layout and state handler with init.
 */
object ImageEditorLoadingViewProvider {

    interface StateHandler<T : View> {
        fun onVisible(view: T)
        fun onGone(view: T)
    }

    @LayoutRes
    private var layout: Int = R.layout.layout_common_loading
    private var stateHandler: StateHandler<View>? = null

    @JvmStatic
    fun init(@LayoutRes layout: Int, stateHandler: StateHandler<View>?) {
        this.layout = layout
        this.stateHandler = stateHandler
    }

    @JvmStatic
    @LayoutRes
    fun getLayout(): Int = layout

    @JvmStatic
    fun getStateHandler(): StateHandler<View>? = stateHandler
}
