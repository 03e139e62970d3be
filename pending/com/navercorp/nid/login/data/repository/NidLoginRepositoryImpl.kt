/*
 * Implements the login repository by sending each call to one of two injected data sources. The
 * network operations (login, token login, logout, token deletion and the confident-ID check) are
 * suspend functions: each passes its arguments to the remote source and turns the raw reply into a
 * domain value through NidLoginMapper. Every other member forwards straight to the local source,
 * with at most a rename or a type conversion. The class keeps no state of its own besides the two
 * sources and imposes no call order.
 */
package com.navercorp.nid.login.data.repository

import com.navercorp.nid.idp.domain.vo.NidIDPType
import com.navercorp.nid.login.api.LoginType
import com.navercorp.nid.login.api.model.LoginFailType
import com.navercorp.nid.login.data.local.NidLoginLocalDataSource
import com.navercorp.nid.login.data.remote.NidLoginRemoteDataSource
import com.navercorp.nid.login.data.repository.mapper.NidLoginMapper
import com.navercorp.nid.login.domain.repository.NidLoginRepository
import com.navercorp.nid.login.domain.vo.NidConfidentIdList
import com.navercorp.nid.login.domain.vo.NidDeleteToken
import com.navercorp.nid.login.domain.vo.NidLoginInfo
import com.navercorp.nid.login.domain.vo.NidLoginResult
import com.navercorp.nid.login.domain.vo.NidLogoutResult
import com.navercorp.nid.login.domain.vo.NidRSAKey
import com.navercorp.nid.login.domain.vo.NidUserInfo

internal class NidLoginRepositoryImpl(
    private val local: NidLoginLocalDataSource,
    private val remote: NidLoginRemoteDataSource,
) : NidLoginRepository {
    /**
     * userInputId is never sent to the server; only parameters go to the remote call, and the
     * typed ID is given to the mapper together with the reply to build the result.
     */
    override suspend fun login(
        userInputId: String,
        parameters: Map<String, String>,
    ): NidLoginResult =
        NidLoginMapper
            .toNidLoginResult(
                userInputId,
                remote.getLoginResult(parameters),
            )

    /**
     * Works like login, but the remote call also receives entryPoint and uses
     * getLoginResultAndToken; the mapping step is the same.
     */
    override suspend fun loginAndGetToken(
        userInputId: String,
        entryPoint: String,
        parameters: Map<String, String>,
    ): NidLoginResult =
        NidLoginMapper
            .toNidLoginResult(
                userInputId,
                remote.getLoginResultAndToken(entryPoint, parameters),
            )

    /**
     * The cookie is sent to the remote logout call along with parameters, and the reply is mapped
     * to NidLogoutResult.
     */
    override suspend fun logout(
        cookie: String,
        parameters: Map<String, String>,
    ): NidLogoutResult =
        NidLoginMapper
            .toNidLogoutResult(
                remote.getLogoutResult(cookie, parameters),
            )

    override fun addAccount(
        id: String,
        token: String,
        tokenSecret: String,
    ) = local.addAccount(id, token, tokenSecret)

    /**
     * This is the only local pass-through declared suspend, so callers must invoke it from a
     * coroutine.
     */
    override suspend fun removeAccount(id: String) = local.removeAccount(id)

    override fun disableSingleSignOn() = local.disableSingleSignOn()

    override fun initNaverFullId() = local.initNaverFullId()

    override fun initEffectiveId() = local.initEffectiveId()

    override fun saveLastRequestRefreshTime() = local.saveLastRequestRefreshTime()

    override fun loadNidRSAKey(): NidRSAKey = local.loadNidRSAKey()

    override fun getNidRSAKeyIssueTime(): Long = local.getNidRSAKeyIssueTime()

    override fun saveNidRSAKey(
        key: String,
        e: String,
        n: String,
        issueTime: Long,
    ) = local.saveNidRSAKey(key, e, n, issueTime)

    override fun deleteNidRSAKey() = local.deleteNidRSAKey()

    override fun saveNidLoginResult(
        userInfo: NidUserInfo,
        loginInfo: NidLoginInfo,
    ) = local.saveNidLoginResult(userInfo, loginInfo)

    /**
     * The domain name differs from the local one: invalidateToken forwards the same id to
     * invalidateTokenOnAccount.
     */
    override fun invalidateToken(id: String) = local.invalidateTokenOnAccount(id)

    override fun saveLastLoginData(
        naverFullId: String,
        loginType: LoginType,
    ) = local.saveLastLoginData(naverFullId, loginType)

    override suspend fun deleteToken(parameters: Map<String, String>): NidDeleteToken =
        NidLoginMapper.toNidDeleteToken(
            remote.deleteToken(parameters),
        )

    /**
     * idList is a single String, not a collection; it is sent unchanged with the cookie, and the
     * reply is mapped to NidConfidentIdList.
     */
    override suspend fun checkConfidentId(
        cookie: String,
        idList: String,
    ): NidConfidentIdList =
        NidLoginMapper.toNidConfidentIdList(
            remote.checkConfidentId(cookie, idList),
        )

    override fun setConfidentIdToAccountManager(confidentIdMap: Map<String, String>) =
        local.setConfidentIdToAccountManager(confidentIdMap)

    override fun saveConfidentId(
        effectiveId: String,
        confidentId: String,
    ) = local.saveConfidentId(effectiveId, confidentId)

    /**
     * Saving accepts null, but the matching load on the next lines is typed as a non-null String,
     * so callers of this repository never receive null back.
     */
    override fun saveLastTryAccessToken(accessToken: String?) = local.saveLastTryAccessToken(accessToken)

    override fun loadLastTryAccessToken(): String = local.loadLastTryAccessToken()

    override fun saveLastLoginFailed(loginFailType: LoginFailType) = local.saveLastLoginFailed(loginFailType)

    override fun saveLastLoginSuccessId(effectiveId: String) = local.saveLastLoginSuccessId(effectiveId)

    override fun saveLastSuccessSimpleId(id: String) = local.saveLastSuccessSimpleId(id)

    override fun saveLastTrySimpleId(id: String) = local.saveLastTrySimpleId(id)

    override fun saveLastTryIDProvider(providerName: String) = local.saveLastTryIDProvider(providerName)

    /**
     * The provider is stored as a plain name string and is turned back into NidIDPType here
     * through NidIDPType.from, so the conversion happens in the repository, not in the local
     * source.
     */
    override fun loadLastTryIDProvider(): NidIDPType = NidIDPType.from(local.loadLastTryIDProvider())

    /**
     * This follows the same pattern as the access token: the save accepts null and the load
     * returns a non-null String.
     */
    override fun saveLastTryUserId(userId: String?) = local.saveLastTryUserId(userId)

    override fun loadLastTryUserId(): String = local.loadLastTryUserId()
}
