/*
 * Builds a drop-down menu for a simple-login account id whose only action is deletion. The dismiss
 * listener is attached first, and the popup is set up during construction. A click sends its
 * NidNClicks code, dismisses the popup (which fires the caller's OnDismissListener), then asks the
 * callback to delete the id.
 */
package com.navercorp.nid.login.popup

import android.app.Activity
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.appcompat.content.res.AppCompatResources
import com.navercorp.nid.login.R
import com.navercorp.nid.login.callback.NidSimpleIdCallback
import com.navercorp.nid.login.databinding.NidSimpleItemLogoutPopupBinding
import com.navercorp.nid.nclicks.NClickCode
import com.navercorp.nid.nclicks.NidNClicks
import com.navercorp.nid.utils.show

class NidSimpleLogoutPopup(
    val activity: Activity,
    val id: String,
    val simpleIdCallback: NidSimpleIdCallback,
    popupWindowListener: PopupWindow.OnDismissListener
) {
    private val binding: NidSimpleItemLogoutPopupBinding = NidSimpleItemLogoutPopupBinding.inflate(LayoutInflater.from(activity))

    /**
     * Setup runs inside apply while the property initializes, after binding has been inflated.
     */
    private val popupWindow = PopupWindow(activity).apply {
        setOnDismissListener(popupWindowListener)

        setupViews()
    }

    private fun PopupWindow.setupViews() {
        contentView = binding.root
        // Same 145dp width as the login popup; height wraps the single row.
        width = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 145f, activity.resources.displayMetrics).toInt()
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        isFocusable = true
        isTouchable = true

        // A transparent background leaves only the inflated layout visible.
        setBackgroundDrawable(AppCompatResources.getDrawable(binding.root.context, R.color.transparent))
        binding.viewDeleteId.setOnClickListener { onDeleteIdClick(this@NidSimpleLogoutPopup) }
    }

    fun showAsDropDown(anchor: View) {
        // The 119dp left shift matches the login popup, so both menus line up against the same
        // anchor.
        val offset = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, -119f, activity.resources.displayMetrics).toInt()
        popupWindow.show(anchor, offset, 0)
    }

    companion object {
        const val TAG = "NidSimpleLogoutPopup"

        private fun onDeleteIdClick(simpleLogoutPopup: NidSimpleLogoutPopup) {
            NidNClicks.send(NClickCode.SSO_ACCOUNT_DELETE)

            simpleLogoutPopup.popupWindow.dismiss()
            // false here, where the login popup passes true, is the only difference between the
            // two delete calls.
            simpleLogoutPopup.simpleIdCallback.delete(simpleLogoutPopup.id, false)
        }
    }
}
