/*
 * Sign-in failure that carries only a message, with nothing added.
 */
package com.navercorp.nid.login.exception

class NidLoginException(message: String) : Exception(message)
