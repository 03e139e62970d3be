package com.navercorp.nid.login.network.model

import com.google.gson.annotations.SerializedName

/** Outcome part of a sign-in answer in its JSON form. */
data class LoginInfoDto(
    @SerializedName("result") val result: String? = null,
    @SerializedName("title") val title: String? = null,
    @SerializedName("text") val text: String? = null,
    @SerializedName("inAppUrl") val inAppUrl: String? = null,
    @SerializedName("showWebView") val showWebView: Boolean = false,
)

/** Account part of a sign-in answer. */
data class AdditionalUserInfoDto(
    @SerializedName("effectiveId") val effectiveId: String? = null,
    @SerializedName("naverFullId") val naverFullId: String? = null,
    @SerializedName("idNo") val idNo: String? = null,
    @SerializedName("idType") val idType: String? = null,
    @SerializedName("confidentId") val confidentId: String? = null,
)

/** Simple-login token issued with a sign-in. */
data class OAuthDto(
    @SerializedName("token") val token: String? = null,
    @SerializedName("tokenSecret") val tokenSecret: String? = null,
)

/** RSA key the password is encrypted with next time. */
data class RsaKeyDto(
    @SerializedName("sessionKey") val sessionKey: String? = null,
    @SerializedName("keyName") val keyName: String? = null,
    @SerializedName("n") val n: String? = null,
    @SerializedName("e") val e: String? = null,
)

data class TokenLoginDto(
    @SerializedName("loginInfo") val loginInfo: LoginInfoDto,
    @SerializedName("additionalUserInfo") val additionalUserInfo: AdditionalUserInfoDto,
    @SerializedName("rsaKey") val rsaKey: RsaKeyDto? = null,
)

data class GetTokenLoginDto(
    @SerializedName("loginInfo") val loginInfo: LoginInfoDto,
    @SerializedName("additionalUserInfo") val additionalUserInfo: AdditionalUserInfoDto,
    @SerializedName("oauth") val oauth: OAuthDto? = null,
    @SerializedName("rsaKey") val rsaKey: RsaKeyDto? = null,
)

/** Answer of the secret-ID list: the ids among those asked that are confident ids. */
data class CheckConfidentIdDto(
    @SerializedName("result") val result: String? = null,
    @SerializedName("idList") val idList: List<String>? = null,
)
