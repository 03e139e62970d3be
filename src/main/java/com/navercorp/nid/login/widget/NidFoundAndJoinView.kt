/*
 * Shows the forgot-password, forgot-ID and sign-up links of the login screen. Each click first
 * sends a click-statistics code, picking a Korean or non-Korean variant from DeviceUtil.isKorean.
 * It then passes a URL template resource to openWebPage, which fills it with the locale and the
 * getUniqueDeviceIdAceClient value and opens it in an in-app web view. Labels and accessibility
 * descriptions are set once, when the view is built.
 */
package com.navercorp.nid.login.widget

import android.content.Context
import android.text.Html
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.navercorp.nid.NidAppContext
import com.navercorp.nid.legacy.util.DeviceUtil
import com.navercorp.nid.login.NLoginGlobalUIManager
import com.navercorp.nid.login.R
import com.navercorp.nid.login.databinding.NidViewFoundAndJoinBinding
import com.navercorp.nid.nclicks.NClickCode
import com.navercorp.nid.nclicks.NidNClicks

class NidFoundAndJoinView : LinearLayout {
    /**
     * Assigned by initViews from both constructors, so it is set before any click handler can read
     * it.
     */
    private lateinit var binding: NidViewFoundAndJoinBinding

    constructor(context: Context) : super(context) {
        initViews()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initViews()
    }

    private fun initViews() {
        binding = NidViewFoundAndJoinBinding.inflate(LayoutInflater.from(context), this, true)

        binding.nidViewFoundAndJoinForgotPw.let {
            // The resource is parsed as HTML so its markup shows as styled text; the sign-up label
            // is not set here and keeps whatever the layout gives it.
            it.text = Html.fromHtml(NidAppContext.getString(R.string.nid_found_and_join_forgot_pw))
            it.contentDescription =
                NidAppContext.getString(R.string.nloginresource_signin_pw_forgot_for_accessbility)
            // Inside let, it is the TextView and this is still the enclosing NidFoundAndJoinView,
            // which the handler uses to open the page.
            it.setOnClickListener { v -> onForgotPasswordClick(it, this, v) }
        }
        binding.nidViewFoundAndJoinForgotId.let {
            it.text = Html.fromHtml(NidAppContext.getString(R.string.nid_found_and_join_forgot_id))
            it.contentDescription =
                NidAppContext.getString(R.string.nloginresource_signin_id_forgot_for_accessbility)
            it.setOnClickListener { v -> onForgotIdClick(it, this, v) }
        }
        binding.nidViewFoundAndJoinSignUp.let {
            it.contentDescription =
                NidAppContext.getString(R.string.nloginresource_signin_signup_for_accessbility)
            it.setOnClickListener { v -> onSignUpClick(it, this, v) }
        }
    }

    private fun openWebPage(id: Int) {
        val webPageUrl = String.format(
            NidAppContext.getString(id), DeviceUtil.getLocale(context), DeviceUtil.getUniqueDeviceIdAceClient(
                context
            )
        )
        NLoginGlobalUIManager.startWebviewActivity(context, webPageUrl, false)
    }

    private fun onForgotPasswordClick(tv: TextView, v: NidFoundAndJoinView, view: View) {
        // For example, on a Korean device this sends LOG_SEARCH_PASSWORD and otherwise
        // LEN_SEARCH_PASSWORD; the code is sent before the page opens.
        NidNClicks.send(
            if (DeviceUtil.isKorean(tv.context)) {
                NClickCode.LOG_SEARCH_PASSWORD
            } else {
                NClickCode.LEN_SEARCH_PASSWORD
            }
        )
        v.openWebPage(R.string.nid_url_found_pw)
    }

    private fun onForgotIdClick(tv: TextView, v: NidFoundAndJoinView, view: View) {
        NidNClicks.send(
            if (DeviceUtil.isKorean(tv.context)) {
                NClickCode.LOG_SEARCH_ID
            } else {
                NClickCode.LEN_SEARCH_ID
            }
        )
        v.openWebPage(R.string.nid_url_found_id)
    }

    private fun onSignUpClick(tv: TextView, v: NidFoundAndJoinView, view: View) {
        NidNClicks.send(
            if (DeviceUtil.isKorean(tv.context)) {
                NClickCode.LOG_SIGN_UP
            } else {
                NClickCode.LEN_SIGN_UP
            }
        )
        v.openWebPage(R.string.nid_url_sign_up)
    }
}
