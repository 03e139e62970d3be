/*
 * Builds the social-login row from up to three providers, Facebook, Line and Google, in that
 * order. A provider gets an IDPLoginLayout in firstContainer only when its IDPInfo is set in
 * NidIDPInjector and its initialized flag is true. A tap first asks NidAccountManager whether
 * another simple-login account may be added: if so, the provider's own click listener gets the
 * tapped view, and if not, a NidSimpleAlertPopup is shown instead. Buttons are created once, at
 * construction, so later changes to the injector are not reflected.
 */
package com.navercorp.nid.login.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.navercorp.nid.account.NidAccountManager
import com.navercorp.nid.idp.IDPInfo
import com.navercorp.nid.idp.IDPLoginLayout
import com.navercorp.nid.idp.NidIDPInjector
import com.navercorp.nid.login.databinding.SocialLoginContainerBinding
import com.navercorp.nid.login.popup.NidSimpleAlertPopup

class SocialLoginContainer : LinearLayout {

    /**
     * Set in each constructor before initIdpLoginButtons runs, since that method adds views
     * through it.
     */
    private val binding: SocialLoginContainerBinding

    constructor(context: Context) : super(context) {
        binding = SocialLoginContainerBinding.inflate(LayoutInflater.from(context), this, true)
        initIdpLoginButtons(context)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        binding = SocialLoginContainerBinding.inflate(LayoutInflater.from(context), this, true)
        initIdpLoginButtons(context)
    }

    private fun initIdpLoginButtons(context: Context) {
        // A provider needs both its info and its initialized flag; missing either adds no button,
        // and with none the container stays empty.
        NidIDPInjector.facebookIdpInfo?.let {
            if (NidIDPInjector.facebookInitialized) {
                val FacebookLayout = IDPLoginLayout(context, it)
                FacebookLayout.setIconOnClickListener { v ->
                    onFacebookLoginClick(context, it, v)
                }
                binding.firstContainer.addView(FacebookLayout)
            }
        }

        NidIDPInjector.lineIdpInfo?.let {
            if (NidIDPInjector.lineInitialized) {
                val LineLayout = IDPLoginLayout(context, it)
                LineLayout.setIconOnClickListener { v ->
                    onLineLoginClick(context, it, v)
                }
                binding.firstContainer.addView(LineLayout)
            }
        }

        NidIDPInjector.googleIdpInfo?.let {
            if (NidIDPInjector.googleInitialized) {
                val GoogleLayout = IDPLoginLayout(context, it)
                GoogleLayout.setIconOnClickListener { v ->
                    onGoogleLoginClick(context, it, v)
                }
                binding.firstContainer.addView(GoogleLayout)
            }
        }
    }

    private fun onFacebookLoginClick(context: Context, it: IDPInfo, v: View) {
        if (NidAccountManager.isAbleAddingSimpleLoginAccount(context)) {
            it.clickListener.onClick(v)
        } else {
            // A new popup is built on each refused tap, and the provider listener is not called.
            NidSimpleAlertPopup(context).show()
        }
    }

    /**
     * Same rule as the Facebook handler, applied to the Line info.
     */
    private fun onLineLoginClick(context: Context, it: IDPInfo, v: View) {
        if (NidAccountManager.isAbleAddingSimpleLoginAccount(context)) {
            it.clickListener.onClick(v)
        } else {
            NidSimpleAlertPopup(context).show()
        }
    }

    private fun onGoogleLoginClick(context: Context, it: IDPInfo, v: View) {
        if (NidAccountManager.isAbleAddingSimpleLoginAccount(context)) {
            it.clickListener.onClick(v)
        } else {
            NidSimpleAlertPopup(context).show()
        }
    }
}
