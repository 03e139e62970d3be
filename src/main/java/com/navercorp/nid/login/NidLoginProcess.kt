/*
 * Carries out the bookkeeping around a login attempt. Before the request it can broadcast a start
 * intent and record the tried simple-login ID. After the result it can store simple-login
 * accounts, handle confident IDs, invalidate a token on an OAuth fault, broadcast completion and
 * back up IDs. processAfterBSTokenLogin chains the before and after steps, then stores every extra
 * simple token from the response. processAfterFindIdLogin takes a similar success/failure path for
 * FIND_ID_LOGIN but sends no broadcast and makes no backup. Lasting state is kept in the
 * preference, account and cookie managers, not in this object.
 */
package com.navercorp.nid.login

import android.content.Context
import android.content.Intent
import android.widget.Toast

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.navercorp.nid.NidAppContext
import com.navercorp.nid.account.NaverAccount
import com.navercorp.nid.account.NidAccountManager
import com.navercorp.nid.log.NidLog
import com.navercorp.nid.login.api.LoginType
import com.navercorp.nid.login.api.NaverNidConnection
import com.navercorp.nid.login.api.model.LoginBSTokenDto
import com.navercorp.nid.login.api.model.LoginResult
import com.navercorp.nid.login.api.model.LoginResultInfo
import com.navercorp.nid.login.cookie.NidCookieManager
import com.navercorp.nid.preference.NidLoginPreferenceManager

import java.util.ArrayList

/*로그인 성공 시에 모든 프로세스*/
object NidLoginProcess {
    const val TAG: String = "NidLoginProcess"

    /**
     * **중요**
     *
     * 로그인 처리 프로세스 – 성공 시 (브로드캐스트 전송, 간편아이디 저장, ConfidentId 처리 등)
     *
     * @param loginResult   로그인 결과 데이터
     */
    fun processAfterFindIdLogin(loginResult: LoginResult) {
        val applicationContext = NidAppContext.getCtx()
        // The type is fixed here, so every type-dependent check below is evaluated against
        // FIND_ID_LOGIN only.
        val loginType: LoginType = LoginType.FIND_ID_LOGIN

        // The last tried simple ID is cleared before the result is processed, not after it.
        if (loginType.isSimpleLogin()) NidLoginPreferenceManager.setLastTrySimpleId(null) // 마지막으로 처리한 간편로그인 아이디 삭제

        loginResult.processAfterLogin( // 로그인 결과에 대한 처리
            NidAppContext.getCtx(), true, false, "", loginType
        )

        // The ID used for saving and invalidation starts as resultId and is replaced by
        // mEffectiveId when that is non-empty. Any exception while reading the effective ID is
        // only logged, and resultId is kept.
        var resultId = loginResult.mAccountInfo.resultId

        try {
            if (loginResult.mAccountInfo.mEffectiveId.isNullOrEmpty().not()) {
                resultId = loginResult.mAccountInfo.mEffectiveId
            }
        } catch (e: Exception) {
            NidLog.w(TAG, e)
        }

        // 네크워크 or 기타 에러시엔 토큰 지우지 않는다.
        when {
            // The branches are success and failure. A result that is neither, such as a network
            // error, matches no branch, so local tokens are left alone.
            loginResult.isLoginSuccess -> {
                if (loginType.isSimpleLogin()) {
                    // 간편 로그인 아이디를 처리한다.
                    if (NLoginConfigurator.isOtherSigningApp()) {
                        NidLog.d(TAG, "isOtherSigningApp is true")
                    } else {
                        NidLog.d(TAG, "isOtherSigningApp is false")
                        saveSimpleLoginAccount(
                            applicationContext, loginType, loginResult, resultId
                        )
                    }

                    // confidentId 처리
                    val isConfidentIdProcessed = try {
                        val confidentId = loginResult.mAccountInfo.mConfidentId
                        if (confidentId.isNullOrEmpty().not()) {
                            processAfterLoginForConfidentId(
                                applicationContext, loginResult.mAccountInfo.mEffectiveId, confidentId
                            )
                            true
                        } else {
                            false
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        false
                    }

                    if (!isConfidentIdProcessed) {
                        // The server is asked about confident IDs only for SNS login, and only
                        // when no confident ID came back in the result. The current account list
                        // is sent with the request.
                        if (LoginType.SNS_LOGIN === loginType) { // Sns 로그인
                            val snsLoginConnection = NaverNidConnection()
                            snsLoginConnection.requestCheckConfidentId(
                                applicationContext,
                                true,
                                NidAccountManager.getAccountList(),
                                false,
                                saveIsConfident(applicationContext)
                            )
                        }
                    }

                    // The last successful simple ID is saved only for the GET_TOKEN and TOKEN
                    // types.
                    if (loginType === LoginType.GET_TOKEN || loginType === LoginType.TOKEN) {
                        NidLoginPreferenceManager.setLastSuccessSimpleId(
                            resultId
                        ) // 마지막으로 성공한 간편로그인 아이디 저장
                    }
                }
            }
            loginResult.isLoginFail -> {
                // The token is invalidated only when the login type allows it on auth failure and
                // the result code is OAUTH_FAULT; other codes keep it.
                if (loginType.isMakeTokenInvalidWhenAuthFail()) {
                    // OAuth 오류인 경우 로컬 토큰을 무효화한다.
                    if (LoginResult.LoginResultType.OAUTH_FAULT === loginResult.mLoginResultInfo.mResultCode) {
                        NidAccountManager.invalidateToken(resultId)
                    }
                }
            }
        }
    }

    /**
     * **중요**
     *
     * 로그인 결과 콜백 처리
     *
     * @param context       애플리케이션 컨텍스트
     * @param isSSO         SSO를 사용한 로그인인지 여부
     * @param loginType     로그인 타입
     * @param tryId         로그인 시도한 ID
     * @param loginResult   로그인 결과 데이터
     */
    fun processAfterLoginOnCallbackResult(
        context: Context,
        isSSO: Boolean,
        loginType: LoginType,
        tryId: String,
        loginResult: LoginResult
    ) {
        // The parameter is shadowed so it can be replaced. For example, a tryId of "a" with an
        // effective ID of "b" gives "b", while a null or empty effective ID keeps "a". Any
        // exception here is only logged.
        var tryId = tryId
        try {
            if (loginResult.mAccountInfo.mEffectiveId.isNullOrEmpty().not()) {
                tryId = loginResult.mAccountInfo.mEffectiveId
            }
        } catch (e: Exception) {
            NidLog.w(TAG, e)
        }

        // 네크워크 or 기타 에러시엔 토큰 지우지 않는다.
        if (loginResult.isLoginSuccess) {
            // This success path follows processAfterFindIdLogin step for step, but it uses the
            // caller's context, login type and tryId.
            if (loginType.isSimpleLogin()) {
                // 간편 로그인 아이디를 처리한다.
                if (NLoginConfigurator.isOtherSigningApp()) {
                    NidLog.d(TAG, "isOtherSigningApp is true")
                } else {
                    NidLog.d(TAG, "isOtherSigningApp is false")
                    saveSimpleLoginAccount(
                        context, loginType, loginResult, tryId
                    )
                }

                // confidentId 처리
                val isConfidentIdProcessed = try {
                    val confidentId = loginResult.mAccountInfo.mConfidentId
                    if (confidentId.isNullOrEmpty().not()) {
                        processAfterLoginForConfidentId(
                            context, loginResult.mAccountInfo.mEffectiveId, confidentId
                        )
                        true
                    } else {
                        false
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    false
                }

                if (!isConfidentIdProcessed) {
                    if (LoginType.SNS_LOGIN === loginType) { // Sns 로그인
                        val snsLoginConnection = NaverNidConnection()
                        snsLoginConnection.requestCheckConfidentId(
                            context,
                            true,
                            NidAccountManager.getAccountList(),
                            false,
                            saveIsConfident(context)
                        )
                    }
                }

                if (loginType === LoginType.GET_TOKEN || loginType === LoginType.TOKEN) {
                    NidLoginPreferenceManager.setLastSuccessSimpleId(tryId)
                }
            }
        } else if (loginResult.isLoginFail) {
            // Only OAUTH_FAULT invalidates the token for tryId. SYSTEM_FAULT and every other code
            // leave it in place, so a retry can still use it.
            if (loginType.isMakeTokenInvalidWhenAuthFail()) {
                // OAuth 오류인 경우 로컬 토큰을 무효화한다.
                when (loginResult.mLoginResultInfo.mResultCode) {
                    LoginResult.LoginResultType.OAUTH_FAULT -> NidAccountManager.invalidateToken(
                        tryId
                    )
                    LoginResult.LoginResultType.SYSTEM_FAULT -> { }
                    else -> { }
                }
            }
        }

        // When the type saves results, the finished broadcast is sent for any outcome: success,
        // failure or neither. It is a local broadcast limited to this package, and a failure to
        // send is only logged.
        if (loginType.isSaveResult()) {
            try {
                LocalBroadcastManager.getInstance(context).sendBroadcast(
                    Intent("com.nhn.android.nid.login.finished").setPackage(
                        context.packageName
                    )
                )
            } catch (e: Exception) {
                NidLog.w(TAG, e)
            }
        }

        // A backup runs after every successful login except BS_TOKEN_LOGIN, so
        // processAfterBSTokenLogin never triggers one through this method.
        if (loginResult.isLoginSuccess && loginType !== LoginType.BS_TOKEN_LOGIN) {
            // ID 백업하기
            NidLoginManager.backup()
        }
    }

    /**
     * 간편 로그인 계정을 계정 관리자에 저장한다.
     */
    @JvmStatic
    private fun saveSimpleLoginAccount(
        context: Context,
        loginType: LoginType,
        loginResult: LoginResult,
        id: String
    ) {
        // This runs only if the type saves simple tokens and the account manager accepts this ID.
        if (loginType.isSaveSimpleToken() && NidAccountManager.isAbleAddingSimpleLoginAccount(context, id)) {
            val loginResultInfo: LoginResultInfo = loginResult.mLoginResultInfo
            var token = loginResultInfo.mResultToken
            var tokenSecret = loginResultInfo.mResultTokenSecret
            if (LoginDefine.DEVELOPER_VERSION) {
                NidLog.d(TAG, "loginType:$loginType")
            }
            // The token falls back in order: the result's token, then the token already stored for
            // the ID, then a marker built from LoginDefine.SVC and VERSION. The secret falls back
            // the same way, so neither is ever stored empty. Only SecurityException is caught, so
            // any other exception from the account manager reaches the caller.
            try {
                if (token.isNullOrEmpty()) {
                    token = NidAccountManager.getToken(id)
                }
                if (token.isNullOrEmpty()) {
                    token = "EmptyBy" + LoginDefine.SVC + "_" + LoginDefine.VERSION
                }
                if (tokenSecret.isNullOrEmpty()) {
                    tokenSecret = NidAccountManager.getTokenSecret(id)
                }
                NidAccountManager.setAccountOnManager(
                    context,
                    id,
                    token,
                    if (tokenSecret.isNullOrEmpty()) "EmptyBy" + LoginDefine.SVC + "_" + LoginDefine.VERSION else tokenSecret
                )
            } catch (e: SecurityException) {
                NidLog.w(TAG, e)

                // A SecurityException produces a long toast naming the authenticator app, and the
                // exception is logged.
                val errorMessage: String = String.format(
                    context.getString(R.string.nid_simple_id_security_exception),
                    NidAccountManager.getAuthenticatorAppName(context)
                )

                Toast.makeText(context, errorMessage, Toast.LENGTH_LONG).show()
            }
        }
    }


    /**
     * **중요**
     *
     * 로그인 처리 프로세스 - 성공 시 (브로드캐스트 전송, 간편아이디 저장, ConfidentId 처리 등)
     *
     * @param loginType       로그인 타입
     * @param loginResult     로그인 결과 데이터
     */
    fun processAfterLoginOnCallbackResult(
        context: Context,
        loginType: LoginType,
        tryId: String,
        loginResult: LoginResult
    ) {
        // Delegates to the full overload with isSSO set to false.
        processAfterLoginOnCallbackResult(context, false, loginType, tryId, loginResult)
    }

    /**
     * 브로드캐스트 전송, 간편아이디 처리
     *
     * @param context       애플리케이션 컨텍스트
     * @param loginType     로그인 타입
     * @param tryId         로그인 시도한 ID
     */
    fun processBeforeLoginOnCallbackRequestStart(
        context: Context,
        loginType: LoginType,
        tryId: String?
    ) {
        // 로그인 처리 시작에 대한 브로드캐스트 전달하자.
        when (loginType.isSaveResult()) {
            true -> {
                try {
                    val startIntent = Intent("com.nhn.android.nid.login.started")
                    // The extras describe the current session (effective ID, full ID, cookie) and
                    // the ID being tried. If no user is logged in, the intent carries no extras.
                    if (NLoginManager.isLoggedIn()) {
                        startIntent.putExtra(
                            "id",
                            NLoginManager.getEffectiveId()
                        )
                        startIntent.putExtra(
                            "fid",
                            NaverAccount.getRidOfNaverEmail(NLoginManager.getNaverFullId())
                        )
                        startIntent.putExtra(
                            "try_id",
                            NaverAccount.getEffectiveIdFromFullId(
                                NaverAccount.getRidOfNaverEmail(tryId)
                            )
                        ) // 이번에 시도하는 ID
                        startIntent.putExtra(
                            "cookie",
                            NLoginManager.getCookie()
                        )
                    }
                    startIntent.setPackage(
                        context.packageName
                    )
                    LocalBroadcastManager.getInstance(context).sendBroadcast(startIntent)
                } catch (e: Exception) {
                    NidLog.w(TAG, e)
                }
            }
            else -> { }
        }

        // 간편 로그인 아이디 처리를 한다.
        if (loginType.isSimpleLogin()) {
            // Stores tryId as the last tried simple ID even when it is null, as it is for the BS
            // token flow.
            NidLoginPreferenceManager.setLastTrySimpleId(tryId)
        }
    }

    /**
     * 간편로그인 최초 ID 받아오기 성공!
     *
     * @param context   애플리케이션 컨텍스트
     * @param result    토큰 extra
     * @param cookies   응답 Header
     */
    fun processAfterBSTokenLogin(
        context: Context,
        result: LoginBSTokenDto,
        cookies: Map<String, List<String>>
    ) {
        val loginType = LoginType.BS_TOKEN_LOGIN
        // No single tried ID exists for this flow, so null is passed and the last tried simple ID
        // is set to null.
        processBeforeLoginOnCallbackRequestStart(context, loginType, null)

        // Cookies come from the response headers, are copied into a new list and are stored for
        // the BS login URL before the session is saved. As a result they are already present when
        // the callbacks below run.
        val loginCookies: MutableList<String> = ArrayList<String>()

        //로그인 API 이후 넘어온 헤더의 쿠키 값 가져오기
        val cookieFromHeader: List<String> = NidCookieManager.getInstance().getCookieFromHeader(
            cookies
        )
        loginCookies.addAll(cookieFromHeader)

        //쿠키 저장
        NidCookieManager.getInstance().setCookie(
            "https://nid.naver.com/login/api/bs", loginCookies
        )

        // 로그인 결과 (세션정보) 저장
        val loginResult = LoginResult()
        // The session is first filled from the DTO and processed, then handed to the callback step
        // with the main user's ID as tryId. That step may save that account and sends the finished
        // broadcast.
        loginResult.setLoginResultData(result) //세션저장
        loginResult.processAfterLogin(context, true, true, "", loginType)
        processAfterLoginOnCallbackResult(
            context, loginType, result.userInfo.id, loginResult
        )

        // A null token list counts as empty. The main account is skipped in the loop because the
        // callback step above already handled it.
        val tokenList = result.simpleTokenList ?: emptyList()
        for (token in tokenList) {
            // 1. 대표로 로그인하는 계정은 제외
            if (token.id == result.userInfo.id) continue

            // Each extra account is stored with its own token and secret, with no fallback values.
            // A SecurityException shows a toast for that account, and the loop goes on with the
            // next one.
            if (NidAccountManager.isAbleAddingSimpleLoginAccount(context, token.id)) {
                if (LoginDefine.DEVELOPER_VERSION) {
                    NidLog.d(
                        TAG,
                        "loginType:" + loginType
                    )
                }
                try {
                    // id, token, token secret
                    NidAccountManager.setAccountOnManager(
                        context, token.id, token.simpleToken, token.simpleTokenSecret
                    )
                } catch (e: SecurityException) {
                    NidLog.w(TAG, e)

                    val errorMessage: String = String.format(
                        context.getString(R.string.nid_simple_id_security_exception),
                        NidAccountManager.getAuthenticatorAppName(context)
                    )

                    Toast.makeText(context, errorMessage, Toast.LENGTH_LONG).show()
                }
            }

            // Each token's confident ID is handled separately. An exception is printed and does
            // not stop the loop.
            try {
                val confidentId = token.confidentId
                if (confidentId.isNullOrEmpty().not()) {
                    processAfterLoginForConfidentId(context, token.id, confidentId)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }


    /**
     * ConfidentId 처리후 저장.
     *
     * @param context       애플리케이션 컨텍스트
     * @param effectiveId   로그인 ID
     * @param confidentId   Confident ID
     */
    fun processAfterLoginForConfidentId(
        context: Context,
        effectiveId: String?,
        confidentId: String?
    ) {
        // Nothing is stored for a null or empty confident ID. The last argument is true when the
        // account manager already holds at least one account, so a count of 0 gives false and a
        // count of 2 gives true.
        if (confidentId.isNullOrEmpty().not()) {
            NidAccountManager.setHasConfidentId(
                context,
                effectiveId,
                true,
                confidentId,
                NidAccountManager.getAccountCount() > 0 /*추가로 로그인하는 케이스*/
            )
        }
    }

}
