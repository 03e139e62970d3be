/*
 * Binds one saved login id into a list row, choosing the row's background, icons and tap behaviour
 * from whether the SDK has a session and whether this id reports itself logged in. bind wraps the
 * owner's callback so that closing a popup restores the idle menu icon. Each menu-click helper
 * sets the active icon before opening a NidSimpleMenuPopupWindow of the matching Type. Every
 * branch of bind sets the logged icon, delete and menu visibility and replaces the row's click
 * listener, so a recycled holder keeps nothing from its previous item.
 */
package com.navercorp.nid.login.ui.viewholder

import android.content.Context
import android.view.View

import androidx.appcompat.content.res.AppCompatResources
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView

import com.navercorp.nid.login.NidLoginManager
import com.navercorp.nid.login.R
import com.navercorp.nid.login.databinding.NidSimpleLoginIdItemViewBinding
import com.navercorp.nid.login.domain.vo.NidSimpleLoginId
import com.navercorp.nid.login.ui.popup.NidSimpleMenuPopupWindow
import com.navercorp.nid.nclicks.NidNClicks

internal class NidSimpleLoginIdViewHolder(val binding: NidSimpleLoginIdItemViewBinding) : RecyclerView.ViewHolder(binding.root) {

    private fun onLoginMenuClicked(context: Context, simpleLoginId: NidSimpleLoginId, popupCallback: NidSimpleMenuPopupWindow.Callback, view: View) {
        // All three menu helpers send this same event name before a popup opens.
        NidNClicks.send("modalsso.kebabmenu")

        // The icon switches to its active state here and returns to idle only through
        // popupCallback.onDismiss, so the popup must receive popupCallback rather than the raw
        // callback.
        binding.menu.background = AppCompatResources.getDrawable(context, R.drawable.icon_menu_account_on)
        NidSimpleMenuPopupWindow(
            context = context,
            type = NidSimpleMenuPopupWindow.Type.LOGIN,
            simpleLoginId = simpleLoginId,
            callback = popupCallback,
        ).showAsDropDown(view)
    }

    /**
     * This works like onLoginMenuClicked but opens the NON_TOKEN menu, which has no delete entry,
     * for a logged-in id without a simple-login token.
     */
    private fun onNonTokenMenuClicked(context: Context, simpleLoginId: NidSimpleLoginId, popupCallback: NidSimpleMenuPopupWindow.Callback, view: View) {
        NidNClicks.send("modalsso.kebabmenu")

        binding.menu.background = AppCompatResources.getDrawable(context, R.drawable.icon_menu_account_on)
        NidSimpleMenuPopupWindow(
            context = context,
            type = NidSimpleMenuPopupWindow.Type.NON_TOKEN,
            simpleLoginId = simpleLoginId,
            callback = popupCallback,
        ).showAsDropDown(view)
    }

    /**
     * popupCallback goes to the popup so that dismissing it resets the icon. The raw callback is
     * used for the direct delete, where no popup opens and the icon never changed.
     */
    private fun onLogoutMenuClicked(context: Context, simpleLoginId: NidSimpleLoginId, popupCallback: NidSimpleMenuPopupWindow.Callback, callback: NidSimpleMenuPopupWindow.Callback, view: View) {
        // bind makes the menu visible only while the SDK has a session. Without one, a tap deletes
        // the id at once and no menu appears.
        if (binding.menu.isVisible) {
            NidNClicks.send("modalsso.kebabmenu")

            binding.menu.background = AppCompatResources.getDrawable(context, R.drawable.icon_menu_account_on)

            NidSimpleMenuPopupWindow(
                context = context,
                type = NidSimpleMenuPopupWindow.Type.LOGOUT,
                simpleLoginId = simpleLoginId,
                callback = popupCallback,
            ).showAsDropDown(view)
        } else {
            callback.onClickDelete(simpleLoginId)
        }
    }

    fun bind(simpleLoginId: NidSimpleLoginId, callback: NidSimpleMenuPopupWindow.Callback) {
        val context = binding.root.context

        // Every event is forwarded unchanged, and the only addition is the icon reset after
        // onDismiss.
        val popupCallback = object : NidSimpleMenuPopupWindow.Callback {

            override fun onClickLogout() {
                callback.onClickLogout()
            }

            override fun onClickOTN() {
                callback.onClickOTN()
            }

            override fun onClickAccount(simpleLoginId: NidSimpleLoginId) {
                callback.onClickAccount(simpleLoginId)
            }

            override fun onClickDelete(simpleLoginId: NidSimpleLoginId) {
                callback.onClickDelete(simpleLoginId)
            }

            override fun onDismiss() {
                callback.onDismiss()

                binding.menu.background = AppCompatResources.getDrawable(context, R.drawable.icon_menu_account)
            }
        }

        binding.idText.text = simpleLoginId.fullId

        // Both checks must pass. An id that is saved while some session exists but that does not
        // report itself logged in falls to the else branch.
        if (NidLoginManager.isLoggedIn() && simpleLoginId.isLoggedIn()) {
            binding.layout.background = AppCompatResources.getDrawable(context, R.drawable.nid_simple_login_id_item_background_logged_in)
            binding.loggedIcon.isVisible = true
            // isInvisible keeps the delete view's space in the layout, so the row does not shift
            // between states.
            binding.delete.isInvisible = true
            binding.menu.isVisible = true

            // With a token the LOGIN menu includes delete. Without a token the NON_TOKEN menu
            // leaves delete out.
            if (simpleLoginId.hasSimpleLoginToken) {
                binding.buttonLayout.setOnClickListener { view ->
                    onLoginMenuClicked(context, simpleLoginId, popupCallback, view)
                }
            } else {
                binding.buttonLayout.setOnClickListener { view ->
                    onNonTokenMenuClicked(context, simpleLoginId, popupCallback, view)
                }
            }
        } else {
            binding.layout.background = AppCompatResources.getDrawable(context, R.drawable.nid_simple_login_id_item_background_logged_out)
            binding.loggedIcon.isInvisible = true

            // While a session exists, a logged-out id gets the menu and its LOGOUT popup. With no
            // session, the delete view shows and the menu is hidden, and onLogoutMenuClicked
            // checks that state.
            if (NidLoginManager.isLoggedIn()) {
                binding.delete.isInvisible = true
                binding.menu.isVisible = true
            } else {
                binding.delete.isVisible = true
                binding.menu.isInvisible = true
            }

            binding.buttonLayout.setOnClickListener { view ->
                onLogoutMenuClicked(context, simpleLoginId, popupCallback, callback, view)
            }
        }
    }
}
