/*
 * Builds and shows a small focusable popup menu for one saved login id, picking one of three
 * layouts by Type and sending each tapped item back through a Callback. The constructor inflates
 * the layout, wires the click listeners and installs the content view, and showAsDropDown must
 * then be called to display it. Every item handler dismisses the window before calling its own
 * action. Because the dismiss listener runs during that dismiss, Callback.onDismiss reaches the
 * owner ahead of the item's callback.
 */
package com.navercorp.nid.login.ui.popup

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.PopupWindow

import androidx.appcompat.content.res.AppCompatResources
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible

import com.navercorp.nid.login.NaverLoginSdk
import com.navercorp.nid.login.R
import com.navercorp.nid.login.databinding.NidSimpleMenuLoginPopupWindowBinding
import com.navercorp.nid.login.databinding.NidSimpleMenuLogoutPopupWindowBinding
import com.navercorp.nid.login.databinding.NidSimpleMenuNonTokenPopupWindowBinding
import com.navercorp.nid.login.domain.vo.NidSimpleLoginId
import com.navercorp.nid.utils.DimensionUtil

internal class NidSimpleMenuPopupWindow(
    val context: Context,
    val type: Type,
    val simpleLoginId: NidSimpleLoginId,
    val callback: Callback,
) {

    private val popupWindow: PopupWindow

    init {
        popupWindow = PopupWindow(context)
        // The width is 126 + 30 = 156 dp, converted to pixels for the current display.
        popupWindow.width = DimensionUtil.dpToPx(126f + 30f)
        popupWindow.isFocusable = true
        popupWindow.isTouchable = true
        // This runs for every close, whether an item handler below closes the window or it closes
        // some other way, so onDismiss is reported once per close.
        popupWindow.setOnDismissListener { onDismissed() }

        // LOGIN offers logout, delete and one option entry. NON_TOKEN has logout and the option
        // entry but no delete. LOGOUT offers only delete.
        val popupView: ConstraintLayout = when (type) {
            Type.LOGIN -> {
                val binding = NidSimpleMenuLoginPopupWindowBinding.inflate(LayoutInflater.from(context))

                binding.logout.setOnClickListener { onLogoutClicked(it) }
                binding.delete.setOnClickListener { onDeleteClicked(it) }

                // Only one of otn or account is made visible here, and the shared option view's
                // click handler is matched to whichever one is shown.
                if (isNaverAppService()) {
                    binding.otn.isVisible = true
                    binding.option.setOnClickListener { onOtnClicked(it) }
                } else {
                    binding.account.isVisible = true
                    binding.option.setOnClickListener { onAccountClicked(it) }
                }

                // Each branch installs the same transparent background before returning its root
                // to be used as the content view.
                popupWindow.setBackgroundDrawable(AppCompatResources.getDrawable(binding.root.context, R.color.transparent))

                binding.root
            }
            Type.NON_TOKEN -> {
                val binding = NidSimpleMenuNonTokenPopupWindowBinding.inflate(LayoutInflater.from(context))

                binding.logout.setOnClickListener { onNonTokenLogoutClicked(it) }

                if (isNaverAppService()) {
                    binding.otn.isVisible = true
                    binding.option.setOnClickListener { onNonTokenOtnClicked(it) }
                } else {
                    binding.account.isVisible = true
                    binding.option.setOnClickListener { onNonTokenAccountClicked(it) }
                }

                popupWindow.setBackgroundDrawable(AppCompatResources.getDrawable(binding.root.context, R.color.transparent))

                binding.root
            }
            Type.LOGOUT -> {
                val binding = NidSimpleMenuLogoutPopupWindowBinding.inflate(LayoutInflater.from(context))
                binding.delete.setOnClickListener { onLogoutDeleteClicked(it) }
                popupWindow.setBackgroundDrawable(AppCompatResources.getDrawable(binding.root.context, R.color.transparent))
                binding.root
            }
        }

        popupWindow.contentView = popupView
    }

    private fun onDismissed() {
        callback.onDismiss()
    }

    private fun onLogoutClicked(view: View) {
        popupWindow.dismiss()

        callback.onClickLogout()
    }

    /**
     * This is true only when the SDK's service code equals that exact literal, and it decides
     * between the OTN entry and the account entry in the LOGIN and NON_TOKEN menus.
     */
    private fun isNaverAppService(): Boolean {
        return NaverLoginSdk.serviceCode == "naverapp"
    }

    /**
     * It passes the id this popup was built for, so the receiver knows which saved entry to act
     * on.
     */
    private fun onDeleteClicked(view: View) {
        popupWindow.dismiss()

        callback.onClickDelete(simpleLoginId)
    }

    private fun onOtnClicked(view: View) {
        popupWindow.dismiss()

        callback.onClickOTN()
    }

    private fun onAccountClicked(view: View) {
        popupWindow.dismiss()

        callback.onClickAccount(simpleLoginId)
    }

    private fun onNonTokenLogoutClicked(view: View) {
        popupWindow.dismiss()

        callback.onClickLogout()
    }

    private fun onNonTokenOtnClicked(view: View) {
        popupWindow.dismiss()

        callback.onClickOTN()
    }

    private fun onNonTokenAccountClicked(view: View) {
        popupWindow.dismiss()

        callback.onClickAccount(simpleLoginId)
    }

    private fun onLogoutDeleteClicked(view: View) {
        popupWindow.dismiss()

        callback.onClickDelete(simpleLoginId)
    }

    fun showAsDropDown(anchor: View) {
        // Shown at an absolute screen position just below the anchor, shifted to the left
        val offsetX = -DimensionUtil.dpToPx(112f)
        // Adding the anchor's height puts the popup's top edge 9.5 dp below the anchor's bottom
        // edge, not below its top.
        val offsetY = DimensionUtil.dpToPx(9.5f) + anchor.height
        val location = IntArray(2).also { anchor.getLocationOnScreen(it) }
        // For example, at density 2 an anchor at screen position (600, 300) that is 80 px tall
        // gives x = 600 - 224 = 376 and y = 300 + 80 + 19 = 399.
        val x = location[0] + offsetX
        val y = location[1] + offsetY

        popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, x, y)
    }

    enum class Type {
        LOGIN,
        NON_TOKEN,
        LOGOUT
    }

    /**
     * The owner implements this. Every item callback follows a dismiss. onDismiss also fires when
     * the window closes without any item being chosen.
     */
    interface Callback {
        fun onClickLogout()
        fun onClickOTN()
        fun onClickAccount(simpleLoginId: NidSimpleLoginId)
        fun onClickDelete(simpleLoginId: NidSimpleLoginId)
        fun onDismiss()
    }
}
