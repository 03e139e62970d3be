/*
 * Shows toasts with a custom layout and keeps at most one toast from this helper on screen. A
 * Builder creates a Toast from text or a string resource. setView swaps in a layout and resets
 * margin, text and gravity, and setGravity adjusts the placement. buildAndShow sets the duration,
 * cancels the last shown toast through the shared weak reference and shows the new one. The show
 * helpers chain these steps with the bottom-centered editor layout.
 */
package com.navercorp.cineditor.picker.permission

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.Toast
import androidx.annotation.IntDef
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import com.navercorp.cineditor.gallerypicker.R
import java.lang.ref.WeakReference

object SEToast {
    /**
     * The last toast shown by any builder, held weakly so it is not kept alive; only buildAndShow
     * reads or replaces it.
     */
    private var toastRef: WeakReference<Toast?>? = null

    fun getBuilder(context: Context, @StringRes messageRes: Int): Builder {
        return Builder(context, messageRes)
    }

    fun getBuilder(context: Context, msg: String): Builder {
        return Builder(context, msg)
    }

    fun show(context: Context, @StringRes messageRes: Int, @Duration duration: Int = Toast.LENGTH_SHORT) {
        Builder(context, messageRes)
                .setView(R.layout.cineditor_gp_editor_toast)
                .setGravity(Gravity.BOTTOM, 0, 0)
                .buildAndShow(duration)
    }

    fun show(context: Context, msg: String, @Duration duration: Int = Toast.LENGTH_SHORT) {
        Builder(context, msg)
                .setView(R.layout.cineditor_gp_editor_toast)
                .setGravity(Gravity.BOTTOM, 0, 0)
                .buildAndShow(duration)
    }

    /**
     * Lint limits duration arguments to Toast's two length constants; the annotation is dropped at
     * compile time.
     */
    @IntDef(Toast.LENGTH_SHORT, Toast.LENGTH_LONG)
    @Retention(AnnotationRetention.SOURCE)
    annotation class Duration

    class Builder {
        private val context: Context
        private val msg: String
        private val toast: Toast

        constructor(context: Context, msg: String) {
            this.context = context
            this.msg = msg
            // Created at once so every setter works on the same toast; the short duration is
            // replaced in buildAndShow.
            toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT)
        }

        /**
         * The string is resolved here, so the resource id must be valid when the builder is made.
         */
        constructor(context: Context, @StringRes messageRes: Int) : this(context, context.resources.getString(messageRes))

        fun setView(@LayoutRes layoutIdRes: Int): Builder {
            val view = LayoutInflater.from(context).inflate(layoutIdRes, null)
            setView(view)
            return this
        }

        fun setView(view: View): Builder {
            toast.view = view

            view.findViewById<View>(R.id.toast_container)?.let { container ->
                container.layoutParams.let {
                    // The container spans the screen width less 15 dp on each side: if dpToPx(15f)
                    // gave 45 on a 1080-pixel screen, the width would be 990.
                    it.width = ScreenUtils.getScreenSize().widthPixels - ScreenUtils.dpToPx(
                        15f
                    ) * 2
                }
            }

            toast.setMargin(0f, 0f)
            toast.setText(msg)
            // This overrides any earlier setGravity call, so call setGravity after setView.
            toast.setGravity(Gravity.CENTER_HORIZONTAL or Gravity.BOTTOM, 0, 0)
            return this
        }

        fun setGravity(gravity: Int, xOffset: Int, yOffset: Int): Builder {
            // Horizontal centering is always kept and gravity only adds to it; for example, BOTTOM
            // yields bottom-center.
            toast.setGravity(Gravity.CENTER_HORIZONTAL or gravity, xOffset, yOffset)
            return this
        }

        fun buildAndShow(@Duration duration: Int) {
            toast.duration = duration
            // Cancels the previously shown toast if it is still reachable, so quick calls replace
            // each other instead of queueing.
            toastRef?.get()?.let {
                it.cancel()
            }
            toastRef = WeakReference(toast)
            toast.show()
        }

        /**
         * Exposes the underlying toast for changes the builder does not offer.
         */
        fun getToast(): Toast {
            return toast
        }
    }
}
