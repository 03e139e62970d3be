/*
 * Converts dp to pixels with the system display density, rounding to nearest.
 */
package com.navercorp.nid.utils

import android.content.res.Resources

object DimensionUtil {
    @JvmStatic
    fun dpToPx(dp: Float): Int = (dp * Resources.getSystem().displayMetrics.density + 0.5f).toInt()
}
