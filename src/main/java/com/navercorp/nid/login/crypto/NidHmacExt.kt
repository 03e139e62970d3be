/*
 * Builds HMAC-SHA1 request signatures for the OAuth endpoint as extensions on NidHmac. Both
 * functions form a key from the percent-encoded consumer and token secrets joined by '&'. They
 * sign the string GET&<encoded fixed host>&<encoded request line> and Base64-encode the digest.
 * The first function also URL-encodes that Base64 text; the second returns it as is.
 */
package com.navercorp.nid.login.crypto

import android.util.Base64
import com.navercorp.nid.crypto.NidHmac
import com.navercorp.nid.login.LoginDefine
import com.navercorp.nid.login.network.repository.percentEncode
import java.io.UnsupportedEncodingException
import java.net.URLEncoder
import java.nio.charset.StandardCharsets
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

const val HMAC_SHA_1 = "HmacSHA1"
/**
 * Always used as the host part of the signed string, whatever host the url argument names.
 */
const val OAUTH_REQUEST_URL_HOST = "https://nid.naver.com/naver.oauth"

@Throws(UnsupportedEncodingException::class, InvalidKeyException::class, NoSuchAlgorithmException::class)
internal fun NidHmac.loginHmacSignature(
    url: String?,
    consumerSecret: String?,
    tokenSecret: String?
): String? {
    // A null url or consumer secret yields null instead of a signature; a null token secret is
    // allowed.
    url ?: return null
    consumerSecret ?: return null

    // Example: consumer secret ab with no token secret gives the key ab&, because the ampersand is
    // appended either way.
    val hmacKey = StringBuilder(percentEncode(consumerSecret)).apply {
        append("&")
        if (tokenSecret != null) {
            append(percentEncode(tokenSecret))
        }
    }.toString()
    val encodedRequestHost = URLEncoder.encode(OAUTH_REQUEST_URL_HOST, LoginDefine.ENCODE_MODE_URL)
    val encodedRequestLine = URLEncoder.encode(url, LoginDefine.ENCODE_MODE_URL)

    val keySpec = SecretKeySpec(hmacKey.toByteArray(StandardCharsets.UTF_8), HMAC_SHA_1)
    val mac = Mac.getInstance(HMAC_SHA_1)
    mac.init(keySpec)
    val message = "GET&${encodedRequestHost}&${encodedRequestLine}".toByteArray(StandardCharsets.UTF_8)
    val signature = mac.doFinal(message)
    // URL-encoding turns the Base64 characters +, / and = into percent escapes so the signature
    // fits in a query string.
    return URLEncoder.encode(
        Base64.encodeToString(signature, Base64.NO_WRAP),
        LoginDefine.ENCODE_MODE_URL
    )
}

/**
 *  Same as loginHmacSignature, but returns the Base64 signature without URL encoding it.
 */
internal fun NidHmac.loginHmacSignatureWithoutUrlEncoder(
    url: String?,
    consumerSecret: String?,
    tokenSecret: String?
): String? {
    url ?: return null
    consumerSecret ?: return null

    val hmacKey = StringBuilder(percentEncode(consumerSecret)).apply {
        append("&")
        if (tokenSecret != null) {
            append(percentEncode(tokenSecret))
        }
    }.toString()
    val encodedRequestHost = URLEncoder.encode(OAUTH_REQUEST_URL_HOST, LoginDefine.ENCODE_MODE_URL)
    val encodedRequestLine = URLEncoder.encode(url, LoginDefine.ENCODE_MODE_URL)

    val keySpec = SecretKeySpec(hmacKey.toByteArray(StandardCharsets.UTF_8), HMAC_SHA_1)
    val mac = Mac.getInstance(HMAC_SHA_1)
    mac.init(keySpec)
    val message = "GET&${encodedRequestHost}&${encodedRequestLine}".toByteArray(StandardCharsets.UTF_8)
    val signature = mac.doFinal(message)
    // Unlike the URL-encoded variant, the characters +, / and = stay literal here.
    return Base64.encodeToString(signature, Base64.NO_WRAP)
}
