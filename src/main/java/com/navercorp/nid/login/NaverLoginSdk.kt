/*
 * Keeps SDK-wide settings as mutable fields on a singleton: theme mode, service code, feature
 * switches and three optional identity-provider actions.
 */
package com.navercorp.nid.login

import com.navercorp.nid.idp.domain.usecase.IDProviderAction
import com.navercorp.nid.login.domain.vo.NidThemeMode

/**
 * @param isEnableSocialLogin SNS 로그인 버튼 표시 여부 config
 */
object NaverLoginSdk {

    @Deprecated("This property is deprecated.")
    val fidoVersion: String = "1.1.0"

    var version: String = "7.23.4"
    @JvmStatic
    var themeMode: NidThemeMode = NidThemeMode.DEFAULT
    var serviceCode = "defaultsvc"
    @JvmStatic
    var isEnableSocialLogin = false
    @JvmStatic
    var isEnableAutofill = false
    @JvmStatic
    var isEnableSocialLoginTermsPopup = false
    @JvmStatic
    var isNotInitialized = false

    var lineIDProvider: IDProviderAction? = null
    var googleIDProvider: IDProviderAction? = null
    var facebookIDProvider: IDProviderAction? = null

    /**
     * 네이버 로그인 SDK 다크모드 수동 제어 enableDarkMode
     */
    @JvmStatic
    fun enableDarkMode() {
        // Whichever of this and enableLightMode runs last wins; DEFAULT comes back only if
        // themeMode is assigned directly.
        themeMode = NidThemeMode.DARK
    }

    /**
     * 네이버 로그인 SDK 라이트모드 수동 제어 enableLightMode
     */
    @JvmStatic
    fun enableLightMode() {
        themeMode = NidThemeMode.LIGHT
    }

    fun isIDPInitialized(): Boolean {
        // False if any one of the three providers is still null.
        return googleIDProvider != null && lineIDProvider != null && facebookIDProvider != null
    }

    interface MigrationCallback {
        fun onFinish()
    }
}
