/*
 * Fans out each log call to every registered NeloLogger at a fixed level, and does nothing while
 * no logger is registered. Registration skips a logger already in the list by equality, so adding
 * the same delegate twice does not report each entry twice.
 */
package com.navercorp.cineditor.common.config

object NeloHelper {
    private val loggers = ArrayList<NeloLogger>()

    fun addNeloLogger(logger: NeloLogger) {
        if(!loggers.contains(logger)) {
            loggers.add(logger)
        }
    }

    /**
     * Each level method passes errorCode through as the logger's tag argument.
     */
    fun debug(errorCode: String?, message: String, e: Throwable?) {
        loggers.forEach {
            it.movieEditNelo(NeloLogger.NeloLevel.DEBUG, errorCode, message, e)
        }
    }

    fun info(errorCode: String?, message: String, e: Throwable?) {
        loggers.forEach {
            it.movieEditNelo(NeloLogger.NeloLevel.INFO, errorCode, message, e)
        }
    }

    fun warn(errorCode: String?, message: String, e: Throwable?) {
        loggers.forEach {
            it.movieEditNelo(NeloLogger.NeloLevel.WARN, errorCode, message, e)
        }
    }

    fun error(errorCode: String?, message: String, e: Throwable?) {
        loggers.forEach {
            it.movieEditNelo(NeloLogger.NeloLevel.ERROR, errorCode, message, e)
        }
    }

    fun fatal(errorCode: String?, message: String, e: Throwable?) {
        loggers.forEach {
            it.movieEditNelo(NeloLogger.NeloLevel.FATAL, errorCode, message, e)
        }
    }
}
