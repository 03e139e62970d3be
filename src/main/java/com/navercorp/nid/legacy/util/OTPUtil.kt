/*
 * Holds one injected OTPExtract and forwards getOTP to it; getOTP returns null until inject runs.
 */
package com.navercorp.nid.legacy.util

import android.content.Context

object OTPUtil {

    private var instance: OTPExtract? = null

    @JvmStatic
    @Synchronized
    fun getOTP(context: Context): String? {
        return instance?.get(context)
    }

    @JvmStatic
    @Synchronized
    fun inject(extract: OTPExtract) {
        instance = extract
    }
}
