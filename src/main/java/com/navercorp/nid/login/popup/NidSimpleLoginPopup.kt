/*
 * Builds a drop-down menu for one simple-login account id. It offers logout, account deletion and,
 * unless NidLoginManager reports a group id, a one-time number screen. Each handler sends its
 * NidNClicks code, dismisses the popup (which fires the caller's OnDismissListener), and then
 * starts its action. Setup happens during construction; showAsDropDown only displays it.
 */
package com.navercorp.nid.login.popup

import android.app.Activity
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.appcompat.content.res.AppCompatResources
import com.navercorp.nid.login.NLoginGlobalUIManager
import com.navercorp.nid.login.NidLoginManager
import com.navercorp.nid.login.R
import com.navercorp.nid.login.callback.LogoutEventCallback
import com.navercorp.nid.login.callback.NidSimpleIdCallback
import com.navercorp.nid.login.databinding.NidSimpleItemLoginPopupBinding
import com.navercorp.nid.nclicks.NClickCode
import com.navercorp.nid.nclicks.NidNClicks
import com.navercorp.nid.utils.show

class NidSimpleLoginPopup(
    val activity: Activity,
    val id: String,
    val simpleIdCallback: NidSimpleIdCallback,
    private val logoutCallback: LogoutEventCallback,
    popupWindowListener: PopupWindow.OnDismissListener
) {
    private val binding: NidSimpleItemLoginPopupBinding = NidSimpleItemLoginPopupBinding.inflate(LayoutInflater.from(activity))

    /**
     * The dismiss listener is attached before any click wiring, so every dismiss in the handlers
     * below reaches it.
     */
    private val popupWindow = PopupWindow(activity).apply {
        setOnDismissListener(popupWindowListener)

        setupViews()
    }

    private fun PopupWindow.setupViews() {
        contentView = binding.root
        // Fixed 145dp width; height follows the number of visible rows.
        width = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 145f, activity.resources.displayMetrics).toInt()
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        isFocusable = true
        isTouchable = true

        setBackgroundDrawable(AppCompatResources.getDrawable(binding.root.context, R.color.transparent))
        binding.viewLogout.setOnClickListener { onLogoutClick(this@NidSimpleLoginPopup) }
        binding.viewDeleteId.setOnClickListener { onDeleteIdClick(this@NidSimpleLoginPopup) }

        // For a group id the one-time number row is hidden and gets no click listener. Otherwise
        // it is shown and wired.
        if (NidLoginManager.isGroupId()) {
            binding.viewOtn.visibility = View.GONE
        } else {
            binding.viewOtn.visibility = View.VISIBLE
            binding.viewOtn.setOnClickListener { onOneTimeNumberClick(this@NidSimpleLoginPopup) }
        }
    }

    fun showAsDropDown(anchor: View) {
        // Shifts the popup 119dp left. With its 145dp width, the right edge lands 26dp right of
        // the anchor's left edge.
        val offset = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, -119f, activity.resources.displayMetrics).toInt()

        // Uses the project's show extension with this x offset and a y offset of 0.
        popupWindow.show(anchor, offset, 0)
    }

    companion object {
        const val TAG = "NidSimpleLoginPopup"

        private fun onLogoutClick(simpleLoginPopup: NidSimpleLoginPopup) {
            NidNClicks.send(NClickCode.SSO_SIGN_OUT)

            simpleLoginPopup.popupWindow.dismiss()
            // The popup's activity and the logoutCallback supplied by the caller are handed to
            // NidLoginManager after the popup closes.
            NidLoginManager.nonBlockingLogout(simpleLoginPopup.activity, true, simpleLoginPopup.logoutCallback)
        }

        private fun onDeleteIdClick(simpleLoginPopup: NidSimpleLoginPopup) {
            NidNClicks.send(NClickCode.SSO_ACCOUNT_DELETE)

            simpleLoginPopup.popupWindow.dismiss()
            // Passes true where the logout popup passes false for the same delete call.
            simpleLoginPopup.simpleIdCallback.delete(simpleLoginPopup.id, true)
        }

        private fun onOneTimeNumberClick(simpleLoginPopup: NidSimpleLoginPopup) {
            NidNClicks.send(NClickCode.SSO_ONE_TIME_NUMBER)

            simpleLoginPopup.popupWindow.dismiss()
            // The one-time number screen is started from the popup's own activity.
            NLoginGlobalUIManager.startOtnViewActivity(simpleLoginPopup.activity)
        }
    }
}
