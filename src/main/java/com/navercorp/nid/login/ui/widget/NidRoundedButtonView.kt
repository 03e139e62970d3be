/*
 * A LinearLayout wrapping an inner button that receives the container's enabled state, click
 * listener and label. setEnabled updates the container, recolours the label for the new state and
 * then enables or disables the inner button.
 */
package com.navercorp.nid.login.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout

import androidx.core.content.ContextCompat

import com.navercorp.nid.login.R
import com.navercorp.nid.login.databinding.NidRoundedButtonViewBinding

class NidRoundedButtonView : LinearLayout {

    private lateinit var binding: NidRoundedButtonViewBinding

    constructor(context: Context?) : super(context) {
        binding = NidRoundedButtonViewBinding.inflate(LayoutInflater.from(context), this, true)
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        binding = NidRoundedButtonViewBinding.inflate(LayoutInflater.from(context), this, true)
    }

    /**
     * super runs first so the container's own state matches. Setting isEnabled on the inner button
     * at the end is what stops clicks on it.
     */
    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)

        if (enabled) {
            binding.button.setTextColor(
                ContextCompat.getColor(
                    binding.root.context,
                    R.color.nid_rounded_button_view_selector_enabled_button_text
                )
            )
        } else {
            binding.button.setTextColor(
                ContextCompat.getColor(
                    binding.root.context,
                    R.color.nid_rounded_button_view_selector_disabled_button_text
                )
            )
        }
        binding.button.isEnabled = enabled
    }

    /**
     * Attaches the listener to the inner button only, and the container's own click listener is
     * never set.
     */
    override fun setOnClickListener(listener: View.OnClickListener?) {
        binding.button.setOnClickListener(listener)
    }

    /**
     * Resolves the string through the view's context, so an unknown id throws
     * Resources.NotFoundException.
     */
    fun setText(resourceId: Int) {
        binding.button.text = binding.root.context.getString(resourceId)
    }

    fun setText(text: String) {
        binding.button.text = text
    }
}
