/*
 * Makes a bottom sheet's dialog window resize for the soft keyboard, returning silently if the
 * dialog, its window or the fragment view is missing.
 */
package com.navercorp.nid.login.ext

import android.view.WindowManager
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

internal fun BottomSheetDialogFragment.softInputMethod() {
    val dialog = this.dialog ?: return
    val window = dialog.window ?: return
    val view = this.view ?: return
    window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
}
