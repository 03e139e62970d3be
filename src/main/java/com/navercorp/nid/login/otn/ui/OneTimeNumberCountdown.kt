/*
 * Pushes the activity's one-time number expiry to its progress display once per second, then
 * refreshes the number once expiry reaches zero.
 */
package com.navercorp.nid.login.otn.ui

import kotlinx.coroutines.delay

internal class OneTimeNumberCountdown(private val activity: NidOneTimeNumberActivity) {
    suspend fun start() {
        while (true) {
            // A null number counts as 0, so the loop ends at once and updateOTN runs.
            val expires = activity.oneTimeLoginNumber?.expires ?: 0L
            activity.updateProgress(expires.toInt())
            if (expires <= 0L) break
            delay(1000L)
        }
        activity.updateOTN()
    }
}
