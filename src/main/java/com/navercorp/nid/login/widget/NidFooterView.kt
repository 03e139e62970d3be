/*
 * Shows a footer with an account-info link and a help link, each opening an in-app web view. Both
 * constructors inflate the layout into this view and attach the click handlers. Each page URL is
 * built at click time from a string template filled with the device locale and the
 * getUniqueDeviceIdAceClient value. The binding is released when the view leaves the window.
 */
package com.navercorp.nid.login.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.navercorp.nid.NidAppContext
import com.navercorp.nid.legacy.util.DeviceUtil
import com.navercorp.nid.log.NidLog
import com.navercorp.nid.login.NLoginGlobalUIManager
import com.navercorp.nid.login.NidLoginManager
import com.navercorp.nid.login.R
import com.navercorp.nid.login.databinding.NidViewFooterBinding

class NidFooterView : LinearLayout {
    private var binding: NidViewFooterBinding? = null

    constructor(context: Context) : super(context) {
        initViews()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initViews()
    }

    private fun initViews() {
        binding = NidViewFooterBinding.inflate(LayoutInflater.from(context), this, true)
        binding!!.footerAccount.setOnClickListener { openAccountInfoPage(this, it) }
        binding!!.footerHelp.setOnClickListener { openHelpPage(this, it) }
        // Login state is read only once, at construction, so a view built while logged out keeps
        // the account link and its divider hidden even after a later login.
        if (!NidLoginManager.isLoggedIn()) {
            binding!!.footerAccount.visibility = GONE
            binding!!.divider.visibility = GONE
        }
    }

    private fun openHelpPage(v: NidFooterView, view: View) {
        // The template's placeholders are filled in order, locale first and the
        // getUniqueDeviceIdAceClient value second, so the resource string must expect both in that
        // order.
        val helpPage = String.format(
            NidAppContext.getString(R.string.nid_url_help_nid),
            DeviceUtil.getLocale(v.context), DeviceUtil.getUniqueDeviceIdAceClient(
                v.context
            )
        )
        NLoginGlobalUIManager.startWebviewActivity(v.context, helpPage, false)
    }

    private fun openAccountInfoPage(v: NidFooterView, view: View) {
        val infoPage = String.format(
            NidAppContext.getString(R.string.nid_url_account_info),
            DeviceUtil.getLocale(v.context), DeviceUtil.getUniqueDeviceIdAceClient(
                v.context
            )
        )
        NLoginGlobalUIManager.startWebviewActivity(v.context, infoPage, false)
    }

    override fun onDetachedFromWindow() {
        NidLog.d(TAG, "called onDetachedFromWindow()")
        super.onDetachedFromWindow()
        binding = null
    }

    companion object {
        const val TAG = "NidLoginFooterView"
    }
}
