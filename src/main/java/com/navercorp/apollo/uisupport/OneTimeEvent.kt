/*
 * Holds an optional value that a handler consumes at most once, after which it is cleared.
 */
package com.navercorp.apollo.uisupport

data class OneTimeEvent<Event>(
    var event: Event? = null
) {

    fun handleEventIfExists(handler: (Event) -> Unit) {
        event?.let { handler(it) }
        clear()
    }

    fun clear() {
        event = null
    }
}
