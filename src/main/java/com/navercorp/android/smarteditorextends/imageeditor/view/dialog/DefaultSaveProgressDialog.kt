/*
 * Shows save progress as a bar and a current / total label, and cannot be dismissed by back or by
 * an outside touch. The latest value from updateProgress is kept in current, so a value that
 * arrives before the view exists, or while it is recreated, is applied in onCreateView. binding is
 * cleared in onDestroyView, so updates that arrive without a view only change current.
 */
package com.navercorp.android.smarteditorextends.imageeditor.view.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.navercorp.android.smarteditorextends.imageeditor.databinding.SaveProgressDialogBinding

/**
 * The save progress dialog used until the host sets its own: a bar, "current / total" and cancel.
 */
class DefaultSaveProgressDialog : SaveProgressDialog() {

    private var binding: SaveProgressDialogBinding? = null
    private var current = 0

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        isCancelable = false
        val binding = SaveProgressDialogBinding.inflate(inflater, container, false)
        this.binding = binding
        // The bar's maximum and the total label are read from getMaxCount() once, when the view is
        // created.
        binding.saveProgress.max = getMaxCount()
        binding.tvTotal.text = getMaxCount().toString()
        binding.cancel.setOnClickListener {
            // The listener is told first, then the dialog closes.
            cancelListener?.onCancelled()
            dismissAllowingStateLoss()
        }
        show(current)
        return binding.root
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    override fun updateProgress(currentProgress: Int) {
        current = currentProgress
        show(currentProgress)
    }

    private fun show(currentProgress: Int) {
        binding?.let {
            it.saveProgress.progress = currentProgress
            it.tvCurrent.text = currentProgress.toString()
        }
    }
}
