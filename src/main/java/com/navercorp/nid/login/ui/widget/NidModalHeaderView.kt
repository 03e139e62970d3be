/*
 * A header bar for a modal that inflates its layout into itself and shows no option control until
 * setOption is called. setOption picks one control by view type, makes it visible and sends its
 * clicks through a private dispatcher to the caller's Callback. setOptionIconRotation acts only on
 * the login option control.
 */
package com.navercorp.nid.login.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout

import com.navercorp.nid.login.databinding.NidModalHeaderViewBinding
import com.navercorp.nid.login.domain.vo.NidModalViewType

class NidModalHeaderView : LinearLayout {

    /**
     * Assigned by both constructors before any public method can run, so later reads never meet an
     * uninitialised binding.
     */
    private lateinit var binding: NidModalHeaderViewBinding

    constructor(context: Context?) : super(context) {
        binding = NidModalHeaderViewBinding.inflate(LayoutInflater.from(context), this, true)
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        binding = NidModalHeaderViewBinding.inflate(LayoutInflater.from(context), this, true)
    }

    interface Callback {
        fun onClickOption(view: View)
    }

    /**
     * Only sets controls VISIBLE and replaces their listeners, and never hides anything. Calling
     * it with LOGIN and then SIMPLE leaves both controls visible, each with its own callback.
     */
    fun setOption(type: NidModalViewType, callback: Callback) {
        when (type) {
            NidModalViewType.LOGIN -> {
                binding.findAndSignUp.visibility = View.VISIBLE
                binding.findAndSignUp.setOnClickListener {
                    dispatchLoginOption(callback, it)
                }
            }
            NidModalViewType.SIMPLE -> {
                binding.addOtherId.visibility = View.VISIBLE
                binding.addOtherId.setOnClickListener {
                    dispatchSimpleOption(callback, it)
                }
            }
            else -> {}
        }
    }

    /**
     * Rotates the login option's icon whatever type was passed to setOption, even if that control
     * is not visible.
     */
    fun setOptionIconRotation(rotation: Float) {
        binding.findAndSignUp.setIconRotation(rotation)
    }

    /**
     * Both dispatchers pass the clicked view through unchanged, so the callback tells the two
     * options apart only by that view.
     */
    private fun dispatchLoginOption(callback: Callback, view: View) {
        callback.onClickOption(view)
    }

    private fun dispatchSimpleOption(callback: Callback, view: View) {
        callback.onClickOption(view)
    }
}
