/*
 * Returns the stored RSA key only while it is fresh and well-formed. Otherwise it deletes the
 * stored key and returns an empty NidRSAKey.
 */
package com.navercorp.nid.login.domain.usecase

import com.navercorp.nid.login.domain.repository.NidLoginRepository
import com.navercorp.nid.login.domain.vo.NidRSAKey
import com.navercorp.nid.utils.NidTimestamp

class LoadNidRSAKey(private val loginRepository: NidLoginRepository) {

    operator fun invoke(): NidRSAKey {
        val nidRSAKey = loginRepository.loadNidRSAKey()
        if (nidRSAKey.isValid().not()) {
            loginRepository.deleteNidRSAKey()
            return NidRSAKey()
        }
        return nidRSAKey
    }

    private fun NidRSAKey.isValid(): Boolean {
        val pastHoursInSeconds = 60 * 60 // 60분 * 60초
        val expireMinutesInSec = 7 * 24 * 60 * 60  // 7일 * 24시간 * 60분 * 60초

        val issueTime = loginRepository.getNidRSAKeyIssueTime()
        val now = NidTimestamp.current()

        // A key is valid while issueTime minus 3600 is below now, issueTime plus 604800 is above
        // now, and key, e and n are longer than 1, 4 and 10 characters. For example, a key issued
        // at 1,000,000 passes for now from 996,401 to 1,604,799.
        return ((issueTime - pastHoursInSeconds) < now) && ((issueTime + expireMinutesInSec) > now) && key.length > 1 && e.length > 4 && n.length > 10
    }
}
