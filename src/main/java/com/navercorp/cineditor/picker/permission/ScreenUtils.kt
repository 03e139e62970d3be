/*
 * Converts dp to pixels with the system display density, rounding half up, e.g. 10dp at density
 * 2.75 gives 28.
 */
package com.navercorp.cineditor.picker.permission

import android.content.res.Resources
import android.util.DisplayMetrics

object ScreenUtils {
    @JvmStatic
    fun getScreenSize(): DisplayMetrics = Resources.getSystem().displayMetrics

    @JvmStatic
    fun dpToPx(dp: Int): Int = dpToPx(dp.toFloat())

    @JvmStatic
    fun dpToPx(dp: Float): Int = (dp * getScreenSize().density + 0.5f).toInt()
}
