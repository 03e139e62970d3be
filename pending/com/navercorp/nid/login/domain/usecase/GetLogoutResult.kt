/*
 * Sends a logout request for the given cookie string with a small parameter map: the service type,
 * version 2.7 and, when given, the statistics reason.
 */
package com.navercorp.nid.login.domain.usecase

import com.navercorp.nid.login.api.LoginRequestReasonForStatistics
import com.navercorp.nid.login.domain.repository.NidLoginRepository
import com.navercorp.nid.login.domain.vo.NidLogoutResult
import com.navercorp.nid.login.network.repository.putIsNotNullOrEmpty

class GetLogoutResult(private val loginRepository: NidLoginRepository) {

    suspend operator fun invoke(
        cookie: String,
        reasonForStatistics: LoginRequestReasonForStatistics?,
    ): NidLogoutResult {
        val params = mutableMapOf<String, String>()
        params["svctype"] = "131072"
        params.putIsNotNullOrEmpty("statistics", reasonForStatistics?.value)
        params["version"] = "2.7"
        // The NidLogoutResult comes straight from the repository.
        return loginRepository.logout(
            cookie = cookie,
            params = params
        )
    }
}
