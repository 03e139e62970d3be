/*
 * Signs and sends a login request that uses the token and token secret stored for an account by
 * NidAccountManager instead of a password. It assembles an ordered parameter map like the password
 * flow's, with mode req_xauth, nvlong always on and the stored token as oauth_token. The HMAC
 * signature is computed last over query(params), keyed with the consumer secret and the stored
 * token secret. The finished map then goes to loginAndGetToken.
 */
package com.navercorp.nid.login.domain.usecase

import android.os.Build
import com.navercorp.nid.account.NidAccountManager
import com.navercorp.nid.crypto.NidHmac
import com.navercorp.nid.legacy.util.DeviceUtil
import com.navercorp.nid.login.LoginDefine
import com.navercorp.nid.login.NaverLoginSdk
import com.navercorp.nid.login.api.LoginRequestReasonForStatistics
import com.navercorp.nid.login.crypto.loginHmacSignatureWithoutUrlEncoder
import com.navercorp.nid.login.domain.repository.NidLoginRepository
import com.navercorp.nid.login.domain.vo.NidLoginResult
import com.navercorp.nid.login.network.repository.percentEncode
import com.navercorp.nid.login.network.repository.putIsNotNullOrEmpty
import com.navercorp.nid.login.network.repository.query
import com.navercorp.nid.login.referrer.NidLoginEntryPoint
import com.navercorp.nid.utils.ApplicationUtil
import com.navercorp.nid.utils.NidNetworkUtil
import java.io.UnsupportedEncodingException
import java.net.URLEncoder
import java.security.SecureRandom

class GetLoginResultAndTokenBySimpleToken(private val loginRepository: NidLoginRepository) {

    /**
     * JSON's version string is what the request sends as its version parameter.
     */
    enum class Type(val version: String) {
        JSON("2.7");
    }

    companion object {
        const val TAG = "GetLoginResultAndTokenBySimpleToken"
    }

    private val consumerKey: String = "YOUR_CONSUMER_KEY"
    private val consumerSecret: String = "YOUR_CONSUMER_SECRET"

    suspend operator fun invoke(
        id: String,
        deviceId: String,
        locale: String,
        reasonForStatistics: LoginRequestReasonForStatistics?,
    ): NidLoginResult {
        val entryPoint = NidLoginEntryPoint("modal_simple_login").value()

        // Either value may be null. A null token puts a null oauth_token into the map, whose value
        // type is String? so it can hold it, and a null secret is handed to the signer as it is.
        val token = NidAccountManager.getToken(id)
        val tokenSecret = NidAccountManager.getTokenSecret(id)

        val params = mutableMapOf<String, String?>()

        // Whitespace is stripped from Build.MODEL and the result is URL-encoded. On
        // UnsupportedEncodingException, device keeps the stripped but unencoded model.
        var device = "noname"
        try {
            device = String.format("%s", Build.MODEL).replace("\\s".toRegex(), "")
            device = URLEncoder.encode(device, LoginDefine.ENCODE_MODE_URL)
        } catch (e: UnsupportedEncodingException) {
        }

        // Gives "Android" plus the release with spaces removed, e.g. "Android14".
        var osVer = "noname"
        try {
            osVer = String.format("Android%s", Build.VERSION.RELEASE).replace("\\s".toRegex(), "")
            osVer = URLEncoder.encode(osVer, LoginDefine.ENCODE_MODE_URL)
        } catch (e: UnsupportedEncodingException) {
        }

        params["app_id"] = ApplicationUtil.getUniqueApplicationId(consumerKey, deviceId)
        params["device"] = device.replace(" ", "")
        // Here device_id is the same deviceId that feeds app_id.
        params.putIsNotNullOrEmpty("device_id", deviceId)
        if (!locale.startsWith("ko")) {
            params["locale"] = locale
        }
        params["mode"] = "req_xauth"
        params["network"] = NidNetworkUtil.state()
        // Staying signed in is always requested in this flow, with no flag to turn it off.
        params["nvlong"] = "on"
        params["oauth_consumer_key"] = consumerKey

        val stringBuffer = StringBuffer()
        val random = SecureRandom()
        val theSections = "A,B,C,D,E,F,G,H,I,J,K,L,M,N,O,P,Q,R,S,T,U,V,W,X,Y,Z,a,b,c,d,e,f,g,h,i,j,k,l,m,n,o,p,q,r,s,t,u,v,w,x,y,z,1,2,3,4,5,6,7,8,9".split(",")
        // Builds a 20-character nonce from 61 symbols (letters and the digits 1 to 9) using
        // SecureRandom.
        for (i in 0..19) {
            // pick up a random section and add to the StringBuffer
            stringBuffer.append(theSections[random.nextInt(theSections.size)])
        }
        params["oauth_nonce"] = stringBuffer.toString()

        params["oauth_signature_method"] = "HMAC_SHA1"
        params["oauth_timestamp"] = DeviceUtil.getCorrectedTimeStamp()
        // The token is percent-encoded before it enters the map that gets signed.
        params["oauth_token"] = token?.percentEncode()

        params["oauth_version"] = "1.0"
        params["os"] = osVer

        params["smart_LEVEL"] = "-1"
        params.putIsNotNullOrEmpty("statistics", reasonForStatistics?.value)
        params["svc"] = NaverLoginSdk.serviceCode
        params["version"] = Type.JSON.version

        // 항상 가장 마지막에 처리해야 함
        params["oauth_signature"] = NidHmac.loginHmacSignatureWithoutUrlEncoder(
            param = query(params),
            pwd = consumerSecret,
            token = tokenSecret
        )

        // At this point the map already holds oauth_signature, which was computed over every other
        // entry.
        return loginRepository.loginAndGetToken(
            id,
            entryPoint,
            params,
        )
    }
}
