/*
 * Dialog fragment that covers the screen with a progress indicator, a message and an optional
 * cancel button. create stores the message resource, the indeterminate flag and the cancel-button
 * flag in the arguments, and keeps the callback in a field. onViewCreated applies them, and
 * setProgress updates the bar for determinate use. The no-argument callback fires on a
 * cancel-button tap or a cancel of the dialog.
 */
package com.navercorp.cineditor.common.widget.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView

import androidx.annotation.StringRes
import androidx.fragment.app.DialogFragment

import com.navercorp.cineditor.R

/**
 * 처리되는 작업에 대해 모달창(상호작용 불가능)으로 제봉하기 위한 Dialog 입니다.
 * - Progress UI는 불확실(indeterminate) 또는 퍼센테이지(progressRate) 보기를 지원합니다.
 * - 메시지를 입력할 수 있습니다. 메시지가 입력되지 않는 경우 기본메시지를 보여줍니다.
 */
class ProgressDialog : DialogFragment() {

    companion object {
        private const val ARGUMENT_MESSAGE_RES_ID = "messageResId"
        private const val ARGUMENT_CANCEL_BUTTON_ENABLED = "cancelButtonEnabled"
        private const val ARGUMENT_IS_UNLIMITED_PROGRESS = "isUnlimitedProgress"

        /**
         * All parameters have defaults, so create() gives an indeterminate loading dialog with no
         * cancel button.
         */
        fun create(
            @StringRes messageId: Int = R.string.cineditor_dialog_loading,
            isUnLimitedProgress: Boolean = true,
            cancelButtonEnable: Boolean = false,
            onDismissListener: (() -> Unit)? = null
        ): ProgressDialog {
            val dialog = ProgressDialog()
            val args = Bundle()
            args.putInt(ARGUMENT_MESSAGE_RES_ID, messageId)
            args.putBoolean(ARGUMENT_IS_UNLIMITED_PROGRESS, isUnLimitedProgress)
            args.putBoolean(ARGUMENT_CANCEL_BUTTON_ENABLED, cancelButtonEnable)
            dialog.arguments = args
            dialog._onDismissListener = onDismissListener

            return dialog
        }
    }

    private var _onDismissListener: (() -> Unit)? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.cineditor_layout_progress_dialog, container)
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.let { window ->
            window.setBackgroundDrawableResource(R.color.transparent)
            // Filling the whole window with a transparent background leaves only the layout's
            // content visible over the screen.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        arguments?.let { bundle ->
            view.findViewById<TextView>(R.id.messageView).setText(bundle.getInt(ARGUMENT_MESSAGE_RES_ID))

            // Set ProgressBar
            val progressView = view.findViewById<ProgressBar>(R.id.progressView)
            // When true the bar spins without a value; when false, progress set through
            // setProgress is shown.
            progressView.isIndeterminate = bundle.getBoolean(ARGUMENT_IS_UNLIMITED_PROGRESS)

            val cancelButtonEnabled = bundle.getBoolean(ARGUMENT_CANCEL_BUTTON_ENABLED, false)
            // Without the flag the cancel button is hidden, so a cancel of the dialog is the only
            // path to the callback.
            if (cancelButtonEnabled) {
               this.view!!.findViewById<TextView>(R.id.cancelBtnView).setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        dialog?.let {
                            if (it.isShowing) dismiss()
                        }
                        _onDismissListener?.invoke()
                    }
                })
            } else {
                this.view!!.findViewById<TextView>(R.id.cancelBtnView).visibility = View.GONE
            }
            // Set true regardless of the arguments, so back press can cancel the dialog and reach
            // onCancel.
            isCancelable = true
        }
    }

    /**
     * The view must exist, so this may only be called between onCreateView and onDestroyView, or
     * the !! throws.
     */
    fun setProgress(progress: Int) {
        view!!.findViewById<ProgressBar>(R.id.progressView)?.let { progressBar ->
            progressBar.progress = progress
        }
    }

    /**
     "뒤로 가기" 버튼을 포함한 dismiss에 대한 fallback.
     */
    override fun onCancel(dialog: DialogInterface) {
        // Reports a cancel such as back press. A tap on the cancel button dismisses instead, so it
        // reports only once, through its own click handler.
        _onDismissListener?.invoke()
    }
}
