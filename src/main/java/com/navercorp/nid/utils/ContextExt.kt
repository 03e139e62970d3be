/*
 * Decides whether the simple-login screen should be opened from this context. It returns true only
 * when at least one account is stored, the UI manager enables simple login for this context, and
 * the context is not already a NidSimpleLoginActivity.
 */
package com.navercorp.nid.utils

import android.content.Context
import com.navercorp.nid.NidAppContext
import com.navercorp.nid.account.NidAccountManager
import com.navercorp.nid.login.NLoginGlobalUIManager
import com.navercorp.nid.login.R
import com.navercorp.nid.login.simple.NidSimpleLoginActivity

fun Context.isStartSimpleLogin(): Boolean {
    try {
        try {
            if (NidAccountManager.getAccountCount() > 0) {
                if (NLoginGlobalUIManager.isShowSimpleLogin(this) &&
                    !NidSimpleLoginActivity::class.java.isInstance(this)
                ) {
                    return true
                }
            }
        } catch (e: SecurityException) {
            NidAppContext.toast(
                String.format(
                    NidAppContext.getString(R.string.nid_simple_id_security_exception),
                    NidAccountManager.getAuthenticatorAppName(this)
                )
            )
        }
    } catch (e: Exception) {
        return false
    }

    return false
}
