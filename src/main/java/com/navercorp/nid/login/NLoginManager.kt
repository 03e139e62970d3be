/*
 * Keeps the older entry points working by passing every call straight to NidLoginManager with the
 * same arguments; nothing is checked or stored here, so any change of behaviour belongs in
 * NidLoginManager.
 */
package com.navercorp.nid.login

import android.content.Context
import com.navercorp.nid.login.callback.LogoutEventCallback

/** The library's older front, as the app and the editor call it; each call is NidLoginManager's. */
object NLoginManager {
    @JvmStatic
    fun isLoggedIn(): Boolean = NidLoginManager.isLoggedIn()

    @JvmStatic
    fun getEffectiveId(): String? = NidLoginManager.getEffectiveId()

    @JvmStatic
    fun getNaverFullId(): String? = NidLoginManager.getNaverFullId()

    @JvmStatic
    fun getLoginResultInfo() = NidLoginManager.getLoginResultInfo()

    @JvmStatic
    fun getCookie(): String? = NidLoginManager.getCookie()

    /**
     * Passes null as NidLoginManager.startLoginActivity's second argument.
     */
    @JvmStatic
    fun startLoginActivity(context: Context): Boolean = NidLoginManager.startLoginActivity(context, null)

    @JvmStatic
    fun logout(context: Context?, callback: LogoutEventCallback?) = NidLoginManager.logout(context, callback)

    @JvmStatic
    fun nonBlockingLogout(context: Context?, showDialog: Boolean, callback: LogoutEventCallback?) =
        NidLoginManager.nonBlockingLogout(context, showDialog, callback)
}
