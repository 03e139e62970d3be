/*
 * Stores the user's confidential ID under their effective ID when one is present; a null
 * confidentialId leaves the repository unchanged.
 */
package com.navercorp.nid.login.domain.usecase

import com.navercorp.nid.login.domain.repository.NidLoginRepository
import com.navercorp.nid.login.domain.vo.NidUserInfo

class LoginProcessAssociatedWithID(private val loginRepository: NidLoginRepository) {

    operator fun invoke(userInfo: NidUserInfo) {
        userInfo.confidentialId?.let {
            loginRepository.saveConfidentId(userInfo.effectiveId, it)
        }
    }
}
