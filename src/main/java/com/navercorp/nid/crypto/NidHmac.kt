package com.navercorp.nid.crypto

/** Receiver of the library's HMAC signing functions (see login/crypto/NidHmacExt.kt). */
object NidHmac
