/*
 * Pairs a token string with an optional expiry time, which is checked against
 * System.currentTimeMillis.
 */
package com.navercorp.android.smarteditor.componentUploader.video.v2.model

class SmartEditorToken @JvmOverloads constructor(
    val token: String,
    val expireTime: Long = NO_EXPIRE_TIME
) {

    fun isExpiredToken(): Boolean {
        // The -1 sentinel never expires; otherwise the token expires once the current time passes
        // expireTime.
        return expireTime != NO_EXPIRE_TIME && expireTime - System.currentTimeMillis() < 0
    }

    companion object {
        const val NO_EXPIRE_TIME = -1L
    }
}
