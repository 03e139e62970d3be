package com.navercorp.nid.login.broadcast

/** Hears the sign-in library's login and logout events. */
interface NidStateCallback {
    fun onLoginStarted()
    fun onLoginFinished()
    fun onLogoutStarted()
    fun onLogoutFinished()
}
