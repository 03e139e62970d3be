/*
 * Base dialog fragment that keeps its message in the fragment's arguments Bundle, which Android
 * restores when the fragment is recreated; subclasses read it with getMessage and report the
 * positive button through onClickListener.
 */
package com.navercorp.android.smarteditorextends.imageeditor.view.dialog

import android.os.Bundle

import androidx.fragment.app.DialogFragment

/**
 * Abstract class for showing message in dialog.
 */
abstract class MessageAlertDialog : DialogFragment() {

    /**
     * Reuses any existing arguments Bundle, so keys set elsewhere are kept.
     */
    fun setMessage(message: String?) {
        var args = arguments
        if (args == null) {
            args = Bundle()
        }
        args.putString(KEY_MESSAGE, message)
        arguments = args
    }

    /**
     * Throws if no arguments were ever set.
     */
    fun getMessage(): String? = requireArguments().getString(KEY_MESSAGE)

    interface OnClickListener {
        fun onPositiveClick()
    }

    var onClickListener: OnClickListener? = null

    companion object {
        private const val KEY_MESSAGE = "message"
    }
}
