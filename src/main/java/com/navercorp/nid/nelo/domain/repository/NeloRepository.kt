/*
 * Declares suspending log calls at four levels, with error also taking the exception.
 */
package com.navercorp.nid.nelo.domain.repository

import com.navercorp.nid.nelo.NeloException

interface NeloRepository {
    suspend fun log(message: String)
    suspend fun debug(message: String)
    suspend fun info(message: String)
    suspend fun error(message: String, exception: NeloException)
}
