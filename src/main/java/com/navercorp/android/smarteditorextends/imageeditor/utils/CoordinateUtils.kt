/*
 * Rotates a 2D point about the origin by an angle in radians and returns the new coordinates as
 * [x, y].
 */
package com.navercorp.android.smarteditorextends.imageeditor.utils

import kotlin.math.cos
import kotlin.math.sin

class CoordinateUtils {
    companion object {
        @JvmStatic
        fun getRotatedPoint(x: Float, y: Float, radRotateAngle: Double): FloatArray {
            // For example, (1, 0) rotated by π/2 gives cos 0 and sin 1, so the result is about (0,
            // 1).
            return floatArrayOf(
                (x * cos(radRotateAngle) - y * sin(radRotateAngle)).toFloat(),
                (y * cos(radRotateAngle) + x * sin(radRotateAngle)).toFloat()
            )
        }
    }
}
