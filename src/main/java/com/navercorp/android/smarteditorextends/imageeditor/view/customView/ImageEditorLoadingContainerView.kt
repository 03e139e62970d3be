/*
 * Hosts a loading view whose layout and state callbacks come from ImageEditorLoadingViewProvider.
 * The view is inflated and centered on first attach, and every visibility change is then forwarded
 * to the provider's StateHandler. The layout and handler are looked up from the provider on each
 * access, not cached.
 */
package com.navercorp.android.smarteditorextends.imageeditor.view.customView

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.navercorp.android.smarteditorextends.imageeditor.configs.ImageEditorLoadingViewProvider

class ImageEditorLoadingContainerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Stays null until the first attach, and onVisibility returns early while it is null.
     * Visibility changes before attach therefore reach no handler; onAttachedToWindow replays the
     * current state.
     */
    private var loadingView: View? = null

    private fun onVisibility(visibility: Int) {
        // INVISIBLE and GONE both go to onGone; only VISIBLE goes to onVisible.
        if (visibility == VISIBLE) {
            stateHandler?.onVisible(loadingView ?: return)
        } else {
            stateHandler?.onGone(loadingView ?: return)
        }
    }

    private val loadingLayout: Int
        get() = ImageEditorLoadingViewProvider.getLayout()
    private val stateHandler: ImageEditorLoadingViewProvider.StateHandler<View>?
        get() = ImageEditorLoadingViewProvider.getStateHandler()


    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        // super runs first, so the handler sees the view's visibility already applied.
        onVisibility(visibility)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The null check keeps a detach and reattach from inflating a second loading view.
        if (loadingView == null) {
            // Inflating with this as parent but attachToRoot false gives FrameLayout LayoutParams,
            // which the cast below relies on.
            loadingView = LayoutInflater.from(context).inflate(loadingLayout, this as ViewGroup, false)
                .also { loadingView ->
                    addView(loadingView)
                    loadingView.layoutParams =
                        (loadingView.layoutParams as LayoutParams).apply {
                            gravity = Gravity.CENTER
                        }
                }
        }
        // Runs on every attach, so the handler is notified again each time the container is
        // reattached.
        onVisibility(visibility)
    }
}
