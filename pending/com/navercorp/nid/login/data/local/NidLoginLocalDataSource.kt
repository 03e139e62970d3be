/*
 * Wraps local storage for the login flow. It uses preference stores for the RSA key, the last
 * tried identity provider, token and user ID, and login success and failure records. It uses the
 * Android AccountManager to add and remove accounts and to mark confidential IDs. The class holds
 * no state of its own. removeAccount is the only suspend function, because one of its branches
 * waits on an AccountManager future. The other methods run on the caller's thread.
 */
package com.navercorp.nid.login.data.local

import android.accounts.Account
import android.accounts.AccountManager
import com.navercorp.nid.NidAppContext
import com.navercorp.nid.account.AccountDefine
import com.navercorp.nid.account.NidAccountManager
import com.navercorp.nid.idp.IDPPreferenceManager
import com.navercorp.nid.log.NidLog
import com.navercorp.nid.login.R
import com.navercorp.nid.login.api.LoginType
import com.navercorp.nid.login.api.model.LoginFailType
import com.navercorp.nid.login.domain.vo.NidLoginInfo
import com.navercorp.nid.login.domain.vo.NidRSAKey
import com.navercorp.nid.login.domain.vo.NidUserInfo
import com.navercorp.nid.preference.NidLoginPreferenceManager
import com.navercorp.nid.utils.AppUtil
import com.navercorp.nid.utils.NidSystemInfo
import com.navercorp.nid.utils.NidTimestamp
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.HashMap

internal class NidLoginLocalDataSource {
    /**
     * Preference
     */
    fun invalidateTokenOnAccount(id: String) {
        NidAccountManager.invalidateToken(id)
    }

    fun getNidRSAKeyIssueTime(): Long {
        return NidLoginPreferenceManager.getRsaKeyIssueTime()
    }

    /**
     * Copies the three stored fields into a new NidRSAKey; the return inside also exits the
     * function with that copy.
     */
    fun loadNidRSAKey(): NidRSAKey {
        NidLoginPreferenceManager.getRSAKey().also { rsaKey ->
            return NidRSAKey(
                rsaKey.publicKey,
                rsaKey.exponent,
                rsaKey.publicKeyName
            )
        }
    }

    fun loadLastTryIDProvider(): String {
        return IDPPreferenceManager.getLastTryIdProvider()
    }

    fun loadLastTryAccessToken(): String? {
        return IDPPreferenceManager.getLastTryAccessToken()
    }

    fun loadLastTryUserId(): String? {
        return IDPPreferenceManager.getLastTryUserId()
    }

    fun saveConfidentId(effectiveId: String, confidentId: String) {
        // The last argument is true when at least one account is already registered.
        NidAccountManager.setHasConfidentId(NidAppContext.getCtx(), effectiveId, true, confidentId,
            NidAccountManager.getAccountCount() > 0)
    }

    fun saveLastRequestRefreshTime() {
        NidLoginPreferenceManager.setLastReqRefreshTime(NidTimestamp.current())
    }

    fun saveLastTryIDProvider(providerName: String) {
        IDPPreferenceManager.setLastTryIdProvider(providerName)
    }

    fun saveLastTryAccessToken(accessToken: String?) {
        IDPPreferenceManager.setLastTryAccessToken(accessToken)
    }

    fun saveLastTryUserId(userId: String?) {
        IDPPreferenceManager.setLastTryUserId(userId)
    }

    fun saveLastTrySimpleId(id: String) {
        NidLoginPreferenceManager.setLastTrySimpleId(id)
    }

    fun saveLastSuccessSimpleId(id: String) {
        NidLoginPreferenceManager.setLastSuccessSimpleId(id)
    }

    fun saveNidRSAKey(key: String, e: String, n: String, issueTime: Long) {
        NidLoginPreferenceManager.setRSAKey(key, e, n, issueTime)
    }

    fun deleteNidRSAKey() {
        // Overwrites each stored key field with empty values and a zero issue time instead of
        // removing them.
        NidLoginPreferenceManager.setRSAKey("", "", "", 0)
    }

    fun saveLastLoginSuccessId(effectiveId: String) {
        // The success ID and the current timestamp are written as a pair on every call.
        NidLoginPreferenceManager.setLastLoginSuccessId(effectiveId)
        NidLoginPreferenceManager.setLastLoginSuccessTimestamp(NidTimestamp.current())
    }

    fun saveLastLoginFailed(loginFailType: LoginFailType) {
        NidLoginPreferenceManager.setLastLoginFailed(loginFailType)
    }

    fun saveLastLoginData(naverFullId: String, loginType: LoginType) {
        NidLoginPreferenceManager.setLastLoginData(naverFullId, loginType)
    }

    fun disableSingleSignOn() {
        NidLoginPreferenceManager.apply {
            // Writes only when the flag is currently set, so a value that is already false is not
            // stored again.
            if (needSSOLogin) {
                needSSOLogin = false
            }
        }
    }

    fun initNaverFullId() {
        NidLoginPreferenceManager.setAccountInfoNaverFullId(null)
    }

    fun initEffectiveId() {
        NidLoginPreferenceManager.setAccountInfoEffectiveId(null)
    }

    fun saveNidLoginResult(userInfo: NidUserInfo, loginInfo: NidLoginInfo) {
        NidLoginPreferenceManager.setNidLoginResult(userInfo, loginInfo)
    }

    /**
     * Account Manager
     */
    fun setConfidentIdToAccountManager(confidentIdMap: Map<String, String>) {
        // Passes a HashMap copy of the given map, not the map itself.
        NidAccountManager.setHasConfidentId(NidAppContext.getCtx(), HashMap(confidentIdMap))
    }

    suspend fun removeAccount(simpleId: String) {
        val ctx = NidAppContext.getCtx()
        val authenticatorPackageName = NidAccountManager.getAuthenticatorPackageName(ctx)
        // True when the name from AppUtil.getApplicationName equals the authenticator package
        // name.
        val isCallByAuthenticator = AppUtil.getApplicationName(ctx) == authenticatorPackageName
        val accountManager = AccountManager.get(ctx)
        val account = Account(simpleId, AccountDefine.ACCOUNT_TYPE)

        // With battery optimization on and a caller other than the authenticator, the account is
        // removed directly and nothing is awaited. Otherwise the asynchronous removal is started
        // and its result awaited.
        if (NidSystemInfo.isBatteryOptimization() && !isCallByAuthenticator) {
            accountManager.removeAccountExplicitly(account)
        } else {
            val future = accountManager.removeAccount(account, null, null, null)
            // Reading the future's result blocks until the removal finishes. It therefore runs on
            // the IO dispatcher, which suspends this coroutine instead of blocking the caller's
            // thread.
            val result = withContext(Dispatchers.IO) {
                @Suppress("DEPRECATION")
                future.result
            }
            // The removal result is only logged; the function returns nothing.
            NidLog.d(TAG, "result : $result")
        }
    }

    fun addAccount(id: String, token: String, tokenSecret: String) {
        val ctx = NidAppContext.getCtx()
        // Every failure is caught. A SecurityException shows a toast naming the authenticator app,
        // and any other exception is dropped without notice.
        runCatching {
            NidAccountManager.setAccountOnManager(ctx, id, token, tokenSecret)
        }.getOrElse { t ->
            if (t is SecurityException) {
                ctx.getString(R.string.nid_simple_id_security_exception).let { string ->
                    String.format(string, NidAccountManager.getAuthenticatorAppName(ctx))
                }.also { message ->
                    NidAppContext.toast(message)
                }
            }
        }
    }

    companion object {
        const val TAG = "NidLoginLocalDataSource"
    }
}
