/*
 * Treats only exactly 90 or 270 as rotated; -90 or 450 return false.
 */
package com.navercorp.apollo.uisupport.util

object VideoUtils {

    fun isRotated(rotation: Int): Boolean {
        return rotation == 90 || rotation == 270
    }
}
