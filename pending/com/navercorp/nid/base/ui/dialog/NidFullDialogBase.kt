/*
 * Makes a dialog fragment whose dialog fills the screen with a transparent, undimmed window and
 * sends the system back gesture to an overridable hook. onCreateDialog builds a ComponentDialog
 * and registers the back callback, and onViewCreated then sizes and styles its window. The nested
 * DismissCallback is a Parcelable with no fields, so it can be put in a Bundle, and subclasses
 * override onDismiss.
 */
package com.navercorp.nid.base.ui.dialog

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.activity.ComponentDialog
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.DialogFragment

open class NidFullDialogBase: DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return ComponentDialog(requireContext(), theme).apply {
            // The callback is enabled from the start and tied to the dialog's lifecycle, so back
            // presses no longer dismiss the dialog by default; closing is left to
            // onBackButtonPressed.
            onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    onBackButtonPressed()
                }
            })
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // dialog can be null here, and then the window is left unchanged.
        dialog?.window?.run {
            setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        }
    }

    open fun onBackButtonPressed() { }

    open class DismissCallback : Parcelable {
        constructor()
        override fun describeContents(): Int = 0
        /**
         * Nothing is written, so createFromParcel always rebuilds a plain DismissCallback, and a
         * subclass's onDismiss override is not restored.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) = Unit
        constructor(parcelIn: Parcel) : this()

        open fun onDismiss() { }

        companion object CREATOR : Parcelable.Creator<DismissCallback> {
            override fun createFromParcel(source: Parcel): DismissCallback =
                DismissCallback(source)

            override fun newArray(size: Int): Array<DismissCallback?> = arrayOfNulls(size)
        }
    }
}
