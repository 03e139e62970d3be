/*
 * An immutable data class of four covariantly typed values, like Pair and Triple.
 */
package com.navercorp.apollo.uisupport.util

data class Quadruple<out A, out B, out C, out D>(
    val first: A,
    val second: B,
    val third: C,
    val fourth: D
)
