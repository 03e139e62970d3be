package com.navercorp.nid.legacy.util

import android.content.Context

/** Supplies the one-time password sent with a sign-in (e.g. from an OTP app); injected by the app. */
fun interface OTPExtract {
    fun get(context: Context): String?
}
