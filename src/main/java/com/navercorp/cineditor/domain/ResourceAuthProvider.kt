/*
 * Answers whether access holds for a nullable list of authorized strings.
 */
package com.navercorp.cineditor.domain

interface ResourceAuthProvider {
    fun hasAuth(authorizedList: List<String>?): Boolean
}
