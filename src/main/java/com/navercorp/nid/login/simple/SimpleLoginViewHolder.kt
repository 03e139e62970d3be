/*
 * Binds one stored login ID into a RecyclerView row, with two modes. The four-argument bind sets
 * the row background, the icon and the click handlers from three checks: whether the ID is a
 * shared login ID, whether anyone is logged in, and whether the row is the effective ID. Icon taps
 * open one of three dropdown popups anchored at viewIcon. Each popup logs an NClicks event and
 * switches the more icon to its "on" drawable, and a dismiss listener switches it back. The
 * three-argument bind is a fixed login/delete mode whose click codes depend on whether the host is
 * NidLoginActivity. Holders are recycled, so every bind path sets the background and icon state
 * again.
 */
package com.navercorp.nid.login.simple

import android.app.Activity
import android.view.View
import android.widget.PopupWindow
import androidx.appcompat.content.res.AppCompatResources
import androidx.recyclerview.widget.RecyclerView
import com.navercorp.nid.NidAppContext
import com.navercorp.nid.account.NidAccountManager
import com.navercorp.nid.login.NidLoginManager
import com.navercorp.nid.login.R
import com.navercorp.nid.login.callback.LogoutEventCallback
import com.navercorp.nid.login.callback.NidSimpleIdCallback
import com.navercorp.nid.login.databinding.NidSimpleLoginItemBinding
import com.navercorp.nid.login.normal.NidLoginActivity
import com.navercorp.nid.login.popup.NidSimpleLoginPopup
import com.navercorp.nid.login.popup.NidSimpleLogoutPopup
import com.navercorp.nid.login.popup.NidSimpleNonTokenPopup
import com.navercorp.nid.nclicks.NClickCode
import com.navercorp.nid.nclicks.NidNClicks

class SimpleLoginViewHolder(private val binding: NidSimpleLoginItemBinding) :
    RecyclerView.ViewHolder(binding.root) {

    /**
     * Logs the SSO account-list event, then hands the row's ID to the callback to log in.
     */
    private fun loginItemClick(
        callback: NidSimpleIdCallback,
        item: String,
        view: View
    ) {
        NidNClicks.send(NClickCode.SSO_ACCOUNT_LIST)
        callback.login(item)
    }

    /**
     * Used as the popup dismiss action, so the icon goes back to its normal drawable once any
     * popup closes.
     */
    private fun resetMoreIcon(holder: SimpleLoginViewHolder) {
        holder.binding.iconMore.setImageResource(R.drawable.simple_item_menu)
    }

    /**
     * Opened for a non-shared ID that is the current effective ID. This popup gets only the logout
     * callback, not the ID callback.
     */
    private fun showNonTokenPopup(
        holder: SimpleLoginViewHolder,
        activity: Activity,
        id: String,
        logoutEventCallback: LogoutEventCallback,
        popupWindowsListener: PopupWindow.OnDismissListener,
        view: View
    ) {
        NidNClicks.send(NClickCode.SSO_MORE)
        holder.binding.iconMore.setImageResource(R.drawable.simple_item_menu_on)
        val popupWindow = NidSimpleNonTokenPopup(
            activity,
            id,
            logoutEventCallback,
            popupWindowsListener
        )
        popupWindow.showAsDropDown(holder.binding.viewIcon)
    }

    /**
     * Opened for a shared ID that is currently logged in. This popup gets both the ID callback and
     * the logout callback.
     */
    private fun showLoginPopup(
        holder: SimpleLoginViewHolder,
        activity: Activity,
        id: String,
        callback: NidSimpleIdCallback,
        logoutEventCallback: LogoutEventCallback,
        popupWindowsListener: PopupWindow.OnDismissListener,
        view: View
    ) {
        NidNClicks.send(NClickCode.SSO_MORE)
        holder.binding.iconMore.setImageResource(R.drawable.simple_item_menu_on)
        val popupWindow = NidSimpleLoginPopup(
            activity,
            id,
            callback,
            logoutEventCallback,
            popupWindowsListener
        )
        popupWindow.showAsDropDown(holder.binding.viewIcon)
    }

    /**
     * Opened for a shared ID that is not the current login. This popup gets only the ID callback.
     */
    private fun showLogoutPopup(
        holder: SimpleLoginViewHolder,
        activity: Activity,
        id: String,
        callback: NidSimpleIdCallback,
        popupWindowsListener: PopupWindow.OnDismissListener,
        view: View
    ) {
        NidNClicks.send(NClickCode.SSO_MORE)
        holder.binding.iconMore.setImageResource(R.drawable.simple_item_menu_on)
        val popupWindow = NidSimpleLogoutPopup(
            activity,
            id,
            callback,
            popupWindowsListener
        )
        popupWindow.showAsDropDown(holder.binding.viewIcon)
    }

    /**
     * Only logs an event and shows a toast with the ID put into the string resource. No login is
     * attempted for the account already in use.
     */
    private fun showAlreadyLoggedInToast(id: String, view: View) {
        NidNClicks.send(NClickCode.SSO_ACCOUNT_LIST)
        NidAppContext.toast(
            String.format(
                NidAppContext.getString(R.string.nid_simple_login_popup_already_login),
                id
            )
        )
    }

    fun bind(
        activity: Activity,
        item: String,
        simpleIdCallback: NidSimpleIdCallback,
        logoutCallback: LogoutEventCallback
    ) {
        binding.textId.text = item
        // The more/delete icon and the content description depend only on login state, not on
        // which item this row holds.
        if (NidLoginManager.isLoggedIn()) {
            binding.iconMore.visibility = View.VISIBLE
            binding.iconDelete.visibility = View.GONE
            binding.viewIcon.contentDescription = "더보기 버튼"
        } else {
            binding.iconMore.visibility = View.GONE
            binding.iconDelete.visibility = View.VISIBLE
            binding.viewIcon.contentDescription = "아이디 삭제 버튼"
        }

        // One listener is made per bind, and it captures this holder, so a dismiss always resets
        // this row's icon.
        val popupWindowsListener = PopupWindow.OnDismissListener {
            resetMoreIcon(this)
        }

        // Set back to visible first because an earlier bind of this recycled holder may have
        // hidden it.
        binding.viewIcon.visibility = View.VISIBLE
        if (!NidAccountManager.isSharedLoginId(item)) {
            // Clears handlers left by an earlier bind. The row tap stays cleared in every
            // non-shared case.
            binding.itemLayout.setOnClickListener(null)
            binding.viewIcon.setOnClickListener(null)
            if (NidLoginManager.isLoggedIn()) {
                // Example: logged in as "a" with non-shared rows "a" and "b". Row "a" gets the
                // login background and an icon that opens the popup. Row "b" gets the logout
                // background and no icon.
                if (item == NidLoginManager.getEffectiveId()) {
                    binding.itemLayout.background =
                        AppCompatResources.getDrawable(
                            activity,
                            R.drawable.nid_simple_login_item_login_background
                        )
                    binding.viewIcon.setOnClickListener {
                        showNonTokenPopup(
                            this,
                            activity,
                            item,
                            logoutCallback,
                            popupWindowsListener,
                            it
                        )
                    }
                } else {
                    binding.itemLayout.background =
                        AppCompatResources.getDrawable(
                            activity,
                            R.drawable.nid_simple_login_item_logout_background
                        )
                    binding.viewIcon.visibility = View.GONE
                }
            } else {
                // With nobody logged in, a non-shared row shows only the ID and reacts to no taps.
                binding.itemLayout.background =
                    AppCompatResources.getDrawable(
                        activity,
                        R.drawable.nid_simple_login_item_logout_background
                    )
                binding.viewIcon.visibility = View.GONE
            }
        } else {
            // The row for the shared ID in use: the icon opens the login popup, and a row tap only
            // shows the toast.
            if (NidLoginManager.isLoggedIn() && item == NidLoginManager.getEffectiveId()) {
                binding.itemLayout.background =
                    AppCompatResources.getDrawable(
                        activity,
                        R.drawable.nid_simple_login_item_login_background
                    )
                binding.viewIcon.setOnClickListener {
                    showLoginPopup(
                        this,
                        activity,
                        item,
                        simpleIdCallback,
                        logoutCallback,
                        popupWindowsListener,
                        it
                    )
                }
                binding.itemLayout.setOnClickListener {
                    showAlreadyLoggedInToast(item, it)
                }
            } else {
                // Any other shared ID, including all of them when nobody is logged in: the icon
                // opens the logout popup, and a row tap starts a login with that ID.
                binding.itemLayout.background =
                    AppCompatResources.getDrawable(
                        activity,
                        R.drawable.nid_simple_login_item_logout_background
                    )
                binding.viewIcon.setOnClickListener {
                    showLogoutPopup(this, activity, item, simpleIdCallback, popupWindowsListener, it)
                }
                binding.itemLayout.setOnClickListener {
                    loginItemClick(simpleIdCallback, item, it)
                }

            }
        }
    }

    private fun onSsiLoginClick(isLoginIntent:Boolean, callback: NidSimpleIdCallback, id: String, view: View){
        // The SSI event code is used when bound inside NidLoginActivity, otherwise the SSO code.
        NidNClicks.send(if(isLoginIntent) NClickCode.SSI_ACCOUNT_LIST else NClickCode.SSO_ACCOUNT_LIST)
        callback.login(id)
    }

    private fun deleteItemClick(isLoginIntent: Boolean, callback: NidSimpleIdCallback, id: String, view: View){
        NidNClicks.send(if(isLoginIntent) NClickCode.SSI_ACCOUNT_DELETE else NClickCode.SSO_ACCOUNT_DELETE)
        // Same choice of SSI or SSO code as onSsiLoginClick, then asks the callback to delete the
        // ID with false as its second argument.
        callback.delete(id, false)
    }

    /**
     * Fixed mode: the delete icon and the logout background are always used. Tapping the row logs
     * in and tapping the icon deletes.
     */
    fun bind(activity: Activity,item: String, simpleIdCallback: NidSimpleIdCallback){
        binding.textId.text = item
        binding.iconMore.visibility = View.GONE
        binding.iconDelete.visibility = View.VISIBLE
        binding.viewIcon.contentDescription = "아이디 삭제 버튼"
        binding.viewIcon.visibility = View.VISIBLE
        // Non-shared IDs get no visible delete icon, though the icon's click listener is still set
        // below.
        if(!NidAccountManager.isSharedLoginId(item)){
            binding.viewIcon.visibility = View.GONE
        }
        binding.itemLayout.background =
            AppCompatResources.getDrawable(
                activity,
                R.drawable.nid_simple_login_item_logout_background
            )
        // Worked out once per bind and captured by both listeners, so each tap reports the same
        // host type.
        val isLoginActivity = (activity is NidLoginActivity)
        binding.itemLayout.setOnClickListener {
            onSsiLoginClick(isLoginActivity, simpleIdCallback, item, it)
        }
        binding.viewIcon.setOnClickListener {
            deleteItemClick(isLoginActivity, simpleIdCallback, item, it)
        }
    }

    companion object {
        const val TAG = "SimpleLoginViewHolder"
    }
}
