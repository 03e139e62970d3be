/*
 * Passes a map of log fields, including null values, straight to the api's send call.
 */
package com.navercorp.nid.nelo.data.remote

import com.navercorp.nid.nelo.base.network.NeloApi

class RemoteNeloDataSource(private val api: NeloApi) {
    suspend fun send(fields: Map<String, String?>) {
        api.send(fields)
    }
}
