package com.navercorp.nid.idp

import android.app.Activity
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher

/**
 * The sign-in screen's link to the provider sign-ins: the launcher they start with, the callback
 * that hears them, and the handler of the launcher's result a provider sets.
 */
class IDPLoginContext(
    val activity: Activity,
    val launcher: ActivityResultLauncher<Intent>,
    val idpCallback: IDPCallback,
) {
    var callback: ((Intent?) -> Unit)? = null

    companion object {
        @JvmStatic
        var instance: IDPLoginContext? = null
    }
}
