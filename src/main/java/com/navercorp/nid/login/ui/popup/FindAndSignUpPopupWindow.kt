/*
 * Drop-down menu with find-password, find-ID and sign-up entries. The binding and the PopupWindow
 * are built once, with the instance. Tapping an entry sends its NidNClicks code, dismisses the
 * popup and calls the matching callback. Dismissing also triggers the dismiss listener, so
 * onDismiss is reported for entry taps as well as for outside touches.
 */
package com.navercorp.nid.login.ui.popup

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.PopupWindow
import androidx.appcompat.content.res.AppCompatResources
import com.navercorp.nid.login.R
import com.navercorp.nid.login.databinding.NidFindAndSignUpPopupWindowBinding
import com.navercorp.nid.nclicks.NidNClicks
import com.navercorp.nid.utils.DimensionUtil
import com.navercorp.nid.utils.show

internal class FindAndSignUpPopupWindow(val context: Context, val callback: Callback) {
    interface Callback {
        fun onDismiss()
        fun onClickFindPassword()
        fun onClickFindId()
        fun onClickSignUp()
    }

    companion object {
        const val TAG = "FindAndSignUpPopupWindow"
    }

    private val layoutInflater = LayoutInflater.from(context)
    private val binding = NidFindAndSignUpPopupWindowBinding.inflate(layoutInflater)
    private val popupWindow = PopupWindow(
        binding.root,
        DimensionUtil.dpToPx(110f),
        WindowManager.LayoutParams.WRAP_CONTENT,
        true
    ).apply {
        // The popup takes no focus, but touches outside it still close it.
        isFocusable = false
        isOutsideTouchable = true
        isTouchable = true
        // 기본적으로 PopWindow를 사용하면 Background Drawable을 지정해주어야 터치가 가능하다.
        setBackgroundDrawable(
            AppCompatResources.getDrawable(
                binding.root.context,
                R.color.transparent
            )
        )
        setOnDismissListener {
            callback.onDismiss()
        }
    }

    /**
     * Each handler dismisses before calling its callback, so the menu is already closing when the
     * callback runs.
     */
    init {
        binding.findPassword.setOnClickListener {
            NidNClicks.send("modallog.searchpass")
            popupWindow.dismiss()
            callback.onClickFindPassword()
        }
        binding.findId.setOnClickListener {
            NidNClicks.send("modallog.searchid")
            popupWindow.dismiss()
            callback.onClickFindId()
        }
        binding.signUp.setOnClickListener {
            NidNClicks.send("modallog.signup")
            popupWindow.dismiss()
            callback.onClickSignUp()
        }
    }

    fun dismiss() {
        // Does nothing when the popup is not showing.
        if (popupWindow.isShowing) {
            popupWindow.dismiss()
        }
    }

    fun showAsDropDown(anchor: View) {
        val popupWindowWidth = 110f
        val obstructedViewWidth = 5.5f
        // xOff is the anchor width minus px(110 − 5.5 = 104.5dp). Measured from the anchor's left
        // edge, the 110dp popup therefore ends 5.5dp past the anchor's right edge, and yOff drops
        // it 4dp lower.
        val xOff = anchor.width - DimensionUtil.dpToPx(popupWindowWidth - obstructedViewWidth)
        val yOff = DimensionUtil.dpToPx(4f)
        popupWindow.show(anchor, xOff, yOff)
    }
}
