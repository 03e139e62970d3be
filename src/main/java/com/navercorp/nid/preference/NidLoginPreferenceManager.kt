/*
 * Keeps the sign-in state in one private SharedPreferences file, looked up through the library
 * context on every access. Single strings go through put and get: put writes with apply, and get
 * returns null for a missing key. setNidLoginResult writes the login keys in one edit, then
 * records the last try and the last success, and the loginResult getter rebuilds a LoginResult
 * from those same keys. Long values read as 0 and booleans as false when never written.
 */
package com.navercorp.nid.preference

import android.content.Context
import android.content.SharedPreferences
import com.navercorp.nid.NidAppContext
import com.navercorp.nid.login.NaverLoginSdk
import com.navercorp.nid.login.api.LoginType
import com.navercorp.nid.login.api.model.LoginFailType
import com.navercorp.nid.login.api.model.LoginResult

/**
 * The sign-in library's stored state: the current login (its result and account), the last tries,
 * the RSA key and the request times.
 */
object NidLoginPreferenceManager {
    private const val PREF_NAME = "NidLoginPreference"

    /**
     * Looked up on each access, so NidAppContext must already hold a context before any member
     * here is used.
     */
    private val pref: SharedPreferences
        get() = NidAppContext.getCtx().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)

    /**
     * With a null value, putString removes the key, so a later get returns null.
     */
    private fun put(key: String, value: String?) = pref.edit().putString(key, value).apply()
    private fun get(key: String): String? = pref.getString(key, null)

    /**
     * Carries the stored RSA parts; a part that was never written comes back as an empty string.
     */
    class RSAKey(
        val sessionKey: String,
        val publicKey: String,
        val exponent: String,
        val publicKeyName: String,
    )

    /** No migration of older stores is needed in this version; the callback hears that it is done. */
    fun checkNeedMigration(callback: NaverLoginSdk.MigrationCallback?) {
        callback?.onFinish()
    }

    val accountInfoEffectiveId: String?
        @JvmName("accountInfoEffectiveIdValue") get() = get("effectiveId")
    fun setAccountInfoEffectiveId(id: String?) = put("effectiveId", id)

    val accountInfoNaverFullId: String?
        @JvmName("accountInfoNaverFullIdValue") get() = get("naverFullId")
    fun setAccountInfoNaverFullId(id: String?) = put("naverFullId", id)

    val accountInfoIdNo: String?
        get() = get("idNo")
    val accountInfoIdType: String?
        get() = get("idType")

    /** The current login's result, rebuilt from what setNidLoginResult stored; null before any. */
    val loginResult: LoginResult?
        get() {
            // No stored result code means no login has been saved, so the getter returns null. A
            // stored code that is not a LoginResultType name makes valueOf throw.
            val code = get("resultCode") ?: return null
            return LoginResult().apply {
                mLoginResultInfo.mResultCode = LoginResult.LoginResultType.valueOf(code)
                mAccountInfo.mEffectiveId = accountInfoEffectiveId
                mAccountInfo.mNaverFullId = accountInfoNaverFullId
                mAccountInfo.mIdNo = accountInfoIdNo
                mAccountInfo.mIdType = accountInfoIdType
            }
        }

    fun setNidLoginResult(result: LoginResult, loginType: LoginType) {
        // All five login keys go in one edit, so they become visible together. naverFullId falls
        // back to the effective ID when the result has none.
        pref.edit()
            .putString("resultCode", result.mLoginResultInfo.mResultCode.name)
            .putString("effectiveId", result.mAccountInfo.mEffectiveId)
            .putString("naverFullId", result.mAccountInfo.mNaverFullId ?: result.mAccountInfo.mEffectiveId)
            .putString("idNo", result.mAccountInfo.mIdNo)
            .putString("idType", result.mAccountInfo.mIdType)
            .apply()
        // The last-try ID uses the same fallback and then an empty string; e.g. with no full ID
        // and effective ID "abc", it stores "abc".
        setLastLoginData(result.mAccountInfo.mNaverFullId ?: result.mAccountInfo.mEffectiveId ?: "", loginType)
        setLastLoginSuccessId(result.mAccountInfo.mEffectiveId)
        // Stores whole seconds, so 12,345 ms becomes 12.
        setLastLoginSuccessTimestamp(System.currentTimeMillis() / 1000)
    }

    /**
     * Writes the ID and the enum name of the type in one edit; getLastTryLoginType reads that name
     * back through LoginType.fromString.
     */
    fun setLastLoginData(naverFullId: String, loginType: LoginType) {
        pref.edit().putString("lastTryLoginId", naverFullId).putString("lastTryLoginType", loginType.name).apply()
    }

    fun getLastTryLoginType(): LoginType = LoginType.fromString(get("lastTryLoginType"))
    fun setLastTryLoginType(type: LoginType) = put("lastTryLoginType", type.name)

    /** A background sign-in should be tried at the next chance (the last one did not finish). */
    fun getNeedSSOLogin(): Boolean = pref.getBoolean("needSSOLogin", false)
    fun setNeedSSOLogin(need: Boolean) = pref.edit().putBoolean("needSSOLogin", need).apply()

    fun getLastLoginFailed(): LoginFailType = LoginFailType.fromString(get("lastLoginFailed"))
    fun setLastLoginFailed(type: LoginFailType) = put("lastLoginFailed", type.name)

    fun getLastLoginSuccessId(): String? = get("lastLoginSuccessId")
    fun setLastLoginSuccessId(id: String?) = put("lastLoginSuccessId", id)

    fun setLastLoginSuccessTimestamp(time: Long) = pref.edit().putLong("lastLoginSuccessTime", time).apply()

    fun getLastTryLoginId(): String? = get("lastTryLoginId")
    fun setLastTryLoginId(id: String?) = put("lastTryLoginId", id)

    fun getLastTrySimpleId(): String? = get("lastTrySimpleId")
    fun setLastTrySimpleId(id: String?) = put("lastTrySimpleId", id)

    fun getLastSuccessSimpleId(): String? = get("lastSuccessSimpleId")
    fun setLastSuccessSimpleId(id: String?) = put("lastSuccessSimpleId", id)

    /** Epoch seconds of the last cookie refresh request. */
    var lastReqRefreshTime: Long
        /**
         * The JvmName annotations rename the property accessors on the JVM so they do not clash
         * with the explicit getLastReqRefreshTime and setLastReqRefreshTime functions.
         */
        @JvmName("lastReqRefreshTimeValue") get() = pref.getLong("lastReqRefreshTime", 0)
        @JvmName("lastReqRefreshTimeAssign") set(value) = pref.edit().putLong("lastReqRefreshTime", value).apply()
    fun getLastReqRefreshTime(): Long = lastReqRefreshTime
    fun setLastReqRefreshTime(time: Long) {
        lastReqRefreshTime = time
    }

    /** Epoch seconds of the last secret-ID list request. */
    var lastReqCheckConfidentId: Long
        get() = pref.getLong("lastReqCheckConfidentId", 0)
        set(value) = pref.edit().putLong("lastReqCheckConfidentId", value).apply()

    var keySendingNow: String?
        get() = get("keySendingNow")
        set(value) = put("keySendingNow", value)

    var keySendingDone: String?
        get() = get("keySendingDone")
        set(value) = put("keySendingDone", value)

    /**
     * Maps rsaSessionKey, rsaKey, rsaE and rsaN in that order onto the four RSAKey fields.
     */
    fun getRSAKey(): RSAKey = RSAKey(
        get("rsaSessionKey") ?: "",
        get("rsaKey") ?: "",
        get("rsaE") ?: "",
        get("rsaN") ?: "",
    )

    /**
     * 0 when no key has been stored.
     */
    fun getRsaKeyIssueTime(): Long = pref.getLong("rsaIssueTime", 0)

    /**
     * Writes the three key parts and the issue time in one edit and leaves the session key as it
     * was.
     */
    fun setRSAKey(key: String, e: String, n: String, issueTime: Long) {
        pref.edit().putString("rsaKey", key).putString("rsaE", e).putString("rsaN", n)
            .putLong("rsaIssueTime", issueTime).apply()
    }

    /**
     * Here the exponent comes before the key, unlike the four-argument overload. Null parts are
     * stored as empty strings, while a null session key removes that key, and getRSAKey then reads
     * it as an empty string.
     */
    fun setRSAKey(sessionKey: String?, e: String?, key: String?, n: String?, issueTime: Long) {
        put("rsaSessionKey", sessionKey)
        setRSAKey(key ?: "", e ?: "", n ?: "", issueTime)
    }
}
