/*
 * Gson fills these classes from the JSON keys named in SerializedName;
 * LoginResult.setLoginResultData reads only userInfo from them.
 */
package com.navercorp.nid.login.api.model

import com.google.gson.annotations.SerializedName

/** Answer of a BS-token sign-in: the signed-in user and the simple-login tokens of its accounts. */
data class LoginBSTokenDto(
    @SerializedName("userInfo") val userInfo: UserInfo,
    @SerializedName("simpleTokenList") val simpleTokenList: List<SimpleToken>? = null,
) {
    /**
     * naverFullId may be absent, and LoginResult then uses id as the full id.
     */
    data class UserInfo(
        @SerializedName("id") val id: String,
        @SerializedName("naverFullId") val naverFullId: String? = null,
        @SerializedName("idNo") val idNo: String? = null,
    )

    data class SimpleToken(
        @SerializedName("id") val id: String,
        @SerializedName("simpleToken") val simpleToken: String?,
        @SerializedName("simpleTokenSecret") val simpleTokenSecret: String?,
        @SerializedName("confidentId") val confidentId: String? = null,
    )
}
