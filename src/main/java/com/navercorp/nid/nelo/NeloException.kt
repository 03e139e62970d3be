/*
 * Captures an exception's stack frames as one newline-separated string, along with its toString
 * text. For a null exception it records the current thread's stack instead and leaves the message
 * null.
 */
package com.navercorp.nid.nelo

class NeloException(val exception: Exception?) {
    val stackTrace: String
    val exceptionMessage: String?

    init {
        val stackTraceElements = if (exception == null) {
            Thread.currentThread().stackTrace
        } else {
            exception.stackTrace
        }
        val builder = StringBuilder()
        stackTraceElements.forEach {
            builder.append(it.toString()).append('\n')
        }
        stackTrace = builder.toString()
        exceptionMessage = exception?.toString()
    }
}
