/*
 * Reads system facts through the library's stored context: whether the UI is in night mode and
 * whether the app is under battery optimisation.
 */
package com.navercorp.nid.utils

import android.content.Context
import android.content.res.Configuration
import android.os.PowerManager
import com.navercorp.nid.NidAppContext

object NidSystemInfo {
    /**
     * Masks uiMode to its night bits, so both UI_MODE_NIGHT_NO and UI_MODE_NIGHT_UNDEFINED give
     * false.
     */
    @JvmStatic
    fun isDarkMode(context: Context = NidAppContext.getCtx()): Boolean =
        (context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES

    /** The app is subject to battery optimisation (not on the ignore list). */
    @JvmStatic
    fun isBatteryOptimization(): Boolean {
        val context = NidAppContext.getCtx()
        val pm = context.getSystemService(Context.POWER_SERVICE) as PowerManager
        return !pm.isIgnoringBatteryOptimizations(context.packageName)
    }
}
