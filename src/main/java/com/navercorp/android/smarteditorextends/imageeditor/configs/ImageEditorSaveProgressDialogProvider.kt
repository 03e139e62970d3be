/*
 * Holds a replaceable factory for save progress dialogs. By default, newInstance returns a new
 * DefaultSaveProgressDialog each time. init, the only path past the private setter, installs
 * another factory.
 */
package com.navercorp.android.smarteditorextends.imageeditor.configs

import com.navercorp.android.smarteditorextends.imageeditor.view.dialog.DefaultSaveProgressDialog
import com.navercorp.android.smarteditorextends.imageeditor.view.dialog.SaveProgressDialog
import kotlin.jvm.JvmStatic

object ImageEditorSaveProgressDialogProvider {
    interface DialogFactory {
        fun newInstance(): SaveProgressDialog
    }

    @JvmStatic
    var dialogFactory: DialogFactory = object : DialogFactory {
        override fun newInstance(): SaveProgressDialog = DefaultSaveProgressDialog()
    }
        private set

    @JvmStatic
    fun init(dialogFactory: DialogFactory) {
        this.dialogFactory = dialogFactory
    }
}
