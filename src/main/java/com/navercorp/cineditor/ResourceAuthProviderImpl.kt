/*
 * Grants access only when the given list contains serviceId; a null or empty list always yields
 * false.
 */
package com.navercorp.cineditor

import com.navercorp.cineditor.domain.ResourceAuthProvider

class ResourceAuthProviderImpl(private val serviceId: String) : ResourceAuthProvider {

    override fun hasAuth(authorizedList: List<String>?): Boolean {
        val list = authorizedList ?: emptyList()
        return if (list.isEmpty()) false else list.contains(serviceId)
    }
}
