/*
 * Provides one entry point for login state queries, blocking and background logout, single sign-on
 * login, cookie refresh, and launching the login, simple-login and login-info screens. Queries
 * read the stored login result and account fields from NidLoginPreferenceManager and the cookie
 * state from NidCookieManager. Network work goes to NaverLoginConnection and NaverNidConnection,
 * and every token login is bracketed by NidLoginProcess before and after hooks. The non-blocking
 * variants run logout or ssoLogin in a CommonConnection.AsyncExecutor, on the global executor when
 * one is set. ssoLogin drives ssoLoginAtOnce through a persisted need-SSO flag that ssoLoginAtOnce
 * clears on entry and sets again on failure; callbacks go to the UI thread only when the given
 * context is an Activity.
 */
package com.navercorp.nid.login

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper

import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.navercorp.nid.NidAppContext
import com.navercorp.nid.account.NaverAccount
import com.navercorp.nid.account.NidAccountBackupService
import com.navercorp.nid.account.NidAccountManager
import com.navercorp.nid.legacy.handler.NLoginGlobalUIHandlerOnActivityStarted
import com.navercorp.nid.legacy.handler.NLoginGlobalUIHandlerOnLoginSuccess
import com.navercorp.nid.log.NidLog
import com.navercorp.nid.login.api.CommonConnection
import com.navercorp.nid.login.api.LoginRequestReasonForStatistics
import com.navercorp.nid.login.api.LoginType
import com.navercorp.nid.login.api.NaverLoginConnection
import com.navercorp.nid.login.api.NaverNidConnection
import com.navercorp.nid.login.api.model.LoginFailType
import com.navercorp.nid.login.api.model.LoginResult
import com.navercorp.nid.login.api.model.LoginResultInfo
import com.navercorp.nid.login.callback.LogoutEventCallback
import com.navercorp.nid.login.callback.SSOLoginCallback
import com.navercorp.nid.login.cookie.NidCookieManager
import com.navercorp.nid.login.info.NidLoginInfoActivity
import com.navercorp.nid.login.normal.NidLoginActivity
import com.navercorp.nid.login.referrer.NidLoginEntryPoint
import com.navercorp.nid.login.simple.NidSimpleLoginActivity
import com.navercorp.nid.login.ui.popup.NidLogoutPopup
import com.navercorp.nid.nelo.NidNelo
import com.navercorp.nid.preference.LoginPreferenceManager
import com.navercorp.nid.preference.NidLoginPreferenceManager
import com.navercorp.nid.utils.isStartSimpleLogin

import java.util.concurrent.Callable

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * As an object, its only mutable state of its own is accountBackupService; everything else it
 * reads or writes lives in NidLoginPreferenceManager, NLoginGlobalStatus, NidCookieManager and
 * LoginDefine.
 */
@Suppress("unused", "MemberVisibilityCanBePrivate")
object NidLoginManager {
    /**
     * Log tag for every NidLog call in this object, except one call in startLogoutDialog that
     * passes the same name as a literal.
     */
    const val TAG = "NidLoginManager"

    @Deprecated("LoginManager.getCookie() 대신 CookieManager.getCookie(String url) 을 사용")
    fun getCookie(): String? {
        // Returns only the cookie stored under LoginDefine.MANAGING_NNB, not the whole cookie set;
        // startLogoutDialog puts this value into its logout-start broadcast.
        return NidCookieManager.getInstance().getNidCookie(LoginDefine.MANAGING_NNB)
    }

    /**
     * Set by the host app; while it stays null, backup() does nothing.
     */
    var accountBackupService: NidAccountBackupService? = null

    fun backup() {
        accountBackupService?.backup()
    }

    fun cancelRequest() {
        CommonConnection.cancel()
        CommonConnection.cancel()
    }

    /**
     * Each preference getter of this shape turns any exception into a logged warning and a null
     * result, so callers must read null as both absent and unreadable.
     */
    fun getEffectiveId(): String? = try {
        NidLoginPreferenceManager.accountInfoEffectiveId
    } catch (ex: Exception) {
        NidLog.w(TAG, ex)
        null
    }

    fun getIdNo(): String? = try {
        NidLoginPreferenceManager.accountInfoIdNo
    } catch (ex: Exception) {
        NidLog.w(TAG, ex)
        null
    }

    /**
     * Ties the id number to isLoggedIn, so an id still stored in preferences after the NID cookie
     * is gone yields null.
     */
    fun getIdNoWhenLoggedIn(): String? {
        return if (isLoggedIn()) {
            getIdNo()
        } else null
    }

    fun getIdType(): String? = try {
        NidLoginPreferenceManager.accountInfoIdType
    } catch (ex: Exception) {
        NidLog.w(TAG, ex)
        null
    }

    /**
     * With no stored login result, a freshly built LoginResult supplies the account info, so the
     * answer reflects that default object rather than failing.
     */
    fun getLoginAccountInfo(): LoginResult.AccountInfo? =
        (NidLoginPreferenceManager.loginResult ?: LoginResult()).mAccountInfo

    /**
     * Never returns null: a missing stored result is replaced by a default LoginResult, which lets
     * isLoggedIn read isLoginSuccess without a null check.
     */
    fun getLoginResultInfo(): LoginResultInfo {
        val res = NidLoginPreferenceManager.loginResult ?: LoginResult()
        return res.mLoginResultInfo
    }

    fun getNaverFullId(): String? = try {
        NidLoginPreferenceManager.accountInfoNaverFullId
    } catch (ex: Exception) {
        NidLog.w(TAG, ex)
        null
    }

    fun getSvc(): String = LoginDefine.SVC

    fun getVersion(): String = LoginDefine.VERSION

    /**
     * Reports the state of CommonConnection, the same layer that cancelRequest acts on.
     */
    fun isBusy(): Boolean = CommonConnection.isBusy()

    /**
     * 해당 메서드로는 신단체 아이디를 구분할 수 없음
     * {@link NLoginManager#getIdType}사용
     */
    @Deprecated("해당 메서드로는 신단체 아이디를 구분할 수 없음 {@link NLoginManager#getIdType}사용")
    fun isGroupId(): Boolean =
        NaverAccount.isGroupId(NLoginManager.getNaverFullId())

    /**
     * Both conditions must hold: the stored result says success and a NID cookie exists. For
     * example, a stored successful result with the cookies cleared gives false. Any exception also
     * gives false.
     */
    fun isLoggedIn(): Boolean = try {
        if (getLoginResultInfo().isLoginSuccess && NidCookieManager.getInstance()
                .isExistNidCookie
        ) {
            true
        } else {
            // The diagnostic dump of the stored result and of all cookies is written only in
            // developer builds.
            if (LoginDefine.DEVELOPER_VERSION) {
                NidLog.d(
                    TAG,
                    "isLoggedIn() result : " + NLoginManager.getLoginResultInfo()
                )
                NidLog.d(
                    TAG,
                    "isLoggedIn() cookie : " + NidCookieManager.getInstance().allNidCookie
                )
            }
            false
        }
    } catch (ex: Exception) {
        NidLog.w(TAG, ex)
        false
    }

    /**
     * Runs requestLogout on the calling thread; nonBlockingLogout wraps this method in a
     * background executor.
     */
    fun logout(context: Context?, logoutEventCallback: LogoutEventCallback?) {

        try {
            // Read before the request, so the id sent is the one logged in at call time. An
            // exception here already lands in the outer catch, which reports
            // onLogoutResult(false).
            val naverFullId = getNaverFullId()

            if (logoutEventCallback != null) {

                try {
                    // Callbacks go through runOnUiThread only for an Activity; any other context
                    // calls them directly on the current thread. Their exceptions are logged here,
                    // so they never reach the outer catch and never turn the outcome into false.
                    if (context is Activity) {
                        context.runOnUiThread { logoutEventCallback.onLogoutStart() }
                    } else {
                        NidLog.d(
                            TAG,
                            "logout() context is not activity context"
                        )
                        logoutEventCallback.onLogoutStart()
                    }
                } catch (ex: Exception) {
                    NidLog.w(TAG, ex)
                }

                // The fourth argument is true when a callback is present and false otherwise. The
                // return value is not inspected, so getting past this call is what counts as
                // success.
                NaverLoginConnection.requestLogout(
                    context,
                    NidCookieManager.getInstance().allNidCookie,
                    naverFullId,
                    true,
                    true,
                    null,
                    null
                )

                // Reached only when requestLogout returned without throwing, which is all the true
                // result means here.
                try {
                    if (context is Activity) {
                        context.runOnUiThread { logoutEventCallback.onLogoutResult(true) }
                    } else {
                        NidLog.d(
                            TAG,
                            "logout() context is not activity context"
                        )
                        logoutEventCallback.onLogoutResult(true)
                    }
                } catch (ex: Exception) {
                    NidLog.w(TAG, ex)
                }

            } else {

                // Without a callback the same request is sent with the fourth argument false, and
                // nothing is reported back.
                NaverLoginConnection.requestLogout(
                    context,
                    NidCookieManager.getInstance().allNidCookie,
                    naverFullId,
                    false,
                    true,
                    null,
                    null
                )

            }

        } catch (ex: Exception) {
            // Any failure before or during requestLogout ends here; the false result is delivered
            // only when a callback was given.
            NidLog.w(TAG, ex)

            if (logoutEventCallback != null) {
                try {
                    if (context is Activity) {
                        context.runOnUiThread { logoutEventCallback.onLogoutResult(false) }
                    } else {
                        NidLog.d(
                            TAG,
                            "logout() context is not activity context"
                        )
                        logoutEventCallback.onLogoutResult(false)
                    }
                } catch (ex1: Exception) {
                    NidLog.w(TAG, ex1)
                }
            }
        }
    }

    /**
     * Chooses between handing logout to the simple-login dialog and running logout() in the
     * background.
     */
    fun nonBlockingLogout(context: Context?, _bShowDialog: Boolean, logoutCallback: LogoutEventCallback?) {
        val naverFullId = getNaverFullId()
        val effectiveId = getEffectiveId()
        val lastTryLoginType = NidLoginPreferenceManager.getLastTryLoginType()
        // The dialog request is dropped when simple login is not verified for a non-null context;
        // with a null context the caller's flag is kept as given.
        val bShowDialog =
            if (context != null && !NidAccountManager.isSimpleLoginVerified(context)) false else _bShowDialog

        val accountList = NidAccountManager.getAccountList()
        // A null account list counts as having no accounts.
        val hasAccounts = accountList?.isEmpty()?.not() ?: false
        val hasSimpleLoginAccounts = lastTryLoginType.isSimpleLogin() && bShowDialog && hasAccounts

        // The dialog path is taken only when the last attempt was a simple login, the dialog is
        // allowed and accounts exist. If NLoginGlobalUIManager.startLogoutDialog reports that it
        // handled the request, no logout runs here.
        if (hasSimpleLoginAccounts && NLoginGlobalUIManager.startLogoutDialog(
                context,
                naverFullId,
                effectiveId,
                lastTryLoginType,
                logoutCallback
            )
        ) {
            return
        }

        val asyncExecutor: CommonConnection.AsyncExecutor<Boolean> =
            CommonConnection.AsyncExecutor<Boolean>()
        // The callable swallows exceptions and always returns true; results reach the caller only
        // through logoutCallback inside logout().
        asyncExecutor.setCallable(Callable {
            try {
                logout(context, logoutCallback)
            } catch (ex: Exception) {
                NidLog.w(TAG, "Exception occurs at nonBlockingLogout(), e:" + ex.message)
            }
            true
        })

        // The global executor from NLoginGlobalStatus takes precedence; without one, the
        // executor's default execute() path is used.
        val executor = NLoginGlobalStatus.getAsyncTaskExecutor()
        if (executor != null) {
            asyncExecutor.executeOnExecutor(executor)
        } else {
            asyncExecutor.execute()
        }
    }

    /**
     * Returns true as soon as a refresh is requested, which needs an existing NID cookie; the
     * return does not say whether the refresh succeeded. Passes false as the third argument and
     * LoginDefine.TIMEOUT, whereas refreshCookie passes true and the caller's timeout.
     */
    fun nonBlockingRefreshCookie(context: Context): Boolean {
        if (NidCookieManager.getInstance().isExistNidCookie) {
            NaverNidConnection.refreshCookie(context, null, false, "refresh_cookie", null, LoginDefine.TIMEOUT)
            return true
        } else {
            return false
        }
    }

    fun nonBlockingSsoLogin(context: Context, ssoLoginCallback: SSOLoginCallback) {
        // For one service code, an extra monitoring line is logged through NidNelo before the work
        // starts.
        if (NaverLoginSdk.serviceCode == "webtoonApp") {
            NidNelo.log("WebToonMonitoring::called nonBlockingSsoLogin()")
        }
        val asyncExecutor: CommonConnection.AsyncExecutor<Boolean> =
            CommonConnection.AsyncExecutor<Boolean>()
        // The executor's result is ssoLogin's success flag, or false when ssoLogin throws.
        asyncExecutor.setCallable(Callable {
            try {
                ssoLogin(context, ssoLoginCallback)
            } catch (ex: Exception) {
                NidLog.w(TAG, "Exception occurs at nonBlockingSsoLogin(), e:" + ex.message)
                false
            }
        })

        // Same executor choice as in nonBlockingLogout.
        val executor = NLoginGlobalStatus.getAsyncTaskExecutor()
        if (executor != null) {
            asyncExecutor.executeOnExecutor(executor)
        } else {
            asyncExecutor.execute()
        }
    }

    /**
     * Same precondition and return meaning as nonBlockingRefreshCookie, with the third argument
     * true and the timeout supplied by the caller.
     */
    fun refreshCookie(context: Context, timeout: Int): Boolean {
        if (NidCookieManager.getInstance().isExistNidCookie) {
            NaverNidConnection.refreshCookie(context, null, true, "refresh_cookie", null, timeout)
            return true
        } else {
            return false
        }
    }

    /**
     * Both handlers are stored globally in NLoginGlobalStatus and replace any previous ones;
     * passing null clears that slot.
     */
    fun setGlobalLoginUIHandler(
        onActivityStarted: NLoginGlobalUIHandlerOnActivityStarted?,
        onLoginSuccess: NLoginGlobalUIHandlerOnLoginSuccess?
    ) {
        NLoginGlobalStatus.mGlobalLoginUIHandlerOnActivityStarted = onActivityStarted
        NLoginGlobalStatus.mGlobalLoginUIHandlerOnLoginSuccess = onLoginSuccess
    }

    /**
     * Runs synchronously and returns whether the chosen login succeeded; nonBlockingSsoLogin runs
     * it on a background executor.
     */
    fun ssoLogin(context: Context, callback: SSOLoginCallback?): Boolean {
        // prefMgr is only forwarded to ssoLoginAtOnce.
        val prefMgr = NLoginGlobalStatus.getPreferenceManager()

        NidLog.i(TAG, "called ssoLogin(context, callback)")

        try {
            if (callback != null) {
                // The start callback is posted to the UI thread for an Activity; for any other
                // context it is called directly, and its exceptions are logged.
                if (context is Activity) {
                    context.runOnUiThread { callback.onSSOLoginStarted() }
                } else {
                    try {
                        NidLog.d(
                            TAG,
                            "ssoLogin() context is not activity context"
                        )
                        callback.onSSOLoginStarted()
                    } catch (ex: Exception) {
                        NidLog.w(TAG, ex)
                    }
                }
            }

            val nidPrefMgr = NidLoginPreferenceManager

            // A missing last-try id becomes an empty string, which ssoLoginAtOnce treats as a
            // possible first login.
            val lastTryLoginType = nidPrefMgr.getLastTryLoginType()
            val lastLoggedInId = nidPrefMgr.getLastTryLoginId() ?: ""
            val lastLoginFailType = nidPrefMgr.getLastLoginFailed()

            // loginResult stays a fresh LoginResult and calledLogin stays false when no branch
            // sends a login request; a false calledLogin is what allows the cookie refresh below.
            var loginResult = LoginResult()
            var calledLogin = false

            // Only one of these branches runs. If SSO is disabled, nothing is sent. A pending
            // one-time SSO is delegated to ssoLoginAtOnce. Otherwise a token relogin is tried when
            // the last TOKEN or GET_TOKEN attempt did not fail but isLoggedIn is false.
            val useSsoLogin = LoginDefine.USE_SSO_LOGIN
            if (!useSsoLogin) {
                NidLog.i(
                    TAG,
                    "no sso login, $useSsoLogin"
                )
            } else if (nidPrefMgr.getNeedSSOLogin()) { // 최초 1회성 로그인 수행.
                val atOnceResult = ssoLoginAtOnce(
                    context,
                    prefMgr,
                    lastTryLoginType,
                    lastLoggedInId,
                    lastLoginFailType
                )
                // A null result means ssoLoginAtOnce sent no request, so the cookie refresh
                // fallback is still possible.
                if (atOnceResult != null) {
                    loginResult = atOnceResult
                    calledLogin = true
                }
            } else if (!isLoggedIn()
                && (lastTryLoginType == LoginType.TOKEN || lastTryLoginType == LoginType.GET_TOKEN)
                && lastLoginFailType == LoginFailType.NONE
            ) { // 로컬 데이터와 로그인 상태가 불일치할 때 다시 로그인 수행
                // This branch uses the last successful id, not the last tried id; when that id has
                // no valid token, nothing is sent.
                val lastReqId = nidPrefMgr.getLastLoginSuccessId() ?: ""

                if (NidAccountManager.isValidToken(lastReqId)) {
                    // The before and after NidLoginProcess hooks bracket every token login in this
                    // object and receive the same login type and id.
                    NidLoginProcess.processBeforeLoginOnCallbackRequestStart(
                        context,
                        LoginType.TOKEN,
                        lastReqId
                    )

                    loginResult = NaverLoginConnection.requestLoginByToken(
                        context,
                        lastReqId,
                        NidAccountManager.getToken(lastReqId),
                        NidAccountManager.getTokenSecret(lastReqId),
                        true,
                        NidLoginEntryPoint("single_sign_on"),
                        null,
                        LoginRequestReasonForStatistics.sso_nocookie
                    )

                    NidLoginProcess.processAfterLoginOnCallbackResult(
                        context,
                        LoginType.TOKEN,
                        lastReqId,
                        loginResult
                    )

                    calledLogin = true
                }
            }

            if (!calledLogin && NidCookieManager.getInstance().hasNidCookie()) { // loginBy~() 메서드가 한번도 수행되지 않았고 쿠키가 있을 경우
                NidLog.i(TAG, "no login try, has nid cookie")

                // Times are compared in seconds, since curTime divides milliseconds by 1000. A
                // stored value of zero or less forces a refresh. Otherwise, if COOKIE_REFRESH_TIME
                // were 3600 and the last request were at 1000, a refresh would be sent only once
                // curTime exceeded 4600.
                val lastReqRefreshTime = nidPrefMgr.getLastReqRefreshTime()
                val curTime = System.currentTimeMillis() / 1000

                if (lastReqRefreshTime <= 0 || curTime > (lastReqRefreshTime + LoginDefine.COOKIE_REFRESH_TIME)) {
                    NidLog.i(
                        TAG,
                        "start to refresh cookie, $lastReqRefreshTime, $curTime"
                    )
                    // Uses the reason sso, unlike the refresh_cookie reason of the public refresh
                    // methods.
                    NaverNidConnection.refreshCookie(
                        context,
                        null,
                        true,
                        "sso",
                        null,
                        LoginDefine.TIMEOUT
                    )
                }
            }

            if (callback != null) {
                if (context is Activity) {
                    // Copied to a val so the posted runnable captures a fixed reference to the
                    // result.
                    val finalLoginResult: LoginResult = loginResult
                    context.runOnUiThread {
                        callback.onSSOLoginFinished(
                            finalLoginResult.isLoginSuccess,
                            finalLoginResult
                        )
                    }
                } else {
                    try {
                        NidLog.d(
                            TAG,
                            "requestAutoLogin() context is not activity context"
                        )
                        callback.onSSOLoginFinished(
                            loginResult.isLoginSuccess,
                            loginResult
                        )
                    } catch (ex: Exception) {
                        NidLog.w(TAG, ex)
                    }
                }
            }

            // When no request ran, this is the success flag of the default LoginResult.
            return loginResult.isLoginSuccess

        } catch (ex: Exception) {
            // Any exception in the flow reports failure with a null result and returns false.
            NidLog.w(TAG, ex)

            if (callback != null) {
                if (context is Activity) {
                    context.runOnUiThread { callback.onSSOLoginFinished(false, null) }
                } else {
                    try {
                        NidLog.d(
                            TAG,
                            "requestAutoLogin() context is not activity context"
                        )
                        callback.onSSOLoginFinished(false, null)
                    } catch (ex1: Exception) {
                        NidLog.w(TAG, ex1)
                    }
                }
            }

            return false
        }
    }

    /**
     * Performs the one-time SSO attempt selected by the last tried login type. Returns null when
     * no request was sent, so the caller can fall back to a cookie refresh.
     */
    fun ssoLoginAtOnce(context: Context, pref: LoginPreferenceManager, type: LoginType, lastLoggedInId: String, lastFailType: LoginFailType): LoginResult? {
        val nidPrefMgr = NidLoginPreferenceManager
        var calledLogin = false
        var loginResult = LoginResult()

        // Cleared first so the attempt runs only once; the failure paths below set it back to true
        // so that the next ssoLogin tries again.
        nidPrefMgr.setNeedSSOLogin(false)

        // With no earlier attempt and no remembered id, the SSO account id from NidAccountManager,
        // if there is one, is used for a token login.
        if (type == LoginType.NONE) { // 처음 호출될때
            // A non-empty id with type NONE sends nothing, and the method returns null.
            if (lastLoggedInId.isEmpty()) { // 첫 로그인 수행일 수 있기 때문에..
                val id = NidAccountManager.getSSOAccountId()

                NidLog.i(TAG, "ssoLogin() id:$id")

                if (id != null) {
                    NidLoginProcess.processBeforeLoginOnCallbackRequestStart(
                        context,
                        LoginType.TOKEN,
                        id
                    )
                    loginResult = NaverLoginConnection.requestLoginByToken(
                        context,
                        id,
                        NidAccountManager.getToken(id),
                        NidAccountManager.getTokenSecret(id),
                        true,
                        NidLoginEntryPoint("single_sign_on"),
                        null,
                        LoginRequestReasonForStatistics.sso
                    )
                    NidLoginProcess.processAfterLoginOnCallbackResult(
                        context,
                        LoginType.TOKEN,
                        id,
                        loginResult
                    )
                    calledLogin = true
                }

                // A missing SSO account or a failed login resets the last try to NONE with an
                // empty id, so the next ssoLogin call enters this same branch again.
                if ((id == null) || (!loginResult.mLoginResultInfo.isLoginSuccess)) {
                    nidPrefMgr.setNeedSSOLogin(true)
                    nidPrefMgr.setLastTryLoginType(LoginType.NONE)
                    nidPrefMgr.setLastTryLoginId("")
                }
            }
        } else if (type == LoginType.AUTO) {
            // The whole AUTO path is skipped unless the last failure type still allows auto login.
            if (lastFailType.isAutoLoginAbled) {
                // A token login is tried first, but only for ids that are not group ids and have a
                // valid token.
                if (!NaverAccount.isGroupId(lastLoggedInId) && NidAccountManager.isValidToken(lastLoggedInId)) {
                    NidLoginProcess.processBeforeLoginOnCallbackRequestStart(
                        context,
                        LoginType.TOKEN,
                        lastLoggedInId
                    )
                    loginResult = NaverLoginConnection.requestLoginByToken(
                        context,
                        lastLoggedInId,
                        NidAccountManager.getToken(lastLoggedInId),
                        NidAccountManager.getTokenSecret(lastLoggedInId),
                        true,
                        NidLoginEntryPoint("single_sign_on"),
                        null,
                        LoginRequestReasonForStatistics.tokenRelogin
                    )
                    NidLoginProcess.processAfterLoginOnCallbackResult(
                        context,
                        LoginType.TOKEN,
                        lastLoggedInId,
                        loginResult
                    )
                    calledLogin = true
                }

                // The fallbacks use the id after getRidOfNaverEmail. When the token step was
                // skipped, loginResult is still the default object, and its success flag decides
                // whether the fallbacks run.
                val naverId = NaverAccount.getRidOfNaverEmail(lastLoggedInId)
                if (!loginResult.isLoginSuccess) {
                    // Fallback order: a group id gets a plain auto login with the full remembered
                    // id; an id that can become a simple-login account gets a get-token login with
                    // an empty second argument; any other id is logged out with the limitedAccount
                    // reason.
                    if (NaverAccount.isGroupId(naverId)) {
                        NidLoginProcess.processBeforeLoginOnCallbackRequestStart(
                            context,
                            LoginType.AUTO,
                            lastLoggedInId
                        )
                        loginResult = NaverLoginConnection.requestLogin(
                            context,
                            null,
                            lastLoggedInId,
                            true,
                            NidLoginEntryPoint("single_sign_on"),
                            null
                        )
                        NidLoginProcess.processAfterLoginOnCallbackResult(
                            context,
                            LoginType.AUTO,
                            lastLoggedInId,
                            loginResult
                        )
                    } else if (NidAccountManager.isAbleAddingSimpleLoginAccount(context, naverId)) {
                        NidLoginProcess.processBeforeLoginOnCallbackRequestStart(
                            context,
                            LoginType.GET_TOKEN,
                            naverId
                        )
                        loginResult = NaverLoginConnection.requestGetTokenLogin(
                            context,
                            naverId,
                            "",
                            null,
                            null,
                            false,
                            true,
                            true,
                            NidLoginEntryPoint("single_sign_on"),
                            null,
                            LoginRequestReasonForStatistics.tokenIssuedLogin
                        )
                        NidLoginProcess.processAfterLoginOnCallbackResult(
                            context,
                            LoginType.GET_TOKEN,
                            naverId,
                            loginResult
                        )
                    } else {
                        // This logout path leaves loginResult unchanged, but calledLogin is still
                        // set, so the caller receives that earlier result rather than null.
                        NaverLoginConnection.requestLogout(
                            context,
                            NidCookieManager.getInstance().allNidCookie,
                            naverId,
                            true,
                            true,
                            null,
                            LoginRequestReasonForStatistics.limitedAccount
                        )
                    }
                    calledLogin = true
                }

                // An internal error sets the one-time SSO flag again and keeps AUTO as the last
                // try type, so the same path is retried.
                if (loginResult.mLoginResultInfo.isInternalErrorOccured) {
                    nidPrefMgr.setNeedSSOLogin(true)
                    nidPrefMgr.setLastTryLoginType(LoginType.AUTO)
                }
            }
        } else if (type.isSimpleLogin() && lastFailType.isAutoLoginAbled && !isLoggedIn() && NidAccountManager.isValidToken(lastLoggedInId)) {
            // For simple-login types, a token login runs only when auto login is still allowed,
            // the user is not logged in, and the remembered id has a valid token.
            NidLoginProcess.processBeforeLoginOnCallbackRequestStart(
                context, LoginType.TOKEN, lastLoggedInId
            )

            loginResult = NaverLoginConnection.requestLoginByToken(
                context,
                lastLoggedInId,
                NidAccountManager.getToken(lastLoggedInId),
                NidAccountManager.getTokenSecret(lastLoggedInId),
                true,
                NidLoginEntryPoint("single_sign_on"),
                null,
                LoginRequestReasonForStatistics.tokenAutoLogin
            )

            NidLoginProcess.processAfterLoginOnCallbackResult(
                context, LoginType.TOKEN, lastLoggedInId, loginResult
            )

            // Only the need-SSO flag is set again here; the last try type is left as it was.
            if (loginResult.mLoginResultInfo.isInternalErrorOccured) {
                nidPrefMgr.setNeedSSOLogin(true)
            }
            calledLogin = true
        }

        // null tells ssoLogin that no request was sent.
        return if (!calledLogin) null else loginResult
    }

    /**
     * Starts the login screen without asking for a result; request code 0 goes unused because bReq
     * is false.
     */
    fun startLoginActivity(fragment: Fragment, referrer: String? = "undefined") {
        startLoginActivityForResult(fragment, 0, false, referrer)
    }

    /**
     * Passes requestCode -1, does not ask for a result, shows the back button and turns on the
     * user-status check; flag takes effect only when it is not -1.
     */
    fun startLoginActivity(context: Context, flag: Int, referrer: String?): Boolean {
        return startLoginActivityFullSpec(
            context,
            -1,
            flag,
            false,
            false,
            true,
            true,
            referrer
        )
    }

    /**
     * flag -1 selects the default single-top, clear-top and no-user-action flags.
     */
    fun startLoginActivity(context: Context, referrer: String?): Boolean {
        return startLoginActivity(context, -1, referrer)
    }

    /**
     * Same as the four-argument overload with bReq true, so the result comes back to the fragment.
     */
    fun startLoginActivityForResult(
        fragment: Fragment,
        requestCode: Int,
        referrer: String? = "undefined"
    ) {
        startLoginActivityForResult(fragment, requestCode, true, referrer)
    }

    /**
     * Fragment launch path: unlike startLoginActivityFullSpec, it never adds check_userstatus and
     * always uses the fixed default flags.
     */
    fun startLoginActivityForResult(
        fragment: Fragment,
        requestCode: Int,
        bReq: Boolean,
        referrer: String?
    ) {
        NidLog.d(
            TAG,
            "called startLoginActivityForResult(fragment, requestCode, bReq)"
        )

        // With no host activity nothing is launched; when a result was expected, the fragment
        // still receives RESULT_CANCELED with a null intent so its result handling runs.
        if (fragment.activity == null) {
            NidLog.d(TAG, "fragment.activity is null")

            if (bReq) {
                fragment.onActivityResult(requestCode, Activity.RESULT_CANCELED, null)
            }
            return
        }

        // The intent is built from the application context rather than from the fragment's
        // activity.
        val context = NLoginGlobalStatus.getAppContext()

        var intent = NidLoginActivity.getDefaultIntent(context)

        try {
            val accountList: ArrayList<String>? = NidAccountManager.getAccountList()

            // The simple login screen replaces the default one only when at least one account
            // exists and NLoginGlobalUIManager allows it.
            if (accountList?.isNotEmpty() == true && NLoginGlobalUIManager.isShowSimpleLogin(context)) {
                intent = NidSimpleLoginActivity.getIntent(context)
            }
        } catch (ex: Exception) {
            // An exception while reading accounts keeps the default intent and shows a toast
            // naming the authenticator app; the toast is posted to the main looper so it appears
            // on the UI thread whichever thread this runs on.
            Handler(Looper.getMainLooper()).post {
                val str = String.format(
                    NidAppContext.getString(R.string.nid_simple_id_security_exception),
                    NidAccountManager.getAuthenticatorAppName(context)
                )
                NidAppContext.toast(str)
            }
        }

        // setFlags replaces any flags the factory methods may have put on the intent.
        intent.setFlags(
            Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NO_USER_ACTION
        )
        // A null referrer becomes the literal undefined, matching the default parameter value.
        intent.putExtra("login_referrer", referrer ?: "undefined")

        if (bReq) {
            fragment.startActivityForResult(intent, requestCode)
        } else {
            fragment.startActivity(intent)
        }
    }

    /**
     * Result-mode launch with the default flags, the back button and the user-status check; the
     * null referrer later becomes undefined.
     */
    fun startLoginActivityForResult(activity: Activity, requestCode: Int): Boolean {
        return startLoginActivityFullSpec(
            activity, requestCode, -1, false, true, true, true, null
        )
    }

    fun startLoginActivityForResult(
        activity: Activity,
        requestCode: Int,
        referrer: String?
    ): Boolean {
        return startLoginActivityFullSpec(
            activity, requestCode, -1, false, true, true, true, referrer
        )
    }

    /**
     * The only activity overload that lets the caller hide the title back button.
     */
    fun startLoginActivityForResult(
        activity: Activity,
        bShowBackBtn: Boolean,
        requestCode: Int,
        referrer: String?
    ): Boolean {
        return startLoginActivityFullSpec(
            activity, requestCode, -1, false, true, bShowBackBtn, true, referrer
        )
    }

    /**
     * Forwards with bCheckUserStatus false and no landing URL.
     */
    private fun startLoginActivityFullSpec(
        activity: Context,
        requestCode: Int,
        flag: Int,
        flagIgnoreAlreadyRunning: Boolean,
        bRunForResult: Boolean,
        bShowBackBtn: Boolean,
        referrer: String?
    ): Boolean {
        return startLoginActivityFullSpec(
            activity, requestCode, flag, flagIgnoreAlreadyRunning,
            bRunForResult, bShowBackBtn, false, referrer
        )
    }

    fun startLoginActivityFullSpec(
        activity: Context,
        requestCode: Int,
        flag: Int,
        flagIgnoreAlreadyRunning: Boolean,
        bRunForResult: Boolean,
        bShowBackBtn: Boolean,
        bCheckUserStatus: Boolean,
        referrer: String?,
        landingUrl: String? = null
    ): Boolean {
        // The already-running check only produces a log line and a toast in developer builds; the
        // launch below goes ahead either way. The cast to Activity inside it throws for other
        // contexts, and the catch absorbs that.
        if (!flagIgnoreAlreadyRunning && NLoginGlobalUIManager.isAlreadyRunLoginActivity(
                activity
            )
        ) {
            if (LoginDefine.DEVELOPER_VERSION) {
                try {
                    NidLog.e(
                        TAG,
                        "DEV MSG : login activity may already be run. check your code. caller : " + (activity as Activity).componentName
                    )
                    NidAppContext.toast("DEV MSG : login activity may already be run. check your code.")
                } catch (ignorable: Exception) {
                    // do nothing
                }
            }
        }

        // Written to a global LoginDefine field before launch, so the field holds the value from
        // the most recent call.
        LoginDefine.SHOW_TITLE_BACKBTN = bShowBackBtn

        // isStartSimpleLogin on the context picks the simple login screen or the default one.
        val intent = if (activity.isStartSimpleLogin()) {
            NidSimpleLoginActivity.getIntent(activity)
        } else {
            NidLoginActivity.getDefaultIntent(activity)
        }

        // Extras are added only when asked for: check_userstatus when bCheckUserStatus is true,
        // and landing_url when a URL is given.
        if (bCheckUserStatus) intent.putExtra("check_userstatus", true)
        if (landingUrl != null) intent.putExtra("landing_url", landingUrl)

        // flag -1 selects the default flags, and a non-Activity context also gets
        // FLAG_ACTIVITY_NEW_TASK, which Android requires to start an activity from outside an
        // activity. Any other value replaces all flags, so for such a context the caller's flag
        // must itself include NEW_TASK.
        if (flag == -1) {
            intent.setFlags(
                Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NO_USER_ACTION
            )
            if (activity !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
        } else {
            intent.setFlags(flag)
        }

        intent.putExtra("login_referrer", referrer ?: "undefined")

        // Result mode casts the context to Activity, so bRunForResult true requires an Activity
        // context.
        if (bRunForResult) {
            (activity as Activity).startActivityForResult(intent, requestCode)
        } else {
            activity.startActivity(intent)
        }

        // Applies the configured forward animation when transitions are on; for a non-Activity
        // context the cast throws and the exception is only printed.
        if (LoginDefine.TURN_ON_TRANSITION) {
            try {
                (activity as Activity).overridePendingTransition(
                    LoginDefine.FORWARD_ENTER_ANIMATION_RES_ID,
                    LoginDefine.FORWARD_EXIT_ANIMATION_RES_ID
                )
            } catch (ignorable: Exception) {
                // cannot invoke method "overridePendingTransition" if it isn't activity type
                ignorable.printStackTrace()
            }
        }
        // Always true once the intent has been started; a failed start shows up as a thrown
        // exception, not as false.
        return true
    }

    /**
     * Result-mode launch that also carries landing_url, with the user-status check on.
     */
    fun startLoginInduceActivity(
        activity: Activity,
        requestCode: Int,
        referrer: String,
        landingUrl: String
    ): Boolean {
        return startLoginActivityFullSpec(
            activity, requestCode, -1, false, true, true, true, referrer,
            landingUrl
        )
    }

    fun startLoginInfoActivity(activity: Activity) {
        NidLog.d(TAG, "called startLoginInfoActivity(activity)")

        val intent = Intent(activity, NidLoginInfoActivity::class.java)

        // Every login-info launch in this object sets run_login_activity to true.
        intent.putExtra("run_login_activity", true)
        activity.startActivity(intent)

        // Only the Activity variants apply the transition; the fragment variants skip it.
        if (LoginDefine.TURN_ON_TRANSITION) {
            activity.overridePendingTransition(
                LoginDefine.FORWARD_ENTER_ANIMATION_RES_ID,
                LoginDefine.FORWARD_EXIT_ANIMATION_RES_ID
            )
        }
    }

    fun startLoginInfoActivity(fragment: Fragment) {
        NidLog.d(TAG, "called startLoginInfoActivity(fragment)")

        // The component is resolved on the application context, since only the fragment is given.
        val intent = Intent(NLoginGlobalStatus.getAppContext(), NidLoginInfoActivity::class.java)

        intent.putExtra("run_login_activity", true)
        fragment.startActivity(intent)
    }

    fun startLoginInfoActivityForResult(activity: Activity, requestCode: Int) {
        NidLog.d(TAG, "called startLoginInfoActivityForResult(activity, requestCode)")

        val intent = Intent(activity, NidLoginInfoActivity::class.java)

        intent.putExtra("run_login_activity", true)

        activity.startActivityForResult(intent, requestCode)

        if (LoginDefine.TURN_ON_TRANSITION) {
            activity.overridePendingTransition(
                LoginDefine.FORWARD_ENTER_ANIMATION_RES_ID,
                LoginDefine.FORWARD_EXIT_ANIMATION_RES_ID
            )
        }
    }

    /**
     * Fragment.startActivityForResult is deprecated, which is why the warning is suppressed.
     */
    @Suppress("DEPRECATION")
    fun startLoginInfoActivityForResult(fragment: Fragment, requestCode: Int) {
        NidLog.d(TAG, "called startLoginInfoActivityForResult(fragment, requestCode)")

        val intent = Intent(NLoginGlobalStatus.getAppContext(), NidLoginInfoActivity::class.java)

        intent.putExtra("run_login_activity", true)
        fragment.startActivityForResult(intent, requestCode)
    }

    /**
     * Shows the simple-login logout popup and returns true as soon as its display is scheduled on
     * the main dispatcher; the logout itself happens later, from the button the user picks.
     */
    fun startLogoutDialog(
        context: Context,
        naverFullId: String?,
        lastLoginType: LoginType?,
        callback: LogoutEventCallback?,
    ): Boolean {
        // A finishing Activity gets no dialog. An error during this check is logged when it is an
        // Exception and otherwise ignored, and the method continues.
        try {
            // 액티비티가 종료된 상태라면 다이얼로그를 노출하지 않는다.
            if (context is Activity && context.isFinishing) {
                NidLog.i(TAG, "startLogoutDialog() fail, cause activity is already finished.")
                return false
            }
        } catch (ex: Throwable) {
            if (ex is Exception) {
                NidLog.w("NidLoginManager", ex)
            }
        }

        // The popup is offered only when simple login is verified and the last login type is a
        // simple-login type; null counts as not simple.
        if (!NidAccountManager.isSimpleLoginVerified(context) || lastLoginType == null || !lastLoginType.isSimpleLogin()) {
            return false
        }

        try {
            // Launched on a new main-dispatcher scope, so false below is returned only when
            // scheduling itself throws; failures inside the coroutine do not change the return
            // value.
            CoroutineScope(Dispatchers.Main).launch {
                val dialog = NidLogoutPopup(
                    context,
                    object : NidLogoutPopup.Callback {
                        // Removes only the current id: sends the logout-start broadcast, logs out
                        // and removes the account on the IO dispatcher, then sends the
                        // logout-finished broadcast.
                        override fun onClickDeleteCurrentId() {
                            CoroutineScope(Dispatchers.Main).launch {
                                callback?.onLogoutStart()
                                try {
                                    // The start broadcast goes through LocalBroadcastManager, so
                                    // it stays in this process. It carries the effective id, the
                                    // id after getRidOfNaverEmail, and the cookie from getCookie,
                                    // read before requestLogout runs.
                                    val logoutStartIntent =
                                        Intent("com.nhn.android.nid.logout.started")
                                    logoutStartIntent.putExtra(
                                        "id",
                                        NaverAccount.getEffectiveIdFromFullId(naverFullId)
                                    )
                                    logoutStartIntent.putExtra(
                                        "fid",
                                        NaverAccount.getRidOfNaverEmail(naverFullId)
                                    )
                                    logoutStartIntent.putExtra("cookie", getCookie())
                                    logoutStartIntent.setPackage(context.packageName)
                                    LocalBroadcastManager.getInstance(context)
                                        .sendBroadcast(logoutStartIntent)
                                } catch (ex: Exception) {
                                    NidLog.w(TAG, ex)
                                }
                                // The network request and the account removal run on
                                // Dispatchers.IO; the coroutine then resumes on Main for the
                                // finished broadcast, the toast and the callback.
                                withContext(Dispatchers.IO) {
                                    // The fifth argument is false in both delete paths and true in
                                    // the plain logout path.
                                    NaverLoginConnection.requestLogout(
                                        context,
                                        NidCookieManager.getInstance().allNidCookie,
                                        naverFullId,
                                        true,
                                        false,
                                        null,
                                        null
                                    )

                                    // removeAccount takes an Activity, so this path needs context
                                    // to be one; otherwise the cast throws inside the coroutine.
                                    NidAccountManager.removeAccount(
                                        context as Activity,
                                        naverFullId,
                                        true
                                    )
                                }

                                try {
                                    val logoutFinishedIntent =
                                        Intent("com.nhn.android.nid.logout.finished")
                                    logoutFinishedIntent.setPackage(context.packageName)
                                    LocalBroadcastManager.getInstance(context)
                                        .sendBroadcast(logoutFinishedIntent)
                                } catch (ex: java.lang.Exception) {
                                    NidLog.w(TAG, ex)
                                }

                                // The toast and onLogoutResult(true) fire only when a callback
                                // exists; without one the user sees no toast.
                                if (callback != null) {
                                    NidAppContext.toast(R.string.nloginglobal_logout_id_deleted)
                                    callback.onLogoutResult(true)
                                }
                            }
                        }

                        // Plain logout keeps the stored accounts and sends no broadcasts.
                        override fun onClickLogout() {
                            CoroutineScope(Dispatchers.Main).launch {
                                callback?.onLogoutStart()
                                withContext(Dispatchers.IO) {
                                    NaverLoginConnection.requestLogout(
                                        context,
                                        NidCookieManager.getInstance().allNidCookie,
                                        naverFullId,
                                        true,
                                        true,
                                        null,
                                        null
                                    )
                                }
                                if (callback != null) {
                                    NidAppContext.toast(R.string.nid_logout_message)
                                    callback.onLogoutResult(true)
                                }
                            }
                        }

                        // Same sequence as deleting the current id, but every account in the
                        // current list is removed; a null list removes none.
                        override fun onClickDeleteAllId() {
                            CoroutineScope(Dispatchers.Main).launch {
                                callback?.onLogoutStart()
                                try {
                                    val logoutStartIntent =
                                        Intent("com.nhn.android.nid.logout.started")
                                    logoutStartIntent.putExtra(
                                        "id",
                                        NaverAccount.getEffectiveIdFromFullId(naverFullId)
                                    )
                                    logoutStartIntent.putExtra(
                                        "fid",
                                        NaverAccount.getRidOfNaverEmail(naverFullId)
                                    )
                                    logoutStartIntent.putExtra("cookie", NidLoginManager.getCookie())
                                    logoutStartIntent.setPackage(context.packageName)
                                    LocalBroadcastManager.getInstance(context)
                                        .sendBroadcast(logoutStartIntent)
                                } catch (ex: Exception) {
                                    NidLog.w(TAG, ex)
                                }
                                withContext(Dispatchers.IO) {
                                    NaverLoginConnection.requestLogout(
                                        context,
                                        NidCookieManager.getInstance().allNidCookie,
                                        naverFullId,
                                        true,
                                        false,
                                        null,
                                        null
                                    )

                                    // The list is read after requestLogout returns, inside the IO
                                    // block.
                                    val accountList: ArrayList<String>? =
                                        NidAccountManager.getAccountList()

                                    if (accountList != null) {
                                        for (account in accountList) {
                                            NidAccountManager.removeAccount(
                                                context as Activity,
                                                account,
                                                true
                                            )
                                        }
                                    }
                                }
                                try {
                                    val logoutFinishedIntent =
                                        Intent("com.nhn.android.nid.logout.finished")
                                    logoutFinishedIntent.setPackage(context.packageName)
                                    LocalBroadcastManager.getInstance(context)
                                        .sendBroadcast(logoutFinishedIntent)
                                } catch (ex: Exception) {
                                    NidLog.w(TAG, ex)
                                }

                                if (callback != null) {
                                    NidAppContext.toast(R.string.nloginglobal_logout_id_deleted)
                                    callback.onLogoutResult(true)
                                }
                            }
                        }

                        // Cancel does nothing, so the callback receives neither a start nor a
                        // result.
                        override fun onClickCancel() {
                        }
                    },
                )

                // show() runs on the main dispatcher inside the launched coroutine.
                dialog.show()
            }
        } catch (ex: Throwable) {
            return false
        }

        return true
    }
}
