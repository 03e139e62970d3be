/*
 * Maps each log project to its id and builds a module version string from the SDK version. FIDO
 * appends -FIDO_ and the FIDO version, NAVER_LOGIN appends -nonFIDO, and both NID_SDK entries give
 * LoginMod_ followed by the bare version.
 */
package com.navercorp.nid.nelo

import com.navercorp.nid.login.NaverLoginSdk

enum class NeloProject(val id: String) {
    FIDO("NID_FIDO_SDK_ANDROID"),
    NAVER_LOGIN("NID_LOGIN_SDK_ANDROID"),

    NID_SDK_ANDROID_REAL("Pc2900d_nid-sdk-android-real"),
    NID_SDK_ANDROID_DEV("Pc2900d_nid-sdk-android-dev");

    fun toModuleVersion(): String {
        val sdkVersion = NaverLoginSdk.version
        return when(this) {
            NAVER_LOGIN -> {
                "LoginMod_${sdkVersion}-nonFIDO"
            }
            FIDO -> {
                val fidoVersion = NaverLoginSdk.fidoVersion
                "LoginMod_${sdkVersion}-FIDO_$fidoVersion"
            }
            else -> "LoginMod_${sdkVersion}"
        }
    }
}
