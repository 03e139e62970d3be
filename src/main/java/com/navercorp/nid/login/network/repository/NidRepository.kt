/*
 * Builds and sends the account requests used for sign-in: password login, token and social-token
 * login, a second authentication step, logout, token deletion, OTN and OTP registration, cookie
 * refresh and an ID check. Most methods gather device, locale and cookie data into an ordered
 * query map, sign it with an HMAC where the endpoint needs one, and send it through NidApi. With
 * isBlockingMethod true the caller's thread waits in runBlocking and gets the filled LoginResult
 * or ResponseData back. Otherwise a coroutine on the main dispatcher reports through the callback
 * and the method returns null. Failures become result codes through the errorHandling overloads,
 * and the companion-wide type supplies the version parameter and decides how token-login responses
 * are parsed.
 */
package com.navercorp.nid.login.network.repository

import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.google.gson.Gson
import com.navercorp.nid.account.NaverAccount
import com.navercorp.nid.crypto.Encrypt
import com.navercorp.nid.crypto.NidHmac
import com.navercorp.nid.idp.IDPType
import com.navercorp.nid.legacy.crypto.RSAKeyManager
import com.navercorp.nid.legacy.util.DeviceUtil
import com.navercorp.nid.legacy.util.OTPUtil
import com.navercorp.nid.log.NidLog
import com.navercorp.nid.login.LoginDefine
import com.navercorp.nid.login.api.LoginRequestReasonForStatistics
import com.navercorp.nid.login.api.LoginType
import com.navercorp.nid.login.api.callback.CommonConnectionCallBack
import com.navercorp.nid.login.api.callback.NaverLoginConnectionCallBack
import com.navercorp.nid.login.api.model.LoginResult
import com.navercorp.nid.login.api.model.LoginResult.LoginResultType
import com.navercorp.nid.login.api.model.ResponseData
import com.navercorp.nid.login.api.model.ResponseData.ResponseDataStat
import com.navercorp.nid.login.cookie.NidCookieManager
import com.navercorp.nid.login.crypto.loginHmacSignature
import com.navercorp.nid.login.network.api.NidApi
import com.navercorp.nid.login.network.callback.NidCheckConfidentIdCallback
import com.navercorp.nid.login.network.model.CheckConfidentIdDto
import com.navercorp.nid.login.network.model.GetTokenLoginDto
import com.navercorp.nid.login.network.model.TokenLoginDto
import com.navercorp.nid.login.referrer.NidLoginEntryPoint
import com.navercorp.nid.preference.NidLoginPreferenceManager
import com.navercorp.nid.utils.ApplicationUtil
import com.navercorp.nid.utils.NetworkState
import java.io.FileNotFoundException
import java.io.UnsupportedEncodingException
import java.net.MalformedURLException
import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.URLEncoder
import java.net.UnknownHostException
import javax.net.ssl.SSLException
import javax.net.ssl.SSLHandshakeException
import javax.net.ssl.SSLKeyException
import javax.net.ssl.SSLPeerUnverifiedException
import javax.net.ssl.SSLProtocolException
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

class NidRepository {
    companion object {
        const val BASE_URL = "https://nid.naver.com"
        /**
         * Sent as oauth_signature_method in each signed OAUTH_URL request. The signature itself
         * comes from NidHmac.loginHmacSignature, which is called without this value, so changing
         * the string alone does not change how the signature is computed.
         */
        const val HMAC_METHOD = "HMAC_SHA1"
        const val LOGIN_URL = "https://nid.naver.com/nidlogin.login"
        const val LOGOUT_URL = "https://nid.naver.com/nidlogin.logout"
        /**
         * The OAUTH_MODE_* values fill the mode parameter of OAUTH_URL requests: AC and CHECK_AC
         * in getTokenLogin, COOKIE in loginByToken, DEL in deleteToken, GETOTN in otnNumber,
         * REGOTP in registerOTP and SNSLOGIN in loginBySnsToken.
         */
        const val OAUTH_MODE_AC = "req_ac_xauth"
        const val OAUTH_MODE_CHECK_AC = "check_ac_xauth"
        const val OAUTH_MODE_COOKIE = "req_xauth"
        const val OAUTH_MODE_DEL = "del_xauth"
        const val OAUTH_MODE_GETOTN = "req_req_token"
        const val OAUTH_MODE_REGOTP = "otpadd_xauth"
        const val OAUTH_MODE_SNSLOGIN = "req_sns_xauth"
        const val OAUTH_URL = "https://nid.naver.com/naver.oauth"
        const val TAG = "NidRepository"

        /**
         * Shared and mutable for the whole process. Its version is sent as the version parameter
         * by most requests, and the token and social logins compare it with Type.XML to choose
         * between ResponseData parsing and Gson parsing. Launched requests read it again when
         * their response arrives, so changing it while a request is in flight affects how that
         * response is parsed.
         */
        var type: Type = Type.XML

        /**
         * Computed once when the companion is initialised. All whitespace is stripped from
         * Build.MODEL before URL-encoding, so a model "AB 12" becomes "AB12". It falls back to
         * "noname" only if URLEncoder rejects LoginDefine.ENCODE_MODE_URL as an encoding name.
         */
        private val deviceName: String =
            try {
                URLEncoder.encode(
                    "\\s".toRegex().replace(
                        String.format(
                            "%s",
                            Build.MODEL
                        ), ""
                    ), LoginDefine.ENCODE_MODE_URL
                )
            } catch (e: UnsupportedEncodingException) {
                "noname"
            }

        /**
         * Built the same way as deviceName from "Android" followed by Build.VERSION.RELEASE.
         * Stripping whitespace before encoding keeps "+" out of the value, since URLEncoder would
         * turn each space into one.
         */
        private val osName: String =
            try {
                URLEncoder.encode(
                    "\\s".toRegex().replace(
                        String.format(
                            "Android%s",
                            Build.VERSION.RELEASE
                        ), ""
                    ), LoginDefine.ENCODE_MODE_URL
                )
            } catch (e: UnsupportedEncodingException) {
                "noname"
            }

        /**
         * Builds the handler for launched ResponseData requests. An uncaught failure is written
         * into data's stat and, when it is an Exception rather than an Error, passed to
         * onExceptionOccured. A failed launch never reaches onResult, so the callback learns of it
         * only through onExceptionOccured.
         */
        private fun responseExceptionHandler(
            data: ResponseData,
            callback: CommonConnectionCallBack?
        ): CoroutineExceptionHandler {
            return CoroutineExceptionHandler { _, throwable ->
                errorHandling(data, throwable)
                if (throwable is Exception) {
                    callback?.onExceptionOccured(throwable)
                }
            }
        }

        /**
         * LoginResult counterpart of responseExceptionHandler, used by every launched login,
         * logout and token request. It writes the failure code into result through errorHandling
         * before notifying the callback.
         */
        private fun exceptionHandler(
            result: LoginResult,
            callback: NaverLoginConnectionCallBack?
        ): CoroutineExceptionHandler {
            return CoroutineExceptionHandler { _, throwable ->
                errorHandling(result, throwable)
                if (throwable is Exception) {
                    callback?.onExceptionOccured(throwable)
                }
            }
        }

        /**
         * Maps a failure onto a LoginResultType. The SSL subclasses all land on the same code as
         * SSLException itself. Unlike the ResponseData overload, a MalformedURLException counts as
         * CONNECTION_FAIL here, and anything unlisted, including JSON or NullPointerException
         * failures while parsing, becomes UNKNOWN_FAIL.
         */
        private fun errorHandling(result: LoginResult, e: Throwable) {
            val resultType = when (e) {
                is MalformedURLException -> LoginResultType.CONNECTION_FAIL
                is SSLPeerUnverifiedException,
                is SSLProtocolException,
                is SSLKeyException,
                is SSLHandshakeException,
                is SSLException -> LoginResultType.NO_PEER_CERTIFICATE
                is SocketTimeoutException -> LoginResultType.CONNECTION_TIMEOUT
                is SocketException,
                is FileNotFoundException,
                is UnknownHostException -> LoginResultType.CONNECTION_FAIL
                else -> LoginResultType.UNKNOWN_FAIL
            }
            result.setLoginResultCode(resultType)
        }

        /**
         * ResponseData counterpart. A malformed URL gets its own URL_ERROR here, while unlisted
         * failures become EXCEPTION_FAIL. For example, a SocketTimeoutException sets
         * CONNECTION_TIMEOUT, and an UnknownHostException sets CONNECTION_FAIL.
         */
        private fun errorHandling(data: ResponseData, e: Throwable) {
            data.mStat = when (e) {
                is MalformedURLException -> ResponseDataStat.URL_ERROR
                is SSLPeerUnverifiedException,
                is SSLProtocolException,
                is SSLKeyException,
                is SSLHandshakeException,
                is SSLException -> ResponseDataStat.NO_PEER_CERTIFICATE
                is SocketTimeoutException -> ResponseDataStat.CONNECTION_TIMEOUT
                is SocketException,
                is FileNotFoundException,
                is UnknownHostException -> ResponseDataStat.CONNECTION_FAIL
                else -> ResponseDataStat.EXCEPTION_FAIL
            }
        }

        /**
         * Password login against LOGIN_URL. The password is encrypted by Encrypt with the key from
         * RSAKeyManager and sent as encpw together with the key name. The response then goes to
         * processAfterLogin as LoginType AUTO or NORMAL, depending on isAutoLogin. Blocking
         * callers get the filled result, and non-blocking callers get null plus onRequestStart and
         * onResult on the main thread. If building the request throws, a result marked
         * EXCEPTION_FAIL is returned even in non-blocking mode.
         */
        @JvmStatic
        fun login(
            context: Context,
            naverFullId: String?,
            pw: String,
            ca: String?,
            cs: String?,
            isAutoLogin: Boolean,
            isBlockingMethod: Boolean,
            entryPoint: NidLoginEntryPoint,
            callback: NaverLoginConnectionCallBack?,
        ): LoginResult? {
            val result = LoginResult()

            // Both the full-width and the regular won sign are turned into a backslash before
            // encryption, so a password containing either character is encrypted as if a backslash
            // had been typed there.
            val password = pw
                .replace('￦', '\\')
                .replace('₩', '\\')
            // This id, not the full ID passed in, is what encryption, processAfterLogin and both
            // callbacks receive.
            val id = NaverAccount.getRidOfNaverEmail(naverFullId)
            // LinkedHashMap keeps insertion order, so query(map) emits the parameters in exactly
            // the order they are put below.
            val map: MutableMap<String?, String?> = LinkedHashMap()
            // Key lookup, encryption and every device query sit inside this try. A failure in any
            // of them is caught below and ends the call before anything is sent.
            try {
                val rsaKey = RSAKeyManager(context).rsaKey
                val locale: String = DeviceUtil.getLocale(context)

                val deviceHash = DeviceUtil.getUniqueDeviceId(context)
                // The application hash is derived from the consumer key together with the device
                // hash obtained just above.
                val appIdHash = ApplicationUtil.getUniqueApplicationId("YOUR_CONSUMER_KEY", deviceHash)

                val enc = Encrypt()
                val res =
                    enc.encrypt(
                        rsaKey.sessionKey,
                        id,
                        password,
                        rsaKey.publicKey.lowercase(),
                        rsaKey.exponent,
                    )
                // When encryption does not report ENCRYPT_SUCCESS, the stored key is deleted. The
                // request below is still built from res as it stands.
                if (res.returnCode != Encrypt.ENCRYPT_ERROR_TABLE.ENCRYPT_SUCCESS) {
                    RSAKeyManager(context).deleteRSAKey()
                }

                map["encpw"] = res.encryptedStr
                map["encnm"] = rsaKey.publicKeyName
                map["enctp"] = "2"

                map["svctype"] = "131072"
                map["smart_LEVEL"] = "-1"
                map["requireinfo"] = "url"

                // ca, cs and device_id are added through putIsNotNullOrEmpty, the same helper
                // whose behaviour the OTP note below describes.
                putIsNotNullOrEmpty(map, "ca", ca)
                putIsNotNullOrEmpty(map, "cs", cs)
                putIsNotNullOrEmpty(map, "device_id", deviceHash)

                putIsNotNullOrEmpty(map, "svc", LoginDefine.SVC)

                // OTP 값이 없으면 넣지 않는다
                putIsNotNullOrEmpty(map, "otp", OTPUtil.getOTP(context))

                // This reads the companion-wide type. The LoginType local also named type is
                // declared only after this try, so it cannot be confused with it here.
                map["version"] = type.version

                if (isAutoLogin) {
                    map["nvlong"] = "on"
                }
                // A locale beginning with "ko" is left out. Any other locale, for example one
                // beginning with "en", is sent as the locale parameter.
                if (!locale.startsWith("ko")) {
                    map["locale"] = locale
                }
                putIsNotNullOrEmpty(map, "app_id", appIdHash)
                map["network"] = NetworkState.getNetworkState(context)
            } catch (e: Throwable) {
                // Only Exceptions reach the callback, and only in non-blocking mode. A blocking
                // caller learns of the failure from the returned result alone.
                if (!isBlockingMethod && e is Exception) {
                    callback?.onExceptionOccured(e)
                }

                // The failure text embeds the message, so a throwable without a message yields
                // "exception occurs : null".
                result.setResultCode(ResponseDataStat.EXCEPTION_FAIL, "exception occurs : ${e.message}")
                return result
            }
            // These steps run after the try, so a failure in reading the user agent or cookies, or
            // in building the URL, propagates to the caller instead of becoming EXCEPTION_FAIL.
            val userAgent = ApplicationUtil.getUserAgent(context)
            val beforeCookie = NidCookieManager.getInstance().allNidCookie
            // From here on this LoginType shadows the companion type. Only the response handling
            // below uses it.
            val type = if (isAutoLogin) LoginType.AUTO else LoginType.NORMAL

            val nidApi = NidApi.create()
            val url = "$LOGIN_URL?${query(map)}"

            // In blocking mode, runBlocking holds the caller's thread while the call runs on
            // Dispatchers.IO. Any failure, including one while parsing or in processAfterLogin, is
            // mapped into the returned result by errorHandling.
            return if (isBlockingMethod) {
                runBlocking {
                    try {
                        val httpResponse = withContext(Dispatchers.IO) {
                            nidApi.requestLogin(url, userAgent, beforeCookie, entryPoint)
                        }
                        // The body is used when present and the error body otherwise, so
                        // non-success responses are still handed to ResponseData. content is null
                        // only when both are absent.
                        val content = httpResponse.body()?.string() ?: httpResponse.errorBody()?.string()
                        val responseData = ResponseData()
                        responseData.setContent(content, httpResponse.headers().toMultimap())
                        result.setResponseData(responseData)
                        result.processAfterLogin(context, true, false, id, type)
                    } catch (e: Throwable) {
                        errorHandling(result, e)
                    }
                }
                result
            } else {
                // In non-blocking mode, a new scope on the main dispatcher is created for each
                // call and is never cancelled by this class. Its handler turns failures into
                // result codes and onExceptionOccured, and onResult is sent only when every step
                // succeeds.
                CoroutineScope(Dispatchers.Main + exceptionHandler(result, callback)).launch {
                    // onRequestStart runs on the main thread before the switch to IO, so it always
                    // comes before onResult.
                    callback?.onRequestStart(type, id)
                    val httpResponse = withContext(Dispatchers.IO) {
                        nidApi.requestLogin(url, userAgent, beforeCookie, entryPoint)
                    }
                    val content = httpResponse.body()?.string() ?: httpResponse.errorBody()?.string()
                    val responseData = ResponseData()
                    responseData.setContent(content, httpResponse.headers().toMultimap())
                    result.setResponseData(responseData)
                    result.processAfterLogin(context, true, false, id, type)
                    callback?.onResult(type, id, result)
                }
                // Non-blocking callers must take the result from onResult, since the returned
                // value is null here.
                null
            }
        }

        /**
         * OTN 번호를 요청한다.
         */
        @JvmStatic
        fun otnNumber(
            context: Context,
            digit: Int,
            isBlockingMethod: Boolean,
            callback: CommonConnectionCallBack?
        ): ResponseData? {
            // Sends a signed OAuth request in mode GETOTN, with digit sent as text, so 8 becomes
            // "8". There is no user token, so the signature uses a null token secret. Building and
            // sending share one try, so a setup failure returns data marked EXCEPTION_FAIL in
            // either mode.
            var data = ResponseData()
            try {
                val timeStamp = DeviceUtil.getCorrectedTimeStamp(context)
                // Keys are inserted in alphabetical order, and LinkedHashMap keeps that order, so
                // the string given to loginHmacSignature lists the parameters sorted. Each signed
                // request below follows the same ordering, so a new key belongs at its sorted
                // place.
                val map: MutableMap<String?, String?> = LinkedHashMap()
                map["digit"] = digit.toString()
                map["mode"] = OAUTH_MODE_GETOTN
                map["oauth_callback"] = "http%3A%2F%2Fnid.naver.com%2Fcom.nhn.login_global%2Finweb%2Ffinish"
                map["oauth_consumer_key"] = "YOUR_CONSUMER_KEY"
                map["oauth_nonce"] = getNonceString(20)
                map["oauth_signature_method"] = HMAC_METHOD
                map["oauth_timestamp"] = timeStamp
                map["use"] = "number"
                // The signature covers every parameter put so far, because it is computed on
                // query(map) before oauth_signature itself is added. The URL is then built from
                // the map again, now including the signature, so any parameter put after this line
                // would be sent but not signed.
                map["oauth_signature"] = NidHmac.loginHmacSignature(query(map), "YOUR_CONSUMER_SECRET", null)
                val userAgent = ApplicationUtil.getUserAgent(context)
                val beforeCookie = NidCookieManager.getInstance().allNidCookie
                val nidApi = NidApi.create()
                val url = OAUTH_URL + "?" + query(map)

                return if (isBlockingMethod) {
                    runBlocking {
                        try {
                            val httpResponse = withContext(Dispatchers.IO) {
                                nidApi.requestOAuth(url, userAgent, beforeCookie)
                            }
                            val content = httpResponse.body()?.string() ?: httpResponse.errorBody()?.string()
                            data.setContent(content, httpResponse.headers().toMultimap())
                        } catch (e: Throwable) {
                            errorHandling(data, e)
                        }
                    }
                    data
                } else {
                    // The same data object is held by the exception handler and filled on success,
                    // so both outcomes write into one ResponseData, and onResult receives that
                    // object.
                    CoroutineScope(Dispatchers.Main + responseExceptionHandler(data, callback)).launch {
                        callback?.onRequestStart()
                        val httpResponse = withContext(Dispatchers.IO) {
                            nidApi.requestOAuth(url, userAgent, beforeCookie)
                        }
                        val content = httpResponse.body()?.string() ?: httpResponse.errorBody()?.string()
                        data.setContent(content, httpResponse.headers().toMultimap())
                        callback?.onResult(data)
                    }
                    null
                }
            } catch (e: Throwable) {
                if (!isBlockingMethod && e is Exception) {
                    callback?.onExceptionOccured(e)
                }
                data.setResultCode(ResponseDataStat.EXCEPTION_FAIL, "exception occurs : ${e.message}")
            }

            return data
        }

        @JvmStatic
        fun logout(
            context: Context,
            cookie: String?,
            fullId: String?,
            isBlockingMethod: Boolean,
            isSendBroadcast: Boolean,
            reasonForStatistics: LoginRequestReasonForStatistics?,
            callback: NaverLoginConnectionCallBack?
        ): LoginResult? {
            // Logout first announces itself locally, then asks the cookie manager to remove its
            // cookies and resets the last-login data, and only then calls LOGOUT_URL. Local
            // sign-out therefore happens even if the request fails. The request carries the cookie
            // argument rather than reading the cookie manager, so callers must pass the cookie to
            // send.
            val result = LoginResult()

            if (isSendBroadcast) {
                try {
                    // The intent is restricted to this app's package and sent through
                    // LocalBroadcastManager. It carries the results of getEffectiveIdFromFullId
                    // and getRidOfNaverEmail, plus the MANAGING_NNB cookie, which is read before
                    // the cookies are removed below.
                    val intent = Intent("com.nhn.android.nid.logout.started")
                    intent.putExtra("id", NaverAccount.getEffectiveIdFromFullId(fullId))
                    intent.putExtra("fid", NaverAccount.getRidOfNaverEmail(fullId))
                    intent.putExtra("cookie", NidCookieManager.getInstance().getNidCookie(LoginDefine.MANAGING_NNB))
                    intent.setPackage(context.packageName)
                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
                } catch (e: Throwable) {
                    // A broadcast failure is only logged, and an Error is not even logged; logout
                    // continues either way.
                    if (e is Exception) {
                        NidLog.w(TAG, e)
                    }
                }
            }
            // This runs before the request, so the cookie store no longer supplies the session
            // cookies to LOGOUT_URL.
            NidCookieManager.getInstance().removeNidCookie()
            NidLoginPreferenceManager.setLastLoginData("", LoginType.NONE)

            val id = NaverAccount.getRidOfNaverEmail(fullId)

            val map: MutableMap<String?, String?> = LinkedHashMap()

            try {
                map["svctype"] = "131072"
                // statistics carries reasonForStatistics' value; a null reason gives a null value
                // to putIsNotNullOrEmpty.
                putIsNotNullOrEmpty(map, "statistics", reasonForStatistics?.value)

                map["version"] = type.version

                val userAgent = ApplicationUtil.getUserAgent(context)
                val nidApi = NidApi.create()
                val url = LOGOUT_URL + "?" + query(map)

                // In blocking mode, runCatching turns failures into result codes through
                // errorHandling. Unlike the logins, no processAfterLogin runs on a logout
                // response.
                return if (isBlockingMethod) {
                    runBlocking {
                        runCatching {
                            val httpResponse = withContext(Dispatchers.IO) {
                                nidApi.requestLogout(url, userAgent, cookie)
                            }
                            val content = httpResponse.body()?.string() ?: httpResponse.errorBody()?.string()
                            val responseData = ResponseData()
                            responseData.setContent(content, httpResponse.headers().toMultimap())
                            result.setResponseData(responseData)
                        }.onFailure { errorHandling(result, it) }
                    }
                    result
                } else {
                    CoroutineScope(Dispatchers.Main + exceptionHandler(result, callback)).launch {
                        // LoginType.NONE marks this as a logout in both callbacks, together with
                        // the id from getRidOfNaverEmail.
                        callback?.onRequestStart(LoginType.NONE, id)
                        val httpResponse = withContext(Dispatchers.IO) {
                            nidApi.requestLogout(url, userAgent, cookie)
                        }
                        val content = httpResponse.body()?.string() ?: httpResponse.errorBody()?.string()
                        val responseData = ResponseData()
                        responseData.setContent(content, httpResponse.headers().toMultimap())
                        result.setResponseData(responseData)
                        callback?.onResult(LoginType.NONE, id, result)
                    }

                    null
                }
            } catch (e: Throwable) {
                if (!isBlockingMethod && e is Exception) {
                    callback?.onExceptionOccured(e)
                }

                result.setResultCode(ResponseDataStat.EXCEPTION_FAIL, "exception occurs : ${e.message}")
            }

            return result
        }

        @JvmStatic
        fun refreshCookie(
            context: Context,
            cookie: String?,
            isBlockingMethod: Boolean,
            refreshReason: String,
            timeout: Int = LoginDefine.TIMEOUT,
            callback: CommonConnectionCallBack?
        ): ResponseData? {
            // Refreshes the session cookie. Without a cookie argument, all NID cookies from the
            // cookie manager are sent. Unlike the other signed and login requests, setup here runs
            // outside any try, so a failure before the request propagates to the caller in both
            // modes.
            val userAgent = ApplicationUtil.getUserAgent(context)
            val currentCookie = cookie ?: NidCookieManager.getInstance().allNidCookie
            // The previous refresh time is read before it is overwritten below, and both values,
            // in seconds, go with the request. For example, a stored 1000 and a current time of
            // 1300 send 1000 and 1300, and 1300 is stored for the next call.
            val lastCookieManagingTime = NidLoginPreferenceManager.lastReqRefreshTime

            val currentCookieManagingTime = System.currentTimeMillis() / 1000

            val deviceId = DeviceUtil.getUniqueDeviceIdAceClient(context)

            // adid is sent only when isAbleToSendAdid allows it. That check fails whenever
            // isBlockingMethod is false, so the non-blocking path below never carries an adid and
            // needs no postProcess.
            val adInfoData = RefreshCookieDeviceAdInfoData(refreshReason, isBlockingMethod)
            val adid = if (adInfoData.isAbleToSendAdid()) adInfoData.adid else null

            // This is the only request here built with a caller-chosen timeout. Because no
            // @JvmOverloads is declared, Java callers must pass the timeout explicitly.
            val nidApi = NidApi.create(timeout)

            // result is given the same data object on success, but data is what this method
            // returns.
            val result = LoginResult()
            val data = ResponseData()

            // The new time is stored before the request is sent, so it counts as the last refresh
            // even when the request fails.
            NidLoginPreferenceManager.lastReqRefreshTime = currentCookieManagingTime

            return if (isBlockingMethod) {
                runBlocking {
                    try {
                        val httpResponse = withContext(Dispatchers.IO) {
                            nidApi.requestRefreshCookie(
                                userAgent,
                                currentCookie,
                                lastCookieManagingTime,
                                currentCookieManagingTime,
                                adid,
                                refreshReason,
                                deviceId
                            )
                        }
                        val content = httpResponse.body()?.string() ?: httpResponse.errorBody()?.string()
                        data.setContent(content, httpResponse.headers().toMultimap())
                        result.setResponseData(data)
                        // The adid handoff is moved from pending to done only after a response has
                        // been read. On failure, keySendingNow stays set for a later sso refresh.
                        if (adid != null) {
                            adInfoData.postProcess()
                        }
                    } catch (e: Throwable) {
                        errorHandling(data, e)
                    }
                }
                data
            } else {
                // Failures in this launch mark data through responseExceptionHandler and go to
                // onExceptionOccured, never to onResult.
                CoroutineScope(Dispatchers.Main + responseExceptionHandler(data, callback)).launch {
                    callback?.onRequestStart()
                    val httpResponse = withContext(Dispatchers.IO) {
                        nidApi.requestRefreshCookie(
                            userAgent,
                            currentCookie,
                            lastCookieManagingTime,
                            currentCookieManagingTime,
                            adid,
                            refreshReason,
                            deviceId
                        )
                    }
                    val content = httpResponse.body()?.string() ?: httpResponse.errorBody()?.string()
                    data.setContent(content, httpResponse.headers().toMultimap())
                    result.setResponseData(data)
                    callback?.onResult(data)
                }
                null
            }
        }

        @JvmStatic
        fun checkConfidentId(
            context: Context,
            idList: List<String>?,
            isBlockingMethod: Boolean,
            callback: NidCheckConfidentIdCallback?
        ): CheckConfidentIdDto? {
            // Convenience overload that keeps the ten-minute throttle by passing isCallAlways as
            // false.
            return checkConfidentId(context, false, idList, isBlockingMethod, callback)
        }

        @JvmStatic
        fun checkConfidentId(
            context: Context,
            isCallAlways: Boolean,
            idList: List<String>?,
            isBlockingMethod: Boolean,
            callback: NidCheckConfidentIdCallback?
        ): CheckConfidentIdDto? {
            // A null list returns null before the throttle check or any request. An empty list
            // passes and sends an empty id string.
            if (idList == null) return null

            val currentTime = System.currentTimeMillis() / 1000
            val lastCheckConfidentIdCall = NidLoginPreferenceManager.lastReqCheckConfidentId

            // 이전 호출은 10분 이내 이고, 강제 호출이 아닌 경우 바로 null를 반환...
            if (!isCallAlways && (lastCheckConfidentIdCall + 600 > currentTime)) {
                // Times are in seconds. With a last call stored as 1000, a current time of 1599
                // gives 1600 > 1599, so null is returned, while at 1600 the check fails and the
                // request proceeds. A caller cannot tell this null apart from a failed blocking
                // request.
                return null
            }

            // The callback receives idList before onRequestStart and before any request is made.
            if (callback != null) {
                callback.idList = idList
            }

            val cookie = NidCookieManager.getInstance().allNidCookie
            val userAgent = ApplicationUtil.getUserAgent(context)
            // IDs are joined with commas, so ["a", "b"] is sent as "a,b".
            val id = idList.joinToString(",")
            val nidApi = NidApi.create()

            return if (isBlockingMethod) {
                // In blocking mode, runCatching swallows any failure and getOrNull turns it into
                // null, so the caller gets either the response body or null.
                val httpResponse = runBlocking {
                    runCatching {
                        withContext(Dispatchers.IO) {
                            nidApi.checkConfidentId(userAgent, cookie, id)
                        }
                    }.getOrNull()
                }
                httpResponse?.body()
            } else {
                // This handler only notifies, because there is no result object to mark. A failure
                // that is an Error reaches no callback at all.
                val handler = CoroutineExceptionHandler { _, throwable ->
                    if (throwable is Exception) {
                        callback?.onExceptionOccured(throwable)
                    }
                }
                CoroutineScope(Dispatchers.Main + handler).launch {
                    callback?.onRequestStart()
                    val httpResponse = withContext(Dispatchers.IO) {
                        nidApi.checkConfidentId(userAgent, cookie, id)
                    }
                    // body() may be null, and onResult receives it as is.
                    callback?.onResult(httpResponse.body())
                }
                null
            }
        }

        @JvmStatic
        fun registerOTP(
            context: Context,
            serial: String?,
            otp: String?,
            pushDeviceId: String?,
            oauthToken: String?,
            tokenSecret: String?,
            isBlockingMethod: Boolean,
            callback: CommonConnectionCallBack?
        ): ResponseData? {
            // Registers an OTP with a signed OAuth request in mode REGOTP. It signs with the
            // caller's tokenSecret, as deleteToken and loginByToken do, whereas otnNumber,
            // loginBySnsToken and getTokenLogin sign with null. Building and sending share one
            // try, so a setup failure returns data marked EXCEPTION_FAIL.
            var data = ResponseData()
            try {
                val locale = DeviceUtil.getLocale(context)
                val deviceIdHash = DeviceUtil.getUniqueDeviceId(context)
                val appIdHash = ApplicationUtil.getUniqueApplicationId("YOUR_CONSUMER_KEY", deviceIdHash)
                val timeStamp = DeviceUtil.getCorrectedTimeStamp(context)

                // Keys follow alphabetical order, as in otnNumber. device_serial, serial and
                // userotp are put directly, even when null, rather than through
                // putIsNotNullOrEmpty.
                val map: MutableMap<String?, String?> = LinkedHashMap()
                map["app_id"] = appIdHash
                map["device_id"] = deviceIdHash
                map["device_serial"] = pushDeviceId
                map["locale"] = locale
                map["mode"] = OAUTH_MODE_REGOTP
                map["oauth_consumer_key"] = "YOUR_CONSUMER_KEY"
                map["oauth_nonce"] = getNonceString(20)
                map["oauth_signature_method"] = HMAC_METHOD
                map["oauth_timestamp"] = timeStamp
                // The token is percent-encoded before signing, so both the signed string and the
                // URL carry the encoded form. A null token stays null.
                map["oauth_token"] = (oauthToken?.percentEncode())
                map["oauth_version"] = "1.0"
                map["os"] = osName
                map["serial"] = serial
                map["svc"] = LoginDefine.SVC
                map["userotp"] = otp
                map["version"] = type.version
                // Signed with the consumer secret and tokenSecret over every parameter above;
                // nothing may be added after this line without being left out of the signature.
                map["oauth_signature"] = NidHmac.loginHmacSignature(query(map), "YOUR_CONSUMER_SECRET", tokenSecret)
                val userAgent = ApplicationUtil.getUserAgent(context)
                val beforeCookie = NidCookieManager.getInstance().allNidCookie
                val nidApi = NidApi.create()
                val url = OAUTH_URL + "?" + query(map)

                return if (isBlockingMethod) {
                    runBlocking {
                        try {
                            val httpResponse = withContext(Dispatchers.IO) {
                                nidApi.requestOAuth(url, userAgent, beforeCookie)
                            }
                            val content = httpResponse.body()?.string() ?: httpResponse.errorBody()?.string()
                            data.setContent(content, httpResponse.headers().toMultimap())
                        } catch (e: Throwable) {
                            errorHandling(data, e)
                        }
                    }
                    data
                } else {
                    // Failures here are written into data by responseExceptionHandler, while
                    // success fills the same object before onResult.
                    CoroutineScope(Dispatchers.Main + responseExceptionHandler(data, callback)).launch {
                        callback?.onRequestStart()
                        val httpResponse = withContext(Dispatchers.IO) {
                            nidApi.requestOAuth(url, userAgent, beforeCookie)
                        }
                        val content = httpResponse.body()?.string() ?: httpResponse.errorBody()?.string()
                        data.setContent(content, httpResponse.headers().toMultimap())
                        callback?.onResult(data)
                    }
                    null
                }
            } catch (e: Throwable) {
                if (!isBlockingMethod && e is Exception) {
                    callback?.onExceptionOccured(e)
                }

                data.setResultCode(ResponseDataStat.EXCEPTION_FAIL, "exception occurs : ${e.message}")
            }

            return data
        }

        /**
         * 토큰을 삭제한다
         */
        @JvmStatic
        fun deleteToken(
            context: Context,
            naverFullId: String?,
            token: String?,
            tokenSecret: String?,
            isBlockingMethod: Boolean,
            callback: NaverLoginConnectionCallBack?
        ): LoginResult? {
            // Deletes a token with a signed request in mode DEL. No processAfterLogin runs on the
            // response, and both callbacks report LoginType.NONE with the id from
            // getRidOfNaverEmail.
            val result = LoginResult()
            val ridOfNaverEmail = NaverAccount.getRidOfNaverEmail(naverFullId)
            try {
                val appIdHash = ApplicationUtil.getUniqueApplicationId("YOUR_CONSUMER_KEY", DeviceUtil.getUniqueDeviceId(context))
                val deviceId = DeviceUtil.getUniqueDeviceIdAceClient(context)
                val timeStamp = DeviceUtil.getCorrectedTimeStamp(context)

                val map: MutableMap<String?, String?> = LinkedHashMap()
                map["app_id"] = appIdHash
                map["device"] = deviceName.replace(" ".toRegex(), "")
                putIsNotNullOrEmpty(map, "device_id", deviceId)
                map["mode"] = OAUTH_MODE_DEL
                map["network"] = NetworkState.getNetworkState(context)
                // nvlong is always on here, as in loginByToken and loginBySnsToken, whereas
                // getTokenLogin sets it only for isStayedSigningIn.
                map["nvlong"] = "on"
                map["oauth_consumer_key"] = "YOUR_CONSUMER_KEY"
                map["oauth_nonce"] = getNonceString(20)
                map["oauth_signature_method"] = HMAC_METHOD
                map["oauth_timestamp"] = timeStamp
                // The token is percent-encoded before it enters the signed string; a null token
                // stays null.
                map["oauth_token"] = (token?.percentEncode())
                map["oauth_version"] = "1.0"
                map["smart_LEVEL"] = "-1"
                map["svc"] = LoginDefine.SVC
                map["version"] = type.version
                // The token secret joins the consumer secret in the signature, matching the token
                // sent above.
                map["oauth_signature"] = NidHmac.loginHmacSignature(query(map), "YOUR_CONSUMER_SECRET", tokenSecret)
                val userAgent = ApplicationUtil.getUserAgent(context)
                val beforeCookie = NidCookieManager.getInstance().allNidCookie
                val nidApi = NidApi.create()
                val url = OAUTH_URL + "?" + query(map)

                // In blocking mode, runCatching maps any failure into result through
                // errorHandling, and the filled result is returned.
                return if (isBlockingMethod) {
                    runBlocking {
                        runCatching {
                            val httpResponse = withContext(Dispatchers.IO) {
                                nidApi.requestOAuth(url, userAgent, beforeCookie)
                            }
                            val content = httpResponse.body()?.string() ?: httpResponse.errorBody()?.string()
                            val responseData = ResponseData()
                            responseData.setContent(content, httpResponse.headers().toMultimap())
                            result.setResponseData(responseData)
                        }.onFailure { errorHandling(result, it) }
                    }
                    result
                } else {
                    CoroutineScope(Dispatchers.Main + exceptionHandler(result, callback)).launch {
                        callback?.onRequestStart(LoginType.NONE, ridOfNaverEmail)
                        val httpResponse = withContext(Dispatchers.IO) {
                            nidApi.requestOAuth(url, userAgent, beforeCookie)
                        }
                        val content = httpResponse.body()?.string() ?: httpResponse.errorBody()?.string()
                        val responseData = ResponseData()
                        responseData.setContent(content, httpResponse.headers().toMultimap())
                        result.setResponseData(responseData)
                        callback?.onResult(LoginType.NONE, ridOfNaverEmail, result)
                    }

                    null
                }
            } catch (e: Throwable) {
                if (!isBlockingMethod && e is Exception) {
                    callback?.onExceptionOccured(e)
                }

                result.setResultCode(ResponseDataStat.EXCEPTION_FAIL, "exception occurs : ${e.message}")
            }

            return result
        }

        @JvmStatic
        fun loginByToken(
            context: Context,
            naverFullId: String?,
            token: String?,
            tokenSecret: String?,
            isBlockingMethod: Boolean,
            entryPoint: NidLoginEntryPoint,
            reasonForStatistics: LoginRequestReasonForStatistics?,
            callback: NaverLoginConnectionCallBack?
        ): LoginResult? {
            // Logs in with a stored token and secret in mode COOKIE and treats the response as
            // LoginType.TOKEN. When the companion type is XML, the body goes through ResponseData;
            // otherwise Gson maps it to TokenLoginDto and its parts are copied into result.
            val result = LoginResult()
            val ridOfNaverEmail = NaverAccount.getRidOfNaverEmail(naverFullId)
            try {
                val locale = DeviceUtil.getLocale(context)
                val deviceIdHash = DeviceUtil.getUniqueDeviceId(context)
                val appIdHash = ApplicationUtil.getUniqueApplicationId("YOUR_CONSUMER_KEY", deviceIdHash)
                val deviceId = DeviceUtil.getUniqueDeviceIdAceClient(context)
                val timeStamp = DeviceUtil.getCorrectedTimeStamp(context)

                val map: MutableMap<String?, String?> = LinkedHashMap()
                map["app_id"] = appIdHash
                map["device"] = deviceName.replace(" ".toRegex(), "")
                putIsNotNullOrEmpty(map, "device_id", deviceId)
                // The same locale rule as in login: a locale beginning with "ko" is not sent.
                if (!locale.startsWith("ko")) {
                    map["locale"] = locale
                }
                map["mode"] = OAUTH_MODE_COOKIE
                map["network"] = NetworkState.getNetworkState(context)
                map["nvlong"] = "on"
                map["oauth_consumer_key"] = "YOUR_CONSUMER_KEY"
                map["oauth_nonce"] = getNonceString(20)
                map["oauth_signature_method"] = HMAC_METHOD
                map["oauth_timestamp"] = timeStamp
                map["oauth_token"] = (token?.percentEncode())
                map["oauth_version"] = "1.0"
                map["os"] = osName
                map["smart_LEVEL"] = "-1"
                putIsNotNullOrEmpty(map, "statistics", reasonForStatistics?.value)
                map["svc"] = LoginDefine.SVC
                // This reads the companion type, because the LoginType local is declared only
                // further down. Moving that declaration above this line would make type here refer
                // to the LoginType.
                map["version"] = type.version
                map["oauth_signature"] = NidHmac.loginHmacSignature(query(map), "YOUR_CONSUMER_SECRET", tokenSecret)
                val userAgent = ApplicationUtil.getUserAgent(context)
                val beforeCookie = NidCookieManager.getInstance().allNidCookie
                val type = LoginType.TOKEN

                val nidApi = NidApi.create()
                val url = OAUTH_URL + "?" + query(map)

                return if (isBlockingMethod) {
                    runBlocking {
                        try {
                            val httpResponse = withContext(Dispatchers.IO) {
                                nidApi.getTokenLogin(url, userAgent, beforeCookie, entryPoint)
                            }
                            val content = httpResponse.body()?.string() ?: httpResponse.errorBody()?.string()

                            // Evaluated when the response arrives, not when the request was built.
                            if (this@Companion.type == Type.XML) {
                                val responseData = ResponseData()
                                responseData.setContent(content, httpResponse.headers().toMultimap())
                                result.setResponseData(responseData)
                            } else {
                                // Gson returns null for null content, so a response with neither a
                                // body nor an error body fails on loginDto.loginInfo and ends as
                                // UNKNOWN_FAIL. Malformed JSON ends there as well.
                                val loginDto = Gson().fromJson(content, TokenLoginDto::class.java)
                                result.setLoginResultData(loginDto.loginInfo)
                                result.setLoginResultData(loginDto.additionalUserInfo)
                                // rsaKey is optional in the JSON and is applied only when present.
                                loginDto.rsaKey?.let { result.setLoginResultData(it) }
                            }

                            result.processAfterLogin(context, true, false, ridOfNaverEmail, type)
                        } catch (e: Throwable) {
                            // The same mapping as errorHandling for LoginResult, written out
                            // inline.
                            val resultType = when (e) {
                                // URL 문제 Error
                                is MalformedURLException -> LoginResultType.CONNECTION_FAIL
                                // 보안 문제 Error
                                is SSLException,
                                is SSLHandshakeException,
                                is SSLKeyException,
                                is SSLProtocolException,
                                is SSLPeerUnverifiedException -> LoginResultType.NO_PEER_CERTIFICATE
                                // 시간 초과 Error
                                is SocketTimeoutException -> LoginResultType.CONNECTION_TIMEOUT
                                // Network fail
                                is SocketException,
                                is UnknownHostException,
                                is FileNotFoundException -> LoginResultType.CONNECTION_FAIL
                                // 알수 없는 Error
                                else -> LoginResultType.UNKNOWN_FAIL
                            }

                            result.setLoginResultCode(resultType)
                        }
                    }
                    result
                } else {
                    // Non-blocking: a failure anywhere in this block, including in Gson parsing,
                    // reaches exceptionHandler, which maps it to a code and skips onResult.
                    CoroutineScope(Dispatchers.Main + exceptionHandler(result, callback)).launch {
                        callback?.onRequestStart(type, ridOfNaverEmail)
                        val httpResponse = withContext(Dispatchers.IO) {
                            nidApi.getTokenLogin(url, userAgent, beforeCookie, entryPoint)
                        }
                        val content = httpResponse.body()?.string() ?: httpResponse.errorBody()?.string()

                        if (this@Companion.type == Type.XML) {
                            val responseData = ResponseData()
                            responseData.setContent(content, httpResponse.headers().toMultimap())
                            result.setResponseData(responseData)
                        } else {
                            val loginDto = Gson().fromJson(content, TokenLoginDto::class.java)
                            result.setLoginResultData(loginDto.loginInfo)
                            result.setLoginResultData(loginDto.additionalUserInfo)
                            loginDto.rsaKey?.let { result.setLoginResultData(it) }
                        }

                        result.processAfterLogin(context, true, false, ridOfNaverEmail, type)
                        callback?.onResult(type, ridOfNaverEmail, result)
                    }

                    null
                }
            } catch (e: Throwable) {
                if (!isBlockingMethod && e is Exception) {
                    callback?.onExceptionOccured(e)
                }

                result.setResultCode(ResponseDataStat.EXCEPTION_FAIL, "exception occurs : ${e.message}")
            }

            return result
        }

        @JvmStatic
        fun loginBySnsToken(
            context: Context,
            idpType: IDPType,
            snsId: String?,
            snsToken: String,
            snsIdToken: String?,
            isRequestingUpdateUserInfo: Boolean,
            isBlockingMethod: Boolean,
            entryPoint: NidLoginEntryPoint,
            callback: NaverLoginConnectionCallBack?
        ): LoginResult? {
            // Logs in with snsToken, sent as access_token, and idpType's text, sent as idp_cd, in
            // mode SNSLOGIN. No account ID is passed in, so processAfterLogin and both callbacks
            // receive an empty id. In the JSON branch, GetTokenLoginDto is parsed, including its
            // optional oauth part.
            val result = LoginResult()

            try {
                val locale = DeviceUtil.getLocale(context)
                val deviceIdHash = DeviceUtil.getUniqueDeviceId(context)
                val appIdHash = ApplicationUtil.getUniqueApplicationId("YOUR_CONSUMER_KEY", deviceIdHash)
                val deviceId = DeviceUtil.getUniqueDeviceIdAceClient(context)

                val timeStamp = DeviceUtil.getCorrectedTimeStamp(context)

                val map: MutableMap<String?, String?> = LinkedHashMap()
                map["access_token"] = snsToken
                map["app_id"] = appIdHash
                // change_status is sent only when isRequestingUpdateUserInfo is true.
                if (isRequestingUpdateUserInfo) {
                    map["change_status"] = "need_update"
                }
                map["device"] = deviceName.replace(" ".toRegex(), "")
                putIsNotNullOrEmpty(map, "device_id", deviceId)
                putIsNotNullOrEmpty(map, "id_token", snsIdToken)
                map["idp_cd"] = idpType.toString()
                putIsNotNullOrEmpty(map, "idp_id", snsId)
                // Unlike the other logins, locale is sent for every locale, including those
                // beginning with "ko".
                map["locale"] = locale
                map["mode"] = OAUTH_MODE_SNSLOGIN
                map["network"] = NetworkState.getNetworkState(context)
                map["nvlong"] = "on"
                map["oauth_consumer_key"] = "YOUR_CONSUMER_KEY"
                map["oauth_nonce"] = getNonceString(20)
                map["oauth_signature_method"] = HMAC_METHOD
                map["oauth_timestamp"] = timeStamp
                map["oauth_version"] = "1.0"
                map["os"] = osName
                putIsNotNullOrEmpty(map, "otp", OTPUtil.getOTP(context))
                map["smart_LEVEL"] = "-1"
                map["svc"] = LoginDefine.SVC
                map["version"] = type.version
                // Signed with a null token secret, since no user token exists yet.
                map["oauth_signature"] = NidHmac.loginHmacSignature(query(map), "YOUR_CONSUMER_SECRET", null)
                val userAgent = ApplicationUtil.getUserAgent(context)
                val beforeCookie = NidCookieManager.getInstance().allNidCookie
                val type = LoginType.SNS_LOGIN

                val nidApi = NidApi.create()
                val url = OAUTH_URL + "?" + query(map)

                // This branch returns explicitly from inside the try instead of using if as an
                // expression. A failure before the request still falls through to the final return
                // of result.
                if (isBlockingMethod) {
                    runBlocking {
                        try {
                            val httpResponse = withContext(Dispatchers.IO) {
                                nidApi.getSnsLogin(url, userAgent, beforeCookie, entryPoint)
                            }
                            val content = httpResponse.body()?.string() ?: httpResponse.errorBody()?.string()

                            if (this@Companion.type == Type.XML) {
                                val responseData = ResponseData()
                                responseData.setContent(content, httpResponse.headers().toMultimap())
                                result.setResponseData(responseData)
                            } else {
                                // oauth and rsaKey are each applied only when present in the JSON.
                                val loginDto = Gson().fromJson(content, GetTokenLoginDto::class.java)
                                result.setLoginResultData(loginDto.loginInfo)
                                result.setLoginResultData(loginDto.additionalUserInfo)
                                loginDto.oauth?.let { result.setLoginResultData(it) }
                                loginDto.rsaKey?.let { result.setLoginResultData(it) }
                            }

                            result.processAfterLogin(context, true, false, "", type)
                        } catch (e: Throwable) {
                            val resultType = when (e) {
                                // URL 문제 Error
                                is MalformedURLException -> LoginResultType.CONNECTION_FAIL
                                // 보안 문제 Error
                                is SSLException,
                                is SSLHandshakeException,
                                is SSLKeyException,
                                is SSLProtocolException,
                                is SSLPeerUnverifiedException -> LoginResultType.NO_PEER_CERTIFICATE
                                // 시간 초과 Error
                                is SocketTimeoutException -> LoginResultType.CONNECTION_TIMEOUT
                                // Network fail
                                is SocketException,
                                is UnknownHostException,
                                is FileNotFoundException -> LoginResultType.CONNECTION_FAIL
                                // 알수 없는 Error
                                else -> LoginResultType.UNKNOWN_FAIL
                            }

                            result.setLoginResultCode(resultType)
                        }
                    }

                    return result
                } else {
                    // Failures in this launch go to exceptionHandler, so onResult is reached only
                    // after parsing and processAfterLogin succeed.
                    CoroutineScope(Dispatchers.Main + exceptionHandler(result, callback)).launch {
                        callback?.onRequestStart(type, "")
                        val httpResponse = withContext(Dispatchers.IO) {
                            nidApi.getSnsLogin(url, userAgent, beforeCookie, entryPoint)
                        }
                        val content = httpResponse.body()?.string() ?: httpResponse.errorBody()?.string()

                        if (this@Companion.type == Type.XML) {
                            val responseData = ResponseData()
                            responseData.setContent(content, httpResponse.headers().toMultimap())
                            result.setResponseData(responseData)
                        } else {
                            val loginDto = Gson().fromJson(content, GetTokenLoginDto::class.java)
                            result.setLoginResultData(loginDto.loginInfo)
                            result.setLoginResultData(loginDto.additionalUserInfo)
                            loginDto.oauth?.let { result.setLoginResultData(it) }
                            loginDto.rsaKey?.let { result.setLoginResultData(it) }
                        }

                        result.processAfterLogin(context, true, false, "", type)
                        callback?.onResult(type, "", result)
                    }

                    return null
                }
            } catch (e: Throwable) {
                if (!isBlockingMethod && e is Exception) {
                    callback?.onExceptionOccured(e)
                }

                result.setResultCode(ResponseDataStat.EXCEPTION_FAIL, "exception occurs : ${e.message}")
            }

            return result
        }

        @JvmStatic
        fun getTokenLogin(
            context: Context,
            naverFullId: String?,
            pw: String,
            ca: String?,
            cs: String?,
            isOnlyAuthCheck: Boolean,
            isStayedSigningIn: Boolean,
            isBlockingMethod: Boolean,
            reasonForStatistics: LoginRequestReasonForStatistics?,
            entryPoint: NidLoginEntryPoint,
            callback: NaverLoginConnectionCallBack?
        ): LoginResult? {
            // Password login through the signed OAuth endpoint. With isOnlyAuthCheck true, the
            // request uses mode CHECK_AC and type GET_TOKEN_NOCOOKIE and passes false as the first
            // flag of processAfterLogin. With it false, the request uses mode AC and GET_TOKEN and
            // passes true. The password is encrypted as in login.
            val result = LoginResult()

            // The same won-sign replacement as in login, so both methods encrypt identical text
            // for the same input.
            val password = pw
                .replace('￦', '\\')
                .replace('₩', '\\')
            val ridOfNaverEmail = NaverAccount.getRidOfNaverEmail(naverFullId)

            try {
                val rsaKey = RSAKeyManager(context).rsaKey

                val locale = DeviceUtil.getLocale(context)
                val deviceIdHash = DeviceUtil.getUniqueDeviceId(context)
                val appIdHash = ApplicationUtil.getUniqueApplicationId("YOUR_CONSUMER_KEY", deviceIdHash)
                val deviceId = DeviceUtil.getUniqueDeviceIdAceClient(context)

                val timeStamp = DeviceUtil.getCorrectedTimeStamp(context)

                val enc = Encrypt()
                val res =
                    enc.encrypt(
                        rsaKey.sessionKey,
                        ridOfNaverEmail,
                        password,
                        rsaKey.publicKey.lowercase(),
                        rsaKey.exponent
                    )

                // mode and the LoginType below are both chosen by isOnlyAuthCheck and must stay in
                // step.
                val mode =
                    if (isOnlyAuthCheck) {
                        OAUTH_MODE_CHECK_AC
                    } else {
                        OAUTH_MODE_AC
                    }

                // The same handling as in login: after a failed encryption the stored key is
                // deleted, and the request is still built from res.
                if (res.returnCode != Encrypt.ENCRYPT_ERROR_TABLE.ENCRYPT_SUCCESS) {
                    RSAKeyManager(context).deleteRSAKey()
                }

                // Alphabetical key order again, so encnm comes before encpw and app_id comes
                // first.
                val map: MutableMap<String?, String?> = LinkedHashMap()
                map["app_id"] = appIdHash
                putIsNotNullOrEmpty(map, "ca", ca)
                putIsNotNullOrEmpty(map, "cs", cs)
                map["device"] = deviceName.replace(" ".toRegex(), "")
                putIsNotNullOrEmpty(map, "device_id", deviceId)
                map["encnm"] = rsaKey.publicKeyName
                map["encpw"] = res.encryptedStr
                if (!locale.startsWith("ko")) {
                    map["locale"] = locale
                }
                map["mode"] = mode
                map["network"] = NetworkState.getNetworkState(context)
                // nvlong is sent only when isStayedSigningIn is true.
                if (isStayedSigningIn) {
                    map["nvlong"] = "on"
                }
                map["oauth_consumer_key"] = "YOUR_CONSUMER_KEY"
                map["oauth_nonce"] = getNonceString(20)
                map["oauth_signature_method"] = HMAC_METHOD
                map["oauth_timestamp"] = timeStamp
                map["oauth_version"] = "1.0"
                map["os"] = osName
                putIsNotNullOrEmpty(map, "otp", OTPUtil.getOTP(context))
                map["smart_LEVEL"] = "-1"
                putIsNotNullOrEmpty(map, "statistics", reasonForStatistics?.value)
                map["svc"] = LoginDefine.SVC
                // This still reads the companion type, because the LoginType local is declared
                // just below.
                map["version"] = type.version
                map["oauth_signature"] = NidHmac.loginHmacSignature(query(map), "YOUR_CONSUMER_SECRET", null)

                val userAgent = ApplicationUtil.getUserAgent(context)
                val beforeCookie = NidCookieManager.getInstance().allNidCookie
                val type  =
                    if (isOnlyAuthCheck) {
                        LoginType.GET_TOKEN_NOCOOKIE
                    } else {
                        LoginType.GET_TOKEN
                    }

                val nidApi = NidApi.create()
                val url = OAUTH_URL + "?" + query(map)

                return if (isBlockingMethod) {
                    runBlocking {
                        try {
                            val httpResponse = withContext(Dispatchers.IO) {
                                nidApi.getTokenLogin(url, userAgent, beforeCookie, entryPoint)
                            }
                            val content = httpResponse.body()?.string() ?: httpResponse.errorBody()?.string()

                            if (this@Companion.type == Type.XML) {
                                val responseData = ResponseData()
                                responseData.setContent(content, httpResponse.headers().toMultimap())
                                result.setResponseData(responseData)
                            } else {
                                val loginDto = Gson().fromJson(content, GetTokenLoginDto::class.java)
                                result.setLoginResultData(loginDto.loginInfo)
                                result.setLoginResultData(loginDto.additionalUserInfo)
                                loginDto.oauth?.let { result.setLoginResultData(it) }
                                loginDto.rsaKey?.let { result.setLoginResultData(it) }
                            }

                            // The first flag is !isOnlyAuthCheck, so an auth-only check passes
                            // false here.
                            result.processAfterLogin(context, !isOnlyAuthCheck, false, ridOfNaverEmail, type)
                        } catch (e: Throwable) {
                            val resultType = when (e) {
                                // URL 문제 Error
                                is MalformedURLException -> LoginResultType.CONNECTION_FAIL
                                // 보안 문제 Error
                                is SSLException,
                                is SSLHandshakeException,
                                is SSLKeyException,
                                is SSLProtocolException,
                                is SSLPeerUnverifiedException -> LoginResultType.NO_PEER_CERTIFICATE
                                // 시간 초과 Error
                                is SocketTimeoutException -> LoginResultType.CONNECTION_TIMEOUT
                                // Network fail
                                is SocketException,
                                is UnknownHostException,
                                is FileNotFoundException -> LoginResultType.CONNECTION_FAIL
                                // 알수 없는 Error
                                else -> LoginResultType.UNKNOWN_FAIL
                            }

                            result.setLoginResultCode(resultType)
                        }
                    }

                    result
                } else {
                    CoroutineScope(Dispatchers.Main + exceptionHandler(result, callback)).launch {
                        callback?.onRequestStart(type, ridOfNaverEmail)
                        val httpResponse = withContext(Dispatchers.IO) {
                            nidApi.getTokenLogin(url, userAgent, beforeCookie, entryPoint)
                        }
                        val content = httpResponse.body()?.string() ?: httpResponse.errorBody()?.string()

                        if (this@Companion.type == Type.XML) {
                            val responseData = ResponseData()
                            responseData.setContent(content, httpResponse.headers().toMultimap())
                            result.setResponseData(responseData)
                        } else {
                            val loginDto = Gson().fromJson(content, GetTokenLoginDto::class.java)
                            result.setLoginResultData(loginDto.loginInfo)
                            result.setLoginResultData(loginDto.additionalUserInfo)
                            loginDto.oauth?.let { result.setLoginResultData(it) }
                            loginDto.rsaKey?.let { result.setLoginResultData(it) }
                        }

                        result.processAfterLogin(context, !isOnlyAuthCheck, false, ridOfNaverEmail, type)
                        callback?.onResult(type, ridOfNaverEmail, result)
                    }

                    null
                }
            } catch (e: Throwable) {
                if (!isBlockingMethod && e is Exception) {
                    callback?.onExceptionOccured(e)
                }

                result.setResultCode(ResponseDataStat.EXCEPTION_FAIL, "exception occurs : ${e.message}")
            }

            return result
        }

        @JvmStatic
        fun auth2nd(
            context: Context,
            url: String?,
            naverFullId: String?,
            loginType: LoginType,
            isBlockingMethod: Boolean,
            entryPoint: NidLoginEntryPoint,
            callback: NaverLoginConnectionCallBack?
        ): LoginResult? {
            // Requests the given url as is, with the login cookies, and treats the response as a
            // login of loginType. Nothing before the request is wrapped in a try, so a failure in
            // reading the user agent or cookies, or in NidApi.create, propagates to the caller.
            val result = LoginResult()

            // 자동 로그인으로 처리 하면 로그인 정보를 저장하지 않는다.
            val isAutoLogin = !loginType.isSaveResult
            val naverEmail = NaverAccount.getRidOfNaverEmail(naverFullId)
            val userAgent = ApplicationUtil.getUserAgent(context)
            val beforeCookie = NidCookieManager.getInstance().allNidCookie

            // A null url returns an empty LoginResult at once in either mode. A non-blocking
            // caller then gets a result instead of null, and no callback fires.
            if (url == null) return result

            // No query map or signature is built here; the url arrives complete.
            val nidApi = NidApi.create()

            return if (isBlockingMethod) {
                runBlocking {
                    try {
                        val httpResponse = withContext(Dispatchers.IO) {
                            nidApi.requestLogin(url, userAgent, beforeCookie, entryPoint)
                        }
                        val content = httpResponse.body()?.string() ?: httpResponse.errorBody()?.string()
                        val responseData = ResponseData()
                        responseData.setContent(content, httpResponse.headers().toMultimap())
                        result.setResponseData(responseData)
                        // !isAutoLogin equals loginType.isSaveResult, so types that save their
                        // result pass true.
                        result.processAfterLogin(context, !isAutoLogin, false, naverEmail, loginType)
                    } catch (e: Throwable) {
                        errorHandling(result, e)
                    }
                }
                result
            } else {
                CoroutineScope(Dispatchers.Main + exceptionHandler(result, callback)).launch {
                    callback?.onRequestStart(loginType, naverEmail)
                    val httpResponse = withContext(Dispatchers.IO) {
                        nidApi.requestLogin(url, userAgent, beforeCookie, entryPoint)
                    }
                    val content = httpResponse.body()?.string() ?: httpResponse.errorBody()?.string()
                    val responseData = ResponseData()
                    responseData.setContent(content, httpResponse.headers().toMultimap())
                    result.setResponseData(responseData)
                    result.processAfterLogin(context, !isAutoLogin, false, naverEmail, loginType)
                    callback?.onResult(loginType, naverEmail, result)
                }

                null
            }
        }
    }

    /**
     * Decides, for one refreshCookie call, whether the value pending in keySendingNow may be sent
     * as adid, and moves it to keySendingDone once it has been sent.
     */
    class RefreshCookieDeviceAdInfoData(
        private val refreshReason: String,
        private val isBlockingMethod: Boolean
    ) {
        /**
         * Stays null until isAbleToSendAdid succeeds, and only this class can set it.
         */
        var adid: String? = null
            private set

        /**
         * Returns true only when refreshReason equals "sso" ignoring case, the call is blocking
         * and keySendingNow is non-empty; that value is then copied into adid. For example, "SSO"
         * on a blocking call with a stored value returns true, while the same call with
         * isBlockingMethod false returns false without reading the preference.
         */
        fun isAbleToSendAdid(): Boolean {
            if ("sso".equals(refreshReason, ignoreCase = true) &&
                isBlockingMethod
            ) {
                val adidSendingNow = NidLoginPreferenceManager.keySendingNow
                if (!adidSendingNow.isNullOrEmpty()) {
                    adid = adidSendingNow
                    return true
                }
            }
            return false
        }

        fun postProcess() {
            // Records the sent value as done and then clears the pending one, so a later sso
            // refresh finds nothing to send until a new value is stored.
            NidLoginPreferenceManager.keySendingDone = adid
            NidLoginPreferenceManager.keySendingNow = null
        }
    }
}
