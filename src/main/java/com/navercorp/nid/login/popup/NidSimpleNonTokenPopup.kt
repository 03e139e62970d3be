/*
 * Popup menu for a signed-in id with no simple-login token. The constructor inflates its layout
 * and configures the PopupWindow: 145dp wide, wrap-content tall, focusable, with a transparent
 * background. The logout row sends a click statistic, dismisses the popup (which fires
 * popupWindowListener) and then starts a non-blocking logout with logoutCallback. showAsDropDown
 * places it against an anchor.
 */
package com.navercorp.nid.login.popup

import android.app.Activity
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.appcompat.content.res.AppCompatResources
import com.navercorp.nid.login.NidLoginManager
import com.navercorp.nid.login.R
import com.navercorp.nid.login.callback.LogoutEventCallback
import com.navercorp.nid.login.databinding.NidSimpleItemNonTokenPopupBinding
import com.navercorp.nid.nclicks.NClickCode
import com.navercorp.nid.nclicks.NidNClicks
import com.navercorp.nid.utils.show

/**
 * Menu of the signed-in id that keeps no simple-login token: logout is its only entry.
 */
class NidSimpleNonTokenPopup(
    val activity: Activity,
    val id: String,
    val logoutCallback: LogoutEventCallback?,
    popupWindowListener: PopupWindow.OnDismissListener
) {
    private val binding = NidSimpleItemNonTokenPopupBinding.inflate(LayoutInflater.from(activity))

    private val popupWindow = PopupWindow(activity).apply {
        setOnDismissListener(popupWindowListener)
        contentView = binding.root
        width = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 145f, activity.resources.displayMetrics).toInt()
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        isFocusable = true
        isTouchable = true
        setBackgroundDrawable(AppCompatResources.getDrawable(binding.root.context, R.color.transparent))
        binding.viewLogout.setOnClickListener {
            NidNClicks.send(NClickCode.SSO_SIGN_OUT)
            // Dismiss comes before the logout call, so the dismiss listener runs before the logout
            // starts.
            dismiss()
            NidLoginManager.nonBlockingLogout(activity, true, logoutCallback)
        }
    }

    fun showAsDropDown(anchor: View) {
        // A negative 119dp offset, converted to pixels for the current screen density, moves the
        // popup that far toward the anchor's left edge.
        val offset = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, -119f, activity.resources.displayMetrics).toInt()
        popupWindow.show(anchor, offset, 0)
    }
}
