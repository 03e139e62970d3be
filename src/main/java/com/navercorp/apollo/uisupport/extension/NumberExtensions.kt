/*
 * Rounding, integer checks and dp-to-pixel conversion for numbers.
 */
package com.navercorp.apollo.uisupport.extension

import kotlin.math.round

/**
 * Scales by ten to the power decimals: 3.14159.round(2) is round(314.159) / 100 = 3.14; ties go to
 * the even neighbour.
 */
fun Double.round(decimals: Int): Double {
    var multiplier = 1.0
    repeat(decimals) { multiplier *= 10 }
    return round(this * multiplier) / multiplier
}

fun Double.isInteger(): Boolean {
    return round(this).compareTo(this) == 0
}

fun Float.round(decimals: Int): Float {
    return this.toDouble().round(decimals).toFloat()
}

fun Float.isInteger(): Boolean {
    return round(this).compareTo(this) == 0
}

@JvmName("dpToPx")
fun getPx(dp: Int): Int = dp.getPx()

/**
 * Uses the system display density and truncates, so 10 at density 2.625 gives 26.
 */
fun Int.getPx(): Int = (this * android.content.res.Resources.getSystem().displayMetrics.density).toInt()

val Int.px: Float
    @JvmName("pxOf") get() = getPx().toFloat()
