/*
 * Debug tree that sends each log call to the NeloHelper method for its level, with ASSERT sent as
 * fatal.
 */
package com.navercorp.cineditor.common.log

import android.util.Log

import com.navercorp.cineditor.common.config.NeloHelper

class NeloDebugTree(priority: Int): BaseDebugTree(priority) {
    override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
        // VERBOSE and any other priority match no branch and send nothing.
        when (priority) {
            Log.DEBUG -> NeloHelper.debug(tag, message, t)
            Log.INFO -> NeloHelper.info(tag, message, t)
            Log.WARN -> NeloHelper.warn(tag, message, t)
            Log.ERROR -> NeloHelper.error(tag, message, t)
            Log.ASSERT -> NeloHelper.fatal(tag, message, t)
        }
    }
}
