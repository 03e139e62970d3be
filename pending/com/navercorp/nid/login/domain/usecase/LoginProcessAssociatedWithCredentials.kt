/*
 * Records the outcome of a finished login in the repository. When isSaveResult is false it returns
 * at once and stores nothing. The user and login info, the failure type and the last login data
 * are saved unless the login failed while an NID cookie already exists. A success also stores the
 * effective ID and disables single sign-on, and the refresh time is saved whatever the result.
 */
package com.navercorp.nid.login.domain.usecase

import com.navercorp.nid.login.api.LoginType
import com.navercorp.nid.login.api.model.LoginFailType
import com.navercorp.nid.login.api.model.LoginResult
import com.navercorp.nid.login.cookie.NidCookieManager
import com.navercorp.nid.login.domain.repository.NidLoginRepository
import com.navercorp.nid.login.domain.vo.NidLoginInfo
import com.navercorp.nid.login.domain.vo.NidUserInfo

class LoginProcessAssociatedWithCredentials(private val loginRepository: NidLoginRepository) {

    operator fun invoke(
        isSaveResult: Boolean = true,
        loginType: LoginType,
        userInfo: NidUserInfo,
        loginInfo: NidLoginInfo,
    ) {
        if (isSaveResult.not()) return

        // A failed login with an existing cookie skips this whole block, so nothing in it is
        // overwritten. A failed login with no cookie is saved and marked AUTHFAIL.
        if (loginInfo.isLoginFail().not() || NidCookieManager.getInstance().isExistNidCookie().not()
        ) {
            loginRepository.saveNidLoginResult(userInfo, loginInfo)

            // Only the first matching branch records a failure type; if none match, no failure
            // type is saved.
            when {
                loginInfo.isLoginFail() -> loginRepository.saveLastLoginFailed(
                    LoginFailType.AUTHFAIL
                )

                loginInfo.isLoginSuccess() -> loginRepository.saveLastLoginFailed(LoginFailType.NONE)

                loginInfo.isInternalErrorOccurred() -> {
                    loginRepository.saveLastLoginFailed(
                        if (LoginResult.LoginResultType.CANCEL == loginInfo.code) {
                            LoginFailType.CANCEL
                        } else {
                            LoginFailType.INTERNAL
                        }
                    )
                }
            }

            loginRepository.saveLastLoginData(
                naverFullId = userInfo.naverFullId,
                loginType = loginType,
            )
        }

        // This runs for a success whether or not a cookie existed.
        if (loginInfo.isLoginSuccess()) {
            loginRepository.saveLastLoginSuccessId(userInfo.effectiveId)
            loginRepository.disableSingleSignOn()
        }
        loginRepository.saveLastRequestRefreshTime()
    }
}
