/*
 * Each log level asks the local source for the fields of a level name and a message, then sends
 * that map through the remote source. Every call suspends until the remote send returns.
 */
package com.navercorp.nid.nelo.data.repository

import com.navercorp.nid.nelo.NeloException
import com.navercorp.nid.nelo.data.local.LocalNeloDataSource
import com.navercorp.nid.nelo.data.remote.RemoteNeloDataSource
import com.navercorp.nid.nelo.domain.repository.NeloRepository

class NeloRepositoryImpl(
    private val local: LocalNeloDataSource,
    private val remote: RemoteNeloDataSource,
) : NeloRepository {
    override suspend fun log(message: String) = remote.send(local.fields("LOG", message))
    override suspend fun debug(message: String) = remote.send(local.fields("DEBUG", message))
    override suspend fun info(message: String) = remote.send(local.fields("INFO", message))
    /**
     * The error text is the message, a space, the exception's message, a newline and then its
     * stackTrace value; e.g. "save" with message "timeout" starts "save timeout" followed by a new
     * line.
     */
    override suspend fun error(message: String, exception: NeloException) =
        remote.send(local.fields("ERROR", "$message ${exception.exceptionMessage}\n${exception.stackTrace}"))
}
