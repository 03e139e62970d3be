/*
 * Builds and signs an OAuth 1.0 style request that logs in with an ID and password and asks for a
 * token, then passes it to NidLoginRepository.loginAndGetToken. The password is first
 * RSA-encrypted with the session key and modulus from a NidRSAKey, and a failed encryption stops
 * the call before any request is made. Device, OS, network, locale and option flags go into one
 * ordered parameter map. The HMAC signature over that map is computed last and added to it.
 */
package com.navercorp.nid.login.domain.usecase

import android.os.Build
import com.navercorp.nid.account.NaverAccount
import com.navercorp.nid.crypto.Encrypt
import com.navercorp.nid.crypto.NidHmac
import com.navercorp.nid.legacy.util.DeviceUtil
import com.navercorp.nid.login.LoginDefine
import com.navercorp.nid.login.NaverLoginSdk
import com.navercorp.nid.login.api.LoginRequestReasonForStatistics
import com.navercorp.nid.login.crypto.loginHmacSignatureWithoutUrlEncoder
import com.navercorp.nid.login.domain.repository.NidLoginRepository
import com.navercorp.nid.login.domain.vo.NidLoginResult
import com.navercorp.nid.login.domain.vo.NidRSAKey
import com.navercorp.nid.login.network.repository.putIsNotNullOrEmpty
import com.navercorp.nid.login.network.repository.query
import com.navercorp.nid.login.referrer.NidLoginEntryPoint
import com.navercorp.nid.utils.ApplicationUtil
import com.navercorp.nid.utils.NidNetworkUtil
import java.io.UnsupportedEncodingException
import java.net.URLEncoder
import java.util.Locale
import java.security.SecureRandom

class GetLoginResultAndTokenByIdPassword(private val loginRepository: NidLoginRepository) {

    private val consumerKey: String = "YOUR_CONSUMER_KEY"
    private val consumerSecret: String = "YOUR_CONSUMER_SECRET"

    suspend operator fun invoke(
        id: String,
        password: String,
        rsaKey: NidRSAKey,
        deviceId: String,
        aceClientDeviceId: String?,
        otp: String?,
        locale: String,
        reasonForStatistics: LoginRequestReasonForStatistics?,
        isOnlyAuthCheck: Boolean,
        isStayedSigningIn: Boolean,
    ): NidLoginResult {
        // Only the encrypted payload uses the ID after NaverAccount.getRidOfNaverEmail; the
        // unchanged id is what is passed to the repository at the end.
        val email = NaverAccount.getRidOfNaverEmail(id)
        // Both the full-width and the regular won sign become a backslash before encryption, so
        // "a₩b" is encrypted as "a\b".
        val refinedPassword = password.replace("￦", "\\").replace("₩", "\\")
        val nidEncrypt = Encrypt()
        // Locale.ROOT keeps the lowercasing of the modulus independent of the device's default
        // locale.
        val encryptSuccess = nidEncrypt.encrypt(
            rsaKey.sessionKey,
            email,
            refinedPassword,
            rsaKey.n.lowercase(Locale.ROOT),
            rsaKey.e,
        )
        // Any return code other than ENCRYPT_SUCCESS throws here, so no parameters are built and
        // no request is sent.
        if (encryptSuccess.returnCode != Encrypt.ENCRYPT_ERROR_TABLE.ENCRYPT_SUCCESS) {
            throw IllegalStateException("Password encryption failed: ${encryptSuccess.returnCode}")
        }

        val entryPoint = NidLoginEntryPoint("modal_normal").value()

        var mode: String
        // Keys are added in ascending alphabetical order, and mutableMapOf keeps insertion order.
        // A key added out of sequence therefore changes the order in which query(params) receives
        // the entries.
        val params = mutableMapOf<String, String>()

        // Build.MODEL has all whitespace removed and is then URL-encoded, so "Pixel 7" becomes
        // "Pixel7". If encoding throws, device keeps the whitespace-stripped but unencoded model.
        var device = "noname"
        try {
            device = String.format("%s", Build.MODEL).replace("\\s".toRegex(), "")
            device = URLEncoder.encode(device, LoginDefine.ENCODE_MODE_URL)
        } catch (e: UnsupportedEncodingException) {
        }

        // isOnlyAuthCheck picks check_ac_xauth; otherwise the request asks for req_ac_xauth.
        mode = if (isOnlyAuthCheck) "check_ac_xauth" else "req_ac_xauth"

        // Built the same way as device, so a release of "14" gives "Android14".
        var osVer = "noname"
        try {
            osVer = String.format("Android%s", Build.VERSION.RELEASE).replace("\\s".toRegex(), "")
            osVer = URLEncoder.encode(osVer, LoginDefine.ENCODE_MODE_URL)
        } catch (e: UnsupportedEncodingException) {
        }

        // app_id is derived from the consumer key and deviceId, while device_id below carries
        // aceClientDeviceId.
        params["app_id"] = ApplicationUtil.getUniqueApplicationId(consumerKey, deviceId)
        params.putIsNotNullOrEmpty("ca", "")
        params.putIsNotNullOrEmpty("cs", "")
        params["device"] = device.replace(" ", "")
        params.putIsNotNullOrEmpty("device_id", aceClientDeviceId)
        params["encnm"] = rsaKey.key
        params["encpw"] = encryptSuccess.encryptedStr
        // Korean locales are left out, so "ko_KR" adds no locale entry while "en_US" is sent.
        if (!locale.startsWith("ko")) {
            params["locale"] = locale
        }
        params["mode"] = mode
        params["network"] = NidNetworkUtil.state()
        if (isStayedSigningIn) {
            params["nvlong"] = "on"
        }
        params["oauth_consumer_key"] = consumerKey

        val stringBuffer = StringBuffer()
        val random = SecureRandom()
        val theSections = "A,B,C,D,E,F,G,H,I,J,K,L,M,N,O,P,Q,R,S,T,U,V,W,X,Y,Z,a,b,c,d,e,f,g,h,i,j,k,l,m,n,o,p,q,r,s,t,u,v,w,x,y,z,1,2,3,4,5,6,7,8,9".split(",")
        // The nonce is 20 characters, drawn with SecureRandom from 61 symbols: A to Z, a to z and
        // 1 to 9, with no 0.
        for (i in 0..19) {
            // pick up a random section and add to the StringBuffer
            stringBuffer.append(theSections[random.nextInt(theSections.size)])
        }
        params["oauth_nonce"] = stringBuffer.toString()

        params["oauth_signature_method"] = "HMAC_SHA1"
        // The timestamp comes from DeviceUtil.getCorrectedTimeStamp rather than the raw clock.
        params["oauth_timestamp"] = DeviceUtil.getCorrectedTimeStamp()
        params["oauth_version"] = "1.0"

        params["os"] = osVer
        params.putIsNotNullOrEmpty("otp", otp)
        params["smart_LEVEL"] = "-1"
        params.putIsNotNullOrEmpty("statistics", reasonForStatistics?.value)
        params["svc"] = NaverLoginSdk.serviceCode
        params["version"] = "2.7"

        // 항상 가장 마지막에 처리해야 함
        params["oauth_signature"] = NidHmac.loginHmacSignatureWithoutUrlEncoder(
            param = query(params),
            pwd = consumerSecret,
            token = null
        )

        // The signature was computed over query(params) before oauth_signature itself was added,
        // so every other key must already be in params by then. The NidLoginResult is returned
        // straight from the repository.
        return loginRepository.loginAndGetToken(id, entryPoint, params)
    }
}
