/*
 * Forwards each sign-in request to NidRepository and turns a null answer into a new LoginResult,
 * so callers never receive null. The automatic requestLogin reuses the ID/password call with an
 * empty password, no SMS fields and the keep-signed-in flag set. Its isBlockingMethod goes into
 * the slot that the first overload names orderSimpleLoginInHybridLogin. The argument order of each
 * call has to match NidRepository's own order, which differs from these parameter lists, for
 * example where the statistics reason comes before the entry point.
 */
package com.navercorp.nid.login.api

import android.content.Context
import com.navercorp.nid.NidAppContext
import com.navercorp.nid.idp.IDPType
import com.navercorp.nid.login.api.callback.NaverLoginConnectionCallBack
import com.navercorp.nid.login.api.model.LoginResult
import com.navercorp.nid.login.network.repository.NidRepository
import com.navercorp.nid.login.referrer.NidLoginEntryPoint

/**
 * The sign-in requests as the screens and NidLoginManager make them; each goes to NidRepository.
 * A blocking call returns its result; otherwise the result goes to the callback and an empty one is
 * returned.
 */
object NaverLoginConnection {

    /** ID/password sign-in (useCaptcha: keep signed in; orderSimpleLoginInHybridLogin: blocking). */
    @JvmStatic
    fun requestLogin(
        context: Context,
        realName: String?,
        id: String?,
        pw: String,
        smsSeqno: String?,
        sendSms: String?,
        useCaptcha: Boolean,
        orderSimpleLoginInHybridLogin: Boolean,
        referrer: NidLoginEntryPoint,
        callback: NaverLoginConnectionCallBack?,
    ): LoginResult = NidRepository.login(
        context, id, pw, smsSeqno, sendSms, useCaptcha, orderSimpleLoginInHybridLogin, referrer, callback
    ) ?: LoginResult()

    /** Automatic sign-in of the last id with the kept cookies. */
    @JvmStatic
    fun requestLogin(
        context: Context,
        realName: String?,
        id: String?,
        isBlockingMethod: Boolean,
        referrer: NidLoginEntryPoint,
        callback: NaverLoginConnectionCallBack?,
    ): LoginResult = NidRepository.login(context, id, "", null, null, true, isBlockingMethod, referrer, callback) ?: LoginResult()

    /** ID/password sign-in that also issues a simple-login token. */
    @JvmStatic
    fun requestGetTokenLogin(
        context: Context,
        id: String?,
        pw: String,
        smsSeqno: String?,
        sendSms: String?,
        loginDeviceRegisteringAllowed: Boolean,
        useCaptcha: Boolean,
        autoLogin: Boolean,
        referrer: NidLoginEntryPoint,
        loginCallback: NaverLoginConnectionCallBack?,
        reasonForStatistics: LoginRequestReasonForStatistics?,
    ): LoginResult = NidRepository.getTokenLogin(
        context, id, pw, smsSeqno, sendSms, loginDeviceRegisteringAllowed, useCaptcha, autoLogin,
        reasonForStatistics, referrer, loginCallback
    ) ?: LoginResult()

    /** Sign-in with a kept simple-login token. */
    @JvmStatic
    fun requestLoginByToken(
        context: Context,
        id: String?,
        token: String?,
        tokenSecret: String?,
        isBlockingMethod: Boolean,
        referrer: NidLoginEntryPoint,
        callback: NaverLoginConnectionCallBack?,
        reasonForStatistics: LoginRequestReasonForStatistics?,
    ): LoginResult = NidRepository.loginByToken(
        context, id, token, tokenSecret, isBlockingMethod, referrer, reasonForStatistics, callback
    ) ?: LoginResult()

    /**
     * Every SNS sign-in is reported with the fixed entry point "sns_login"; the IDP type, its id,
     * token and id token go to NidRepository.loginBySnsToken as given.
     */
    @JvmStatic
    fun requestLoginBySnsToken(
        context: Context,
        idpType: IDPType,
        snsId: String?,
        snsToken: String,
        snsIdToken: String?,
        isRequestingUpdateUserInfo: Boolean,
        isBlockingMethod: Boolean,
        callback: NaverLoginConnectionCallBack?,
    ): LoginResult = NidRepository.loginBySnsToken(
        context, idpType, snsId, snsToken, snsIdToken, isRequestingUpdateUserInfo, isBlockingMethod,
        NidLoginEntryPoint("sns_login"), callback
    ) ?: LoginResult()

    /**
     * A null context is replaced by NidAppContext.getCtx(), so logout can run where no context is
     * at hand; isSendBroadcast and the statistics reason pass through unchanged.
     */
    @JvmStatic
    fun requestLogout(
        context: Context?,
        cookie: String?,
        fullId: String?,
        isBlockingMethod: Boolean,
        isSendBroadcast: Boolean,
        callback: NaverLoginConnectionCallBack?,
        reasonForStatistics: LoginRequestReasonForStatistics?,
    ): LoginResult = NidRepository.logout(
        context ?: NidAppContext.getCtx(), cookie, fullId, isBlockingMethod, isSendBroadcast, reasonForStatistics, callback
    ) ?: LoginResult()
}
