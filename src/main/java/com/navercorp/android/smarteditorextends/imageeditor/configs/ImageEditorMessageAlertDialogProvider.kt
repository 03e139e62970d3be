/*
 * Holds a replaceable factory for message alert dialogs. The default factory builds a new
 * DefaultMessageAlertDialog on each newInstance call. init swaps in an app-supplied factory. The
 * setter is private, so init is the only way to change it.
 */
package com.navercorp.android.smarteditorextends.imageeditor.configs

import com.navercorp.android.smarteditorextends.imageeditor.view.dialog.DefaultMessageAlertDialog
import com.navercorp.android.smarteditorextends.imageeditor.view.dialog.MessageAlertDialog
import kotlin.jvm.JvmStatic

object ImageEditorMessageAlertDialogProvider {
    interface DialogFactory {
        fun newInstance(): MessageAlertDialog
    }

    @JvmStatic
    var dialogFactory: DialogFactory = object : DialogFactory {
        override fun newInstance(): MessageAlertDialog {
            return DefaultMessageAlertDialog()
        }
    }
        private set

    @JvmStatic
    fun init(dialogFactory: DialogFactory) {
        this.dialogFactory = dialogFactory
    }
}
