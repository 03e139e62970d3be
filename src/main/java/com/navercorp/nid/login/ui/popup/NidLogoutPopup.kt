/*
 * Logout confirmation dialog where the user picks plain logout or one of two protective deletions,
 * for the current ID or for all registered IDs. The content view is inflated once and set into a
 * custom popup. After a network check, its positive button reports whichever option is checked,
 * and its negative button reports cancel. The radio views are kept exclusive by hand: logout and
 * openDelete form one pair, and deleteCurrentId and deleteAllId form a second pair inside
 * deleteView, which is shown only while openDelete is selected. updateSelection resets this state
 * at build time and before every show.
 */
package com.navercorp.nid.login.ui.popup

import android.content.Context
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import androidx.core.content.ContextCompat
import com.navercorp.nid.NidAppContext
import com.navercorp.nid.account.NidAccountManager
import com.navercorp.nid.legacy.util.NLoginGlobalString
import com.navercorp.nid.login.NidLoginManager
import com.navercorp.nid.login.R
import com.navercorp.nid.login.databinding.NidLogoutPopupContentViewBinding
import com.navercorp.nid.login.ui.widget.NidRadioButtonView
import com.navercorp.nid.popup.NidCustomPopup
import com.navercorp.nid.utils.AppUtil
import com.navercorp.nid.utils.NidNetworkUtil

internal class NidLogoutPopup(
    context: Context,
    callback: Callback
) {
    interface Callback {
        fun onClickLogout()
        fun onClickDeleteCurrentId()
        fun onClickDeleteAllId()
        fun onClickCancel()
    }

    private val binding = NidLogoutPopupContentViewBinding.inflate(LayoutInflater.from(context))

    private val customPopup = NidCustomPopup.Builder(context)
        .setPositiveButton(R.string.nid_logout_popup_positive) {
            handlePositiveClick(context, callback, it)
        }
        .setNegativeButton(R.string.nid_logout_popup_negative) {
            handleNegativeClick(callback, it)
        }
        .build()

    private fun handlePositiveClick(context: Context, callback: Callback, view: View) {
        // Without a data connection, a toast is shown and no callback runs.
        if (!NidNetworkUtil.isDataConnected()) {
            val text =
                NLoginGlobalString.NETWORK_STATE_NOT_AVAILABLE.getValue(context)
            NidAppContext.toast(text)
            return
        }

        when {
            // Checked in order. Logout wins whenever it is checked, so the delete choices count
            // only after openDelete has unchecked logout. If nothing is checked, no callback is
            // called.
            binding.logout.isChecked() -> {
                // 로그아웃
                callback.onClickLogout()
            }
            binding.deleteCurrentId.isChecked() -> {
                // 현재 아이디 보호 삭제
                callback.onClickDeleteCurrentId()
            }
            binding.deleteAllId.isChecked() -> {
                // 등록된 아이디 모두 보호삭제
                callback.onClickDeleteAllId()
            }
        }
    }

    private fun handleNegativeClick(callback: Callback, view: View) {
        callback.onClickCancel()
    }

    init {
        // Build View
        customPopup.setView(binding.root)
        val context = binding.root.context

        // Description
        val colorHexCode = String.format(
            "#%06x",
            ContextCompat.getColor(
                context,
                R.color.nid_logout_popup_highlight
            ) and 0xFFFFFF
        )
        // The highlight color above is masked to its low 24 bits, which drops alpha, and is
        // written as six hex digits. For example, 0xFF123456 becomes "#123456". That string fills
        // the message's placeholder before HTML parsing.
        val messageResId = if (AppUtil.isNaverApp()) {
            R.string.nid_logout_popup_message_naverapp_only
        } else {
            R.string.nid_logout_popup_message
        }
        val descriptionText =
            Html.fromHtml(context.resources.getString(messageResId).format(colorHexCode))
        binding.description.text = descriptionText

        // Logout
        binding.logout.setText(context.getString(R.string.nid_logout_popup_logout))
        binding.logout.setOnClickListener {
            handleLogoutClick(binding.logout, it)
        }

        // OpenDelete
        binding.openDelete.setText(context.getString(R.string.nid_logout_popup_delete))
        binding.openDelete.setOnClickListener {
            handleOpenDeleteClick(binding.openDelete, it)
        }

        // 현재 id 보호삭제
        var currentId = NidLoginManager.getNaverFullId().orEmpty()
        // A missing ID becomes empty. IDs longer than 12 characters are cut to their first 12 plus
        // "...", so a 15-character ID shows as 12 characters and an ellipsis.
        if (currentId.length > 12) {
            currentId = "${currentId.substring(0, 12)}..."
        }
        binding.deleteCurrentId.setText(
            context.resources.getString(
                R.string.nid_logout_popup_delete_current_id
            ).format(
                currentId
            )
        )
        // The same truncated string is highlighted, so it matches the text that format inserted.
        binding.deleteCurrentId.setHighlightText(
            currentId,
            ContextCompat.getColor(context, R.color.nid_logout_popup_highlight)
        )
        binding.deleteCurrentId.setOnClickListener {
            handleDeleteCurrentIdClick(it)
        }

        // 등록된 아이디 모두 보호삭제
        binding.deleteAllId.setText(context.getString(R.string.nid_logout_popup_delete_all_id))
        binding.deleteAllId.setOnClickListener {
            handleDeleteAllIdClick(it)
        }

        // 라디오 버튼 초기화 및 현재 id의 토큰이 없을 시 삭제 메뉴 숨기기
        updateSelection()
    }

    private fun handleDeleteCurrentIdClick(view: View) {
        // Tapping the option that is already checked does nothing. Otherwise the pair is switched
        // so exactly one delete choice stays checked.
        if (!binding.deleteCurrentId.isChecked()) {
            binding.deleteCurrentId.setChecked()
            binding.deleteAllId.setUnChecked()
        }
    }

    private fun handleLogoutClick(view: NidRadioButtonView, view1: View) {
        // Choosing logout hides the delete choices but keeps their checked state for when
        // openDelete is picked again.
        if (!view.isChecked()) {
            binding.logout.setChecked()
            binding.openDelete.setUnChecked()
            binding.deleteView.visibility = View.GONE
        }
    }

    private fun handleDeleteAllIdClick(view: View) {
        if (!binding.deleteAllId.isChecked()) {
            binding.deleteCurrentId.setUnChecked()
            binding.deleteAllId.setChecked()
        }
    }

    private fun handleOpenDeleteClick(view: NidRadioButtonView, view1: View) {
        // Choosing openDelete shows deleteView. Whichever delete choice was checked before stays
        // checked.
        if (!view.isChecked()) {
            binding.logout.setUnChecked()
            binding.openDelete.setChecked()
            binding.deleteView.visibility = View.VISIBLE
        }
    }

    /**
     * Restores the defaults: logout checked, the delete choices collapsed and current-ID deletion
     * preselected. If an ID is logged in but has no stored token, openDelete is hidden, so only
     * logout can be chosen. With no ID at all, openDelete stays visible.
     */
    private fun updateSelection() {
        binding.openDelete.visibility = View.VISIBLE
        binding.deleteView.visibility = View.GONE
        binding.logout.setChecked()
        binding.openDelete.setUnChecked()
        binding.deleteCurrentId.setChecked()
        binding.deleteAllId.setUnChecked()
        NidLoginManager.getNaverFullId().let {
            if (!it.isNullOrEmpty()) {
                if (NidAccountManager.getToken(it) == null) {
                    binding.openDelete.visibility = View.GONE
                    binding.deleteView.visibility = View.GONE
                }
            }
        }
    }

    fun show() {
        // Resetting on every show means a reopened popup never keeps the previous choice.
        updateSelection()
        customPopup.show(true)
    }
}
