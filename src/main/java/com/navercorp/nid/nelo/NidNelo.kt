/*
 * Sends log messages to a NeloRepository without blocking the caller. Each of the four methods
 * launches a coroutine on the IO dispatcher in one shared scope and returns at once, so messages
 * may reach the repository in any order. Failures in those coroutines go to ExceptionLogHandler
 * rather than to the caller.
 */
package com.navercorp.nid.nelo

import com.navercorp.nid.NidCoreFeatureModule
import com.navercorp.nid.log.NidLog
import com.navercorp.nid.nelo.domain.repository.NeloRepository
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

object NidNelo {
    const val TAG = "NidNelo"

    /**
     * Fetched once, when this object is first used.
     */
    private val repository: NeloRepository = NidCoreFeatureModule.provideNeloRepository()

    private val coroutineExceptionHandler = ExceptionLogHandler()
    private val scope = CoroutineScope(Dispatchers.IO + coroutineExceptionHandler)

    fun log(message: String) {
        scope.launch {
            repository.log(message)
        }
    }

    fun debug(message: String) {
        scope.launch {
            repository.debug(message)
        }
    }

    fun info(message: String) {
        scope.launch {
            repository.info(message)
        }
    }

    fun error(message: String, exception: NeloException) {
        scope.launch {
            repository.error(message, exception)
        }
    }

    private class ExceptionLogHandler : AbstractCoroutineContextElement(CoroutineExceptionHandler),
        CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            // Throwables that are not Exceptions, such as Errors, are dropped without a log line.
            if (exception is Exception) {
                NidLog.e(TAG, exception)
            }
        }
    }
}
