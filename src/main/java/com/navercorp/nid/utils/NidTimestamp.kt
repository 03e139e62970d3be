/*
 * Gives the current Unix time in whole seconds, dropping the milliseconds.
 */
package com.navercorp.nid.utils

object NidTimestamp {
    /** Epoch seconds. */
    @JvmStatic
    fun current(): Long = System.currentTimeMillis() / 1000
}
