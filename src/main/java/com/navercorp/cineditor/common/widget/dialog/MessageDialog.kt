/*
 * Dialog fragment that shows a message with a confirm button, a cancel button or both, and reports
 * the outcome through a Boolean callback. The create overloads turn their arguments into a Bundle:
 * a string resource id or a literal string, cancelability, and button flags split into two
 * booleans. onViewCreated reads that Bundle back to fill the message, hide unused buttons and the
 * divider, and wire the click handlers, while onStart sizes the window. Confirm reports true, and
 * cancel or a back/outside cancel reports false.
 */
package com.navercorp.cineditor.common.widget.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.annotation.StringRes
import androidx.fragment.app.DialogFragment

import com.navercorp.cineditor.R

/**
 * 버튼이 1개 또는 2개인 경우를 지원하는 범용 Dialog 입니다.
 * - 메시지 문구는 리소스 아이디(String) 또는 입력된 문자열(String)을 받을 수 있습니다.
 * - cancelable(Boolean) 지원합니다.
 * - 버튼은 확인/취소 중 1개 또는 2개를 보여주는 경우를 지원합니다. (positiveButtonEnabled / negativeButtonEnabled
 */
class MessageDialog : DialogFragment() {

    companion object {
        /**
         * Bit flags combined with or, e.g. POSITIVE_BUTTON or NEGATIVE_BUTTON is 17, which asks
         * for both buttons.
         */
        const val POSITIVE_BUTTON = 1 shl 0
        const val NEGATIVE_BUTTON = 1 shl 4
        private const val ARGUMENT_MESSAGE_RES_ID = "messageResId"
        private const val ARGUMENT_MESSAGE = "message"
        private const val ARGUMENT_CANCELABLE = "cancelable"
        private const val ARGUMENT_POSITIVE_BUTTON_ENABLED = "positiveButtonEnabled"
        private const val ARGUMENT_NEGATIVE_BUTTON_ENABLED = "negativeButtonEnabled"

        /**
         * Resource-id variant. The message is stored under ARGUMENT_MESSAGE_RES_ID, and
         * onViewCreated resolves it because the literal-message key is absent.
         */
        fun create(
            @StringRes messageId: Int,
            buttonsToShow: Int = POSITIVE_BUTTON,
            isCancelable: Boolean = true,
            onDismissListener: ((Boolean) -> Unit)? = null
        ): MessageDialog {
            val dialog = MessageDialog()
            val args = Bundle()
            args.putInt(ARGUMENT_MESSAGE_RES_ID, messageId)
            args.putBoolean(ARGUMENT_CANCELABLE, isCancelable)
            // The infix and binds tighter than >, so this tests (buttonsToShow and 1) > 0, e.g. 17
            // and 1 = 1 gives true and 16 and 1 = 0 gives false.
            args.putBoolean(ARGUMENT_POSITIVE_BUTTON_ENABLED, buttonsToShow and POSITIVE_BUTTON > 0)
            args.putBoolean(ARGUMENT_NEGATIVE_BUTTON_ENABLED, buttonsToShow and NEGATIVE_BUTTON > 0)
            dialog.arguments = args
            // The callback is kept in a field and is not placed in the arguments Bundle.
            dialog._onDismissListener = onDismissListener

            return dialog
        }

        /**
         * String variant. Because ARGUMENT_MESSAGE is present, onViewCreated takes this text
         * instead of a resource id.
         */
        fun create(
            message: String,
            buttonsToShow: Int = POSITIVE_BUTTON,
            isCancelable: Boolean = true,
            onDismissListener: ((Boolean) -> Unit)? = null
        ): MessageDialog {
            val dialog = MessageDialog()
            val args = Bundle()
            args.putString(ARGUMENT_MESSAGE, message)
            args.putBoolean(ARGUMENT_CANCELABLE, isCancelable)
            args.putBoolean(ARGUMENT_POSITIVE_BUTTON_ENABLED, buttonsToShow and POSITIVE_BUTTON > 0)
            args.putBoolean(ARGUMENT_NEGATIVE_BUTTON_ENABLED, buttonsToShow and NEGATIVE_BUTTON > 0)
            dialog.arguments = args
            dialog._onDismissListener = onDismissListener

            return dialog
        }

    }

    /**
     * Receives true from the confirm button and false from the cancel button or a cancel of the
     * dialog.
     */
    private var _onDismissListener: ((Boolean) -> Unit)? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.cineditor_layout_message_dialog, container)
    }

    /**
     * Window size is applied in onStart, after the dialog window exists, with a transparent
     * background so the layout's own shape shows.
     */
    override fun onStart() {
        super.onStart()
        dialog?.window?.let { window ->
            window.setBackgroundDrawableResource(R.color.transparent)
            window.setLayout(
                resources.getDimensionPixelSize(R.dimen.cineditor_dialog_width),
                resources.getDimensionPixelSize(R.dimen.cineditor_message_dialog_height)
            )
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        arguments?.let { bundle ->
            if (bundle.keySet().contains(ARGUMENT_MESSAGE)) {
                view.findViewById<TextView>(R.id.messageView).text =
                    bundle.getString(ARGUMENT_MESSAGE)
            } else {
                view.findViewById<TextView>(R.id.messageView).setText(bundle.getInt(ARGUMENT_MESSAGE_RES_ID))
            }
            isCancelable = bundle.getBoolean(ARGUMENT_CANCELABLE, true)

            // Defaults match a confirm-only dialog when a key is missing.
            val positiveButtonEnabled = bundle.getBoolean(ARGUMENT_POSITIVE_BUTTON_ENABLED, true)
            val negativeButtonEnabled = bundle.getBoolean(ARGUMENT_NEGATIVE_BUTTON_ENABLED, false)

            if (positiveButtonEnabled) {
                view.findViewById<TextView>(R.id.confirmBtnView).setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        dialog?.let {
                            // dismiss() does not go through onCancel, so a button tap reports its
                            // result only once.
                            if (it.isShowing) dismiss()
                        }
                        _onDismissListener?.invoke(true)
                    }
                })
            } else {
                view.findViewById<TextView>(R.id.confirmBtnView).visibility = View.GONE
            }

            if (negativeButtonEnabled) {
                view.findViewById<TextView>(R.id.cancelBtnView).setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        dialog?.let {
                            if (it.isShowing) dismiss()
                        }
                        _onDismissListener?.invoke(false)
                    }
                })
            } else {
                view.findViewById<TextView>(R.id.cancelBtnView).visibility = View.GONE
            }

            // Button이 둘 다 있는 경우가 아니면 구분선이 필요 없음.
            if (!(positiveButtonEnabled && negativeButtonEnabled)) {
                view.findViewById<View>(R.id.messageDivider).visibility = View.GONE
                // With one visible button it takes the background for a lone button. If neither
                // flag is set, the else branch still styles the hidden cancel button.
                if (positiveButtonEnabled) {
                    view.findViewById<TextView>(R.id.confirmBtnView).setBackgroundResource(
                        R.drawable.cineditor_selector_message_dialog_onlyone_btn_background
                    )
                } else {
                    view.findViewById<TextView>(R.id.cancelBtnView).setBackgroundResource(
                        R.drawable.cineditor_selector_message_dialog_onlyone_btn_background
                    )
                }
            }
        }
    }

    /**
     "뒤로 가기" 버튼을 포함한 dismiss에 대한 fallback.
     */
    override fun onCancel(dialog: DialogInterface) {
        // Reached on a cancel such as back press or outside touch (only while isCancelable), and
        // always reports false.
        _onDismissListener?.invoke(false)
    }
}
