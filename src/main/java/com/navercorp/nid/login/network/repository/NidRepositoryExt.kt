package com.navercorp.nid.login.network.repository

import java.net.URLEncoder
import java.security.SecureRandom

/** Answer format asked of the sign-in server, sent as the "version" parameter. */
enum class Type(val version: String) {
    XML("1.0"),
    JSON("2.0"),
}

/** RFC 3986 encoding, as OAuth 1.0 signs it: spaces as %20, '*' encoded, '~' kept. */
fun percentEncode(value: String?): String {
    value ?: return ""
    return URLEncoder.encode(value, "UTF-8")
        .replace("+", "%20")
        .replace("*", "%2A")
        .replace("%7E", "~")
}

@JvmName("percentEncodeExt")
fun String.percentEncode(): String = percentEncode(this)

fun putIsNotNullOrEmpty(map: MutableMap<String?, String?>, key: String, value: String?) {
    if (!value.isNullOrEmpty()) {
        map[key] = value
    }
}

@JvmName("putIsNotNullOrEmptyExt")
fun MutableMap<String, String>.putIsNotNullOrEmpty(key: String, value: String?) {
    if (!value.isNullOrEmpty()) {
        this[key] = value
    }
}

/** "k1=v1&k2=v2" in the map's order; values are taken as they stand (already encoded). */
fun query(map: Map<String?, String?>): String =
    map.entries.joinToString("&") { "${it.key}=${it.value ?: ""}" }

private val nonceRandom = SecureRandom()
private const val NONCE_CHARS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789"

/** A random alphanumeric OAuth nonce of the given length. */
fun getNonceString(length: Int): String =
    (1..length).map { NONCE_CHARS[nonceRandom.nextInt(NONCE_CHARS.length)] }.joinToString("")
