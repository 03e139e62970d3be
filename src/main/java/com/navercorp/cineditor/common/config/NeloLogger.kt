/*
 * Sink for leveled log entries with an optional tag and throwable, called by NeloHelper.
 */
package com.navercorp.cineditor.common.config

interface NeloLogger {
    enum class NeloLevel() {
        DEBUG,
        INFO,
        WARN,
        ERROR,
        FATAL
    }

    fun movieEditNelo(logLevel: NeloLevel, tag: String?, message: String, throwable: Throwable?)
}
