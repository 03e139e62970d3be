package com.navercorp.nid.popup

import android.app.AlertDialog
import android.content.Context
import android.view.View

/** A popup with a content view of the caller and two buttons whose listeners get the button. */
class NidCustomPopup private constructor(
    private val context: Context,
    private val positive: Pair<Int, (View) -> Unit>?,
    private val negative: Pair<Int, (View) -> Unit>?,
) {
    private var content: View? = null
    private var dialog: AlertDialog? = null

    fun setView(view: View) {
        content = view
    }

    fun show(cancelable: Boolean) {
        // A button click runs its listener with the button, then closes the popup.
        val d = AlertDialog.Builder(context).setView(content).setCancelable(cancelable).apply {
            positive?.let { p -> setPositiveButton(p.first) { d, _ -> p.second((d as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE)) } }
            negative?.let { n -> setNegativeButton(n.first) { d, _ -> n.second((d as AlertDialog).getButton(AlertDialog.BUTTON_NEGATIVE)) } }
        }.create()
        dialog = d
        d.show()
    }

    fun dismiss() {
        dialog?.dismiss()
    }

    class Builder(private val context: Context) {
        private var positive: Pair<Int, (View) -> Unit>? = null
        private var negative: Pair<Int, (View) -> Unit>? = null

        fun setPositiveButton(textId: Int, listener: (View) -> Unit) = apply { positive = textId to listener }

        fun setNegativeButton(textId: Int, listener: (View) -> Unit) = apply { negative = textId to listener }

        fun build() = NidCustomPopup(context, positive, negative)
    }
}
