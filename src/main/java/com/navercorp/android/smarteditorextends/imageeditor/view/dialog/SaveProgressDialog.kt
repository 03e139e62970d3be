/*
 * Base dialog fragment for save progress; the maximum count lives in the arguments Bundle,
 * subclasses draw progress in updateProgress and signal cancellation through cancelListener.
 */
package com.navercorp.android.smarteditorextends.imageeditor.view.dialog

import android.os.Bundle

import androidx.fragment.app.DialogFragment

/**
 * Abstract class for showing save progress in dialog.
 */
abstract class SaveProgressDialog : DialogFragment() {

    fun setMaxCount(maxCount: Int) {
        var args = arguments

        if (args == null) {
            args = Bundle()
        }

        args.putInt(MAX_COUNT, maxCount)
        arguments = args
    }

    /**
     * Throws if no arguments exist; returns 0 when arguments exist but setMaxCount was never
     * called.
     */
    fun getMaxCount(): Int = requireArguments().getInt(MAX_COUNT)

    abstract fun updateProgress(currentProgress: Int)

    interface Listener {
        fun onCancelled()
    }

    var cancelListener: Listener? = null

    companion object {
        private const val MAX_COUNT = "max_count"
    }
}
