/*
 * Inflates the message dialog layout, shows getMessage(), and wires two buttons. OK dismisses the
 * dialog and then calls the positive callback if one is set; cancel only dismisses.
 */
package com.navercorp.android.smarteditorextends.imageeditor.view.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.navercorp.android.smarteditorextends.imageeditor.databinding.MessageAlertDialogBinding

/**
 * The message dialog used until the host sets its own: the message, OK and cancel.
 */
class DefaultMessageAlertDialog : MessageAlertDialog() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = MessageAlertDialogBinding.inflate(inflater, container, false)
        binding.message.text = getMessage()
        binding.buttonOk.setOnClickListener {
            // dismissAllowingStateLoss lets the tap close the dialog even after the host's state
            // has been saved.
            dismissAllowingStateLoss()
            onClickListener?.onPositiveClick()
        }
        binding.buttonCancel.setOnClickListener { dismissAllowingStateLoss() }
        return binding.root
    }
}
