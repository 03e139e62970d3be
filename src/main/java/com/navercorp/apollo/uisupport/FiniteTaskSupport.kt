/*
 * Keeps a per-key execution budget in private shared preferences, so a task can run only a limited
 * number of times across app restarts. canExecute seeds an unseen key with the default count and
 * reports whether any count remains. reportTaskExecution then decrements that count.
 */
package com.navercorp.apollo.uisupport

import android.content.Context
import androidx.core.content.edit

class FiniteTaskSupport(context: Context) {

    private val pref = context.getSharedPreferences(
        TAG,
        Context.MODE_PRIVATE
    )

    fun canExecute(taskKey: String, defaultCount: Int): Boolean {
        require(defaultCount > 0) {
            "Default count must be larger than 0."
        }

        val count = pref.getInt(taskKey, -1)
        if (count == -1) {
            pref.edit {
                putInt(taskKey, defaultCount)
            }

            return true
        }

        return count > 0
    }

    fun reportTaskExecution(taskKey: String) {
        val count = pref.getInt(taskKey, -1)
        // Stops at zero so the count never goes negative, and skips keys that canExecute has not
        // seeded.
        if (count <= 0) {
            return
        }

        pref.edit {
            putInt(taskKey, count - 1)
        }
    }

    companion object {
        private const val TAG = "FiniteActionSupport.pref"
    }
}
