/*
 * A LinearLayout that inflates its binding's layout into itself in both constructors and keeps the
 * binding, so callers can turn the icon through setIconRotation.
 */
package com.navercorp.nid.login.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.navercorp.nid.login.databinding.NidFindAndSignUpViewBinding

public class NidFindAndSignUpView : LinearLayout {

    /**
     * Both constructors assign this, so it is set before any public call such as setIconRotation.
     */
    private lateinit var binding: NidFindAndSignUpViewBinding

    public fun setIconRotation(rotation: Float) {
        binding.icon.rotation = rotation
    }

    public constructor(context: Context) : super(context) {
        binding = NidFindAndSignUpViewBinding.inflate(LayoutInflater.from(context), this, true)
    }

    public constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        binding = NidFindAndSignUpViewBinding.inflate(LayoutInflater.from(context), this, true)
    }
}
