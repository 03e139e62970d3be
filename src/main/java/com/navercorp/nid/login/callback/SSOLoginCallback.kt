/*
 * Receives the start and the end of a background sign-in, with its result when there is one.
 */
package com.navercorp.nid.login.callback

import com.navercorp.nid.login.api.model.LoginResult

/** Hears a background sign-in (nonBlockingSsoLogin). */
interface SSOLoginCallback {
    fun onSSOLoginStarted()
    fun onSSOLoginFinished(isSuccess: Boolean, loginResult: LoginResult?)
}
