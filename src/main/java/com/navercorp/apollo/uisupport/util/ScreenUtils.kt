/*
 * Reads the whole screen's pixel width and height from the system display metrics; screenWidth
 * appears to Java as screenWidthPx.
 */
package com.navercorp.apollo.uisupport.util

import android.content.res.Resources

object ScreenUtils {
    @JvmStatic
    fun getScreenWidth(): Int = Resources.getSystem().displayMetrics.widthPixels

    @JvmStatic
    fun getScreenHeight(): Int = Resources.getSystem().displayMetrics.heightPixels

    val screenWidth: Int
        @JvmName("screenWidthPx") get() = getScreenWidth()
}
