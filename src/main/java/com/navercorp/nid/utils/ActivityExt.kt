/*
 * Applies the forward enter and exit animations from LoginDefine to an activity, but only when
 * TURN_ON_TRANSITION is set.
 */
package com.navercorp.nid.utils

import android.app.Activity

import com.navercorp.nid.login.LoginDefine

@Suppress("DEPRECATION")
internal fun Activity.overridePendingTransition() {
    if (LoginDefine.TURN_ON_TRANSITION) {
        // Passing arguments selects the platform's two-argument overload, so this call does not
        // recurse.
        overridePendingTransition(
            LoginDefine.FORWARD_ENTER_ANIMATION_RES_ID,
            LoginDefine.FORWARD_EXIT_ANIMATION_RES_ID
        )
    }
}
