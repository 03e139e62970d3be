/*
 * Two-button confirmation dialog for a simple-login deletion. The content view is inflated once
 * and set into the custom popup in init. The positive and negative buttons only forward to
 * onClickDelete and onClickCancel, leaving any further action to the caller.
 */
package com.navercorp.nid.login.ui.popup

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import com.navercorp.nid.login.R
import com.navercorp.nid.login.databinding.NidSimpleDeletePopupContentViewBinding
import com.navercorp.nid.popup.NidCustomPopup

internal class NidSimpleDeletePopup(context: Context, callback: Callback) {
    private val binding = NidSimpleDeletePopupContentViewBinding.inflate(LayoutInflater.from(context))
    private val popup = NidCustomPopup.Builder(context)
        .setPositiveButton(R.string.nid_simple_delete_popup_positive) {
            handleDeleteClick(callback, it)
        }
        .setNegativeButton(R.string.nid_simple_delete_popup_negative) {
            handleCancelClick(callback, it)
        }
        .build()

    interface Callback {
        fun onClickDelete()
        fun onClickCancel()
    }

    private fun handleCancelClick(callback: Callback, view: View) {
        callback.onClickCancel()
    }

    private fun handleDeleteClick(callback: Callback, view: View) {
        callback.onClickDelete()
    }

    init {
        // The view must be set before show, which is why it is done in init, right after the popup
        // is built.
        popup.setView(binding.root)
    }

    /**
     * Every call shows the same popup instance, and no state is reset between shows.
     */
    fun show() {
        popup.show(true)
    }
}
