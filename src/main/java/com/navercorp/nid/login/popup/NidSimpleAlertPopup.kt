/*
 * Shows a single-button AlertDialog whose message is a formatted string resource. The dialog
 * appears as soon as the object is constructed, and the button only dismisses it.
 */
package com.navercorp.nid.login.popup

import android.content.Context
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import com.navercorp.nid.NidAppContext
import com.navercorp.nid.login.R
import com.navercorp.nid.login.databinding.NidSimpleAlertPopupBinding

class NidSimpleAlertPopup(
    val context: Context
) {

    private val binding: NidSimpleAlertPopupBinding = NidSimpleAlertPopupBinding.inflate(LayoutInflater.from(context))
    /**
     * The builder's show() displays the dialog during construction, before init runs setupViews.
     */
    private val dialog: AlertDialog = AlertDialog.Builder(context)
        .setView(binding.root)
        .show()

    init {
        setupViews()
    }

    private fun setupViews() {
        dialog.window?.apply {
            // Same sizing as the delete popup: 346dp wide, with height wrapping the content.
            setLayout(
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    346f,
                    this@NidSimpleAlertPopup.context.resources.displayMetrics
                ).toInt(),
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }

        // The literal 3 fills the format placeholder in the resource. String.format uses the
        // default locale.
        binding.message.text =
            String.format(NidAppContext.getString(R.string.nid_simple_max_popup_message), 3)
        binding.positive.text = NidAppContext.getString(R.string.nid_simple_max_popup_positive)
        binding.positive.setOnClickListener { onPositiveClick(this, it) }
    }

    /**
     * Only useful after the dialog has been dismissed, since construction already shows it.
     */
    fun show() {
        dialog.show()
    }

    companion object {
        private fun onPositiveClick(alertPopup: NidSimpleAlertPopup, view: View) {
            alertPopup.dialog.dismiss()
        }
    }
}
