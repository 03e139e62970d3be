/*
 * Runs a block only when the login SDK's transition or orientation-lock switch is on.
 */
package com.navercorp.nid.activity

import com.navercorp.nid.login.LoginDefine

inline fun isEnableTransition(action: () -> Unit) {
    if (LoginDefine.TURN_ON_TRANSITION) {
        action.invoke()
    }
}

inline fun isLockOrientation(action: () -> Unit) {
    if (LoginDefine.ORIENTATION_LOCK) {
        action.invoke()
    }
}
