/*
 * Shows a small drop-down PopupWindow with four language choices. Each choice closes the popup and
 * then passes the matching Locale to the callback's changeLocale. The window is built and wired
 * during construction but appears only when showAsDropDown is called.
 */
package com.navercorp.nid.login.popup

import android.app.Activity
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.PopupWindow
import androidx.appcompat.content.res.AppCompatResources
import com.navercorp.nid.login.R
import com.navercorp.nid.login.callback.NidLanguageCallback
import com.navercorp.nid.login.databinding.NidLanguagePopupBinding
import java.util.Locale

class NidLanguagePopup(
    val activity: Activity,
    val callback: NidLanguageCallback
) {
    private val binding: NidLanguagePopupBinding = NidLanguagePopupBinding.inflate(LayoutInflater.from(activity))

    /**
     * apply runs setupPopup while the property is being initialized, which works because binding
     * is declared above and is already inflated.
     */
    private val popupWindow = PopupWindow(activity).apply {
        setupPopup()
    }

    private fun PopupWindow.setupPopup() {
        contentView = binding.root
        // Size is fixed at 93 by 133 dp, e.g. 279 by 399 px at density 3.0.
        width = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 93f, activity.resources.displayMetrics).toInt()
        height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 133f, activity.resources.displayMetrics).toInt()
        // Focusable lets the popup take focus away from the activity while it is open.
        isFocusable = true
        isTouchable = true

        // A transparent color resource serves as the background, so only the inflated layout is
        // visible.
        setBackgroundDrawable(AppCompatResources.getDrawable(binding.root.context, R.color.transparent))
        binding.ko.setOnClickListener { onKoreanClick(this@NidLanguagePopup) }
        binding.en.setOnClickListener { onEnglishClick(this@NidLanguagePopup) }
        binding.cn.setOnClickListener { onChineseClick(this@NidLanguagePopup) }
        binding.tw.setOnClickListener { onTaiwaneseClick(this@NidLanguagePopup) }
    }

    fun showAsDropDown(anchor: View) {
        // The popup is shifted 15dp left and 6dp down from the anchor's default drop-down
        // position.
        val offsetX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, -15f, activity.resources.displayMetrics).toInt()
        val offsetY = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6f, activity.resources.displayMetrics).toInt()
        popupWindow.showAsDropDown(anchor, offsetX, offsetY)
    }

    companion object {
        const val TAG = "NidLanguagePopup"

        /**
         * Dismiss comes before changeLocale in every handler, so the popup is already closed when
         * the locale change runs.
         */
        private fun onKoreanClick(languagePopup: NidLanguagePopup) {
            languagePopup.popupWindow.dismiss()
            languagePopup.callback.changeLocale(Locale.KOREA)
        }

        private fun onEnglishClick(languagePopup: NidLanguagePopup) {
            languagePopup.popupWindow.dismiss()
            // Locale.ENGLISH carries only a language and no country, unlike the three others.
            languagePopup.callback.changeLocale(Locale.ENGLISH)
        }

        private fun onChineseClick(languagePopup: NidLanguagePopup) {
            languagePopup.popupWindow.dismiss()
            languagePopup.callback.changeLocale(Locale.CHINA)
        }

        private fun onTaiwaneseClick(languagePopup: NidLanguagePopup) {
            languagePopup.popupWindow.dismiss()
            // Locale.TAIWAN and Locale.CHINA are both Chinese and differ only by country.
            languagePopup.callback.changeLocale(Locale.TAIWAN)
        }
    }
}
