/*
 * Logs in with an ID and an RSA-encrypted password through loginRepository.login, with no nonce,
 * timestamp or signature. The password gets the same won-sign replacement and encryption as the
 * token-requesting flow, and a failed encryption throws. The map carries the encrypted name and
 * password plus fixed service fields, optional device, OTP and locale entries, and the auto-login
 * flag.
 */
package com.navercorp.nid.login.domain.usecase

import com.navercorp.nid.account.NaverAccount
import com.navercorp.nid.crypto.Encrypt
import com.navercorp.nid.login.NaverLoginSdk
import com.navercorp.nid.login.cookie.NidCookieManager
import com.navercorp.nid.login.domain.repository.NidLoginRepository
import com.navercorp.nid.login.domain.vo.NidLoginResult
import com.navercorp.nid.login.domain.vo.NidRSAKey
import com.navercorp.nid.login.network.repository.putIsNotNullOrEmpty
import com.navercorp.nid.login.referrer.NidLoginEntryPoint
import com.navercorp.nid.utils.ApplicationUtil
import com.navercorp.nid.utils.NidNetworkUtil
import com.navercorp.nid.utils.NidUserAgent
import java.util.Locale

// 아이디와 비밀번호로 로그인 실행
class GetLoginResultByIdPassword(private val loginRepository: NidLoginRepository) {

    enum class Type(val version: String) {
        JSON("2.7");
    }

    private val consumerKey: String = "YOUR_CONSUMER_KEY"

    suspend operator fun invoke(
        id: String,
        password: String,
        rsaKey: NidRSAKey,
        deviceId: String?,
        otp: String?,
        locale: String,
        isAutoLogin: Boolean,
    ): NidLoginResult {
        val email = NaverAccount.getRidOfNaverEmail(id)
        // Both won-sign variants become a backslash, so "a₩b" is encrypted as "a\b".
        val refinedPassword = password.replace("￦", "\\").replace("₩", "\\")
        val nidEncrypt = Encrypt()
        val encryptSuccess = nidEncrypt.encrypt(
            rsaKey.sessionKey,
            email,
            refinedPassword,
            rsaKey.n.lowercase(Locale.ROOT),
            rsaKey.e,
        )
        // A failed encryption throws before any parameters are built.
        if (encryptSuccess.returnCode != Encrypt.ENCRYPT_ERROR_TABLE.ENCRYPT_SUCCESS) {
            throw IllegalStateException("Password encryption failed: ${encryptSuccess.returnCode}")
        }

        NidUserAgent.Factory.create()
        NidCookieManager.getInstance().getNidCookie(true)
        NidLoginEntryPoint("modal_normal").value()

        // Unlike the signed flows, this map has no oauth_ entries and is passed to login as it is.
        val params = mutableMapOf<String, String>()
        params["encpw"] = encryptSuccess.encryptedStr
        params["encnm"] = rsaKey.key
        params["enctp"] = "2"
        params["svctype"] = "131072"
        params["smart_LEVEL"] = "-1"
        params["requireinfo"] = "url"
        params.putIsNotNullOrEmpty("ca", "")
        params.putIsNotNullOrEmpty("cs", "")
        params.putIsNotNullOrEmpty("device_id", deviceId)
        params.putIsNotNullOrEmpty("svc", NaverLoginSdk.serviceCode)
        params.putIsNotNullOrEmpty("otp", otp)
        params["version"] = Type.JSON.version
        // isAutoLogin is the only thing that adds nvlong here.
        if (isAutoLogin) {
            params["nvlong"] = "on"
        }
        // Locales starting with "ko" are omitted; "en_US" is sent.
        if (!locale.startsWith("ko")) {
            params["locale"] = locale
        }
        // app_id is computed even when deviceId is null, because getUniqueApplicationId is given
        // the nullable value directly.
        params.putIsNotNullOrEmpty(
            "app_id",
            ApplicationUtil.getUniqueApplicationId(consumerKey, deviceId)
        )
        params["network"] = NidNetworkUtil.state()

        // The raw id is passed along, not the email-stripped form used for encryption.
        return loginRepository.login(id, params)
    }
}
