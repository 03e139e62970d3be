/*
 * Inflates its own binding layout as the button's content and offers setters for the click
 * listener, the logo and the title.
 */
package com.navercorp.nid.idp.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View

import androidx.appcompat.content.res.AppCompatResources
import androidx.constraintlayout.widget.ConstraintLayout

import com.navercorp.nid.login.databinding.NidSocialLoginHorizontalButtonBinding

/**
 * 소셜 로그인 버튼 뷰
 */

class NidSocialLoginHorizontalButton : ConstraintLayout {
    private var binding: NidSocialLoginHorizontalButtonBinding? = null

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    init {
        // This runs with either constructor, so binding is set before any setter is called and the
        // !! accesses below hold.
        binding = NidSocialLoginHorizontalButtonBinding.inflate(LayoutInflater.from(context), this, true)
    }

    fun setClickListener(listener: View.OnClickListener) {
        binding!!.root.setOnClickListener(listener)
    }
    fun setIcon(resourceId: Int) {
        // The drawable becomes the logo's background, not its image content, and is loaded with
        // the root view's context.
        binding!!.logo.background = AppCompatResources.getDrawable(binding!!.root.context, resourceId)
    }
    fun setTitle(resourceId: Int) {
        binding!!.title.text = binding!!.root.context.getString(resourceId)
    }
    fun setTitle(title: String) {
        binding!!.title.text = title
    }
}
