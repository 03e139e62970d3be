/*
 * A radio-style row made of an icon and a message, which keeps its own checked flag instead of
 * relying on a RadioGroup. setChecked and setUnChecked swap the icon and recolour the message.
 * When highlight text is set, both rebuild the message as spans: checked adds an extra colour on
 * the highlight, and unchecked colours the whole text plainly. Colours are applied only inside
 * those two calls, so setText and setHighlightText must come before them to take effect.
 */
package com.navercorp.nid.login.ui.widget

import android.content.Context
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.LayoutInflater

import androidx.appcompat.content.res.AppCompatResources
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.navercorp.nid.login.R
import com.navercorp.nid.login.databinding.NidRadioButtonViewBinding

class NidRadioButtonView : ConstraintLayout {

    private lateinit var binding: NidRadioButtonViewBinding

    /**
     * Starts false and changes only in setChecked and setUnChecked, which the constructors reach
     * through applyDefaultState.
     */
    private var checked = false

    /**
     * Null or empty selects the plain setTextColor path in both state methods.
     */
    private var highlightText: String? = null

    /**
     * Read only by setChecked. The unchecked state never shows it.
     */
    private var highlightColor: Int = Color.WHITE


    constructor(context: Context) : super(context) {
        binding = NidRadioButtonViewBinding.inflate(LayoutInflater.from(context), this, true)

        applyDefaultState()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        binding = NidRadioButtonViewBinding.inflate(LayoutInflater.from(context), this, true)

        applyDefaultState()
    }

    fun setChecked() {
        checked = true
        binding.icon.background = AppCompatResources.getDrawable(
            binding.root.context,
            R.drawable.icon_radio_button_checked
        )

        // Sets the base colour first, and any spans applied below are drawn over it.
        binding.message.setTextColor(
            ContextCompat.getColor(
                binding.root.context,
                R.color.nid_radio_button_checked_text
            )
        )

        val highlightText = this.highlightText
        val color = ContextCompat.getColor(
            binding.root.context,
            R.color.nid_radio_button_checked_text
        )
        if (highlightText.isNullOrEmpty()) {
            binding.message.setTextColor(color)
        } else {
            val text = binding.message.text
            // indexOf finds only the first match and returns -1 if the highlight is absent. For
            // "Keep me logged in" with highlight "logged", start is 8 and end is 14.
            val startIndex = text.indexOf(highlightText)
            val endIndex = startIndex + highlightText.length

            val spannableString = SpannableString(text)
            val defaultColorSpan = ForegroundColorSpan(color)
            val colorSpan = ForegroundColorSpan(highlightColor)

            // Covers the whole text so the part outside the highlight still takes the checked
            // colour.
            spannableString.setSpan(
                defaultColorSpan,
                0,
                text.length,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
            // Skipped when the highlight is absent, since a start of -1 would make setSpan throw.
            if (startIndex >= 0) {
                spannableString.setSpan(
                    colorSpan,
                    startIndex,
                    endIndex,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                )
            }
            // Replaces the message with the span version. A later setText(String) discards these
            // spans until the next state call.
            binding.message.setText(spannableString)
        }
    }

    fun setText(text: String) {
        binding.message.text = text
    }

    fun setUnChecked() {
        checked = false

        binding.icon.background = AppCompatResources.getDrawable(
            binding.root.context,
            R.drawable.icon_radio_button_unchecked
        )

        val highlightText = this.highlightText
        val color = ContextCompat.getColor(
            binding.root.context,
            R.color.nid_radio_button_unchecked_text
        )
        if (highlightText.isNullOrEmpty()) {
            binding.message.setTextColor(color)
        } else {
            val text = binding.message.text
            val spannableString = SpannableString(text)
            val defaultColorSpan = ForegroundColorSpan(color)
            // Only the unchecked colour is spanned here, so the highlight colour disappears while
            // unchecked.
            spannableString.setSpan(
                defaultColorSpan,
                0,
                text.length,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
            binding.message.setText(spannableString)
        }
    }

    fun isChecked(): Boolean = checked

    /**
     * Runs during construction, when the highlight is still null, so it takes the setTextColor
     * path.
     */
    private fun applyDefaultState() {
        setUnChecked()
    }

    /**
     * Only stores the values and does not redraw. Call setChecked or setUnChecked afterwards to
     * apply them.
     */
    fun setHighlightText(text: String?, highlightColor: Int) {
        this.highlightText = text
        this.highlightColor = highlightColor
    }
}
