/*
 * Shows an AlertDialog asking the user to confirm deleting an account, with texts from string
 * resources. Both buttons send an NidNClicks code before acting. The dialog appears as soon as the
 * object is constructed, because the builder calls show().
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
import com.navercorp.nid.login.databinding.NidDeletePopupBinding
import com.navercorp.nid.nclicks.NClickCode
import com.navercorp.nid.nclicks.NidNClicks

class NidDeletePopup(
    val context: Context
) {
    private val binding: NidDeletePopupBinding = NidDeletePopupBinding.inflate(LayoutInflater.from(context))
    /**
     * Declared after binding because property initializers run in order, and the view must exist
     * before it is set on the builder.
     */
    private val dialog: AlertDialog = AlertDialog.Builder(context)
        .setView(binding.root)
        .show()

    /**
     * Runs after both properties are set, so setupViews works on a dialog that is already on
     * screen.
     */
    init {
        setupViews()
    }

    private fun setupViews() {
        dialog.window?.apply {
            // Width is fixed at 346dp in pixels, e.g. 692 px at density 2.0. Height wraps the
            // content.
            setLayout(
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    346f,
                    this@NidDeletePopup.context.resources.displayMetrics
                ).toInt(),
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }
        binding.title.text = NidAppContext.getString(R.string.nid_delete_popup_title)
        binding.message.text = NidAppContext.getString(R.string.nid_delete_popup_message)
        binding.positive.text = NidAppContext.getString(R.string.nid_delete_popup_positive)
        binding.negative.text = NidAppContext.getString(R.string.nid_delete_popup_negative)
        // Only the cancel button dismisses the dialog itself. The positive button has no listener
        // until setPositiveListener is called.
        binding.negative.setOnClickListener { onCancelClick(this, it) }
    }

    /**
     * The caller's listener runs after the accept click is sent. Nothing here dismisses the
     * dialog, so the listener or the caller must call dismiss.
     */
    fun setPositiveListener(listener: View.OnClickListener) {
        binding.positive.setOnClickListener {
            onAcceptClick(listener, it)
        }
    }

    fun dismiss() {
        dialog.dismiss()
    }

    /**
     * The constructor has already shown the dialog, so this only matters after a dismiss.
     */
    fun show() {
        dialog.show()
    }

    companion object {
        private fun onCancelClick(deletePopup: NidDeletePopup, view: View) {
            NidNClicks.send(NClickCode.SSO_SIMPLE_ACCOUNT_DELETE_CANCEL)
            deletePopup.dialog.dismiss()
        }

        private fun onAcceptClick(listener: View.OnClickListener, view: View) {
            NidNClicks.send(NClickCode.SSO_SIMPLE_ACCOUNT_DELETE_ACCEPT)
            listener.onClick(view)
        }
    }
}
