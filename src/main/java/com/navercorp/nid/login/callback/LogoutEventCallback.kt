package com.navercorp.nid.login.callback

/** Hears a logout started by the library. */
interface LogoutEventCallback {
    fun onLogoutStart()
    fun onLogoutResult(isSuccess: Boolean)
}
