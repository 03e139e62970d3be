/*
 * Each request wraps the caller's callback in an adapter that first stores what the answer carries
 * and then forwards it. The caller therefore sees the answer only after the account manager or the
 * cookie store already has it. A blocking call also stores from the value it returns.
 */
package com.navercorp.nid.login.api

import android.content.Context
import com.navercorp.nid.account.NidAccountManager
import com.navercorp.nid.login.api.callback.CommonConnectionCallBack
import com.navercorp.nid.login.api.model.ResponseData
import com.navercorp.nid.login.cookie.NidCookieManager
import com.navercorp.nid.login.network.callback.NidCheckConfidentIdCallback
import com.navercorp.nid.login.network.model.CheckConfidentIdDto
import com.navercorp.nid.login.network.repository.NidRepository
import com.navercorp.nid.preference.NidLoginPreferenceManager
import com.navercorp.nid.utils.NidTimestamp

/** Plain requests of the sign-in server: the cookie refresh and the secret-ID list. */
class NaverNidConnection {

    /**
     * The same check with isCallAlways false.
     */
    fun requestCheckConfidentId(
        context: Context,
        idList: List<String>?,
        isBlockingMethod: Boolean,
        callback: CommonConnectionCallBack?,
    ) = requestCheckConfidentId(context, false, idList, isBlockingMethod, callback)

    /** Asks which ids are confident ids and marks them in the account manager. */
    fun requestCheckConfidentId(
        context: Context,
        isCallAlways: Boolean,
        idList: List<String>?,
        isBlockingMethod: Boolean,
        callback: CommonConnectionCallBack?,
    ) {
        val adapter = object : NidCheckConfidentIdCallback() {
            override fun onRequestStart() {
                callback?.onRequestStart()
            }

            // The marks are saved before the caller's onResult runs, and that method receives the
            // SUCCESS or FAIL ResponseData that save builds.
            override fun onResult(result: CheckConfidentIdDto?) {
                callback?.onResult(save(context, idList, result))
            }

            override fun onExceptionOccured(exception: Exception) {
                callback?.onExceptionOccured(exception)
            }
        }
        val result = NidRepository.checkConfidentId(context, isCallAlways, idList, isBlockingMethod, adapter)
        if (isBlockingMethod && result != null) {
            save(context, idList, result)
        }
    }

    private fun save(context: Context, idList: List<String>?, result: CheckConfidentIdDto?): ResponseData {
        val data = ResponseData()
        // With no answer or no id list the result is FAIL with the message "no answer", nothing is
        // stored and the time of the last check is left unchanged.
        if (result == null || idList == null) {
            data.setResultCode(ResponseData.ResponseDataStat.FAIL, "no answer")
            return data
        }
        // Only a usable answer moves the time of the last check.
        NidLoginPreferenceManager.lastReqCheckConfidentId = NidTimestamp.current()
        val confident = result.idList ?: emptyList()
        // Each id that was asked is marked true when the server listed it. Asking [a, b] with a
        // server list of [b] stores {a=false, b=true}. Ids the server lists that were not asked
        // are not stored, and a null server list marks every asked id false.
        NidAccountManager.setHasConfidentId(context, HashMap(idList.associateWith { confident.contains(it) }))
        data.mStat = ResponseData.ResponseDataStat.SUCCESS
        return data
    }

    companion object {
        @JvmStatic
        fun refreshCookie(
            context: Context,
            cookie: String?,
            isBlockingMethod: Boolean,
            refreshReason: String,
            callback: CommonConnectionCallBack?,
            timeout: Int,
        ): ResponseData? {
            // The refreshed cookies of a successful answer replace the kept ones.
            val keeper = object : CommonConnectionCallBack() {
                override fun onRequestStart() {
                    callback?.onRequestStart()
                }

                override fun onResult(result: ResponseData?) {
                    keep(result)
                    callback?.onResult(result)
                }

                override fun onExceptionOccured(occuredException: Exception?) {
                    callback?.onExceptionOccured(occuredException)
                }
            }
            // For a blocking call the returned data is kept here; on the callback path the keeper
            // keeps it before the caller's onResult runs.
            return NidRepository.refreshCookie(context, cookie, isBlockingMethod, refreshReason, timeout, keeper)
                ?.also { keep(it) }
        }

        private fun keep(result: ResponseData?) {
            // Only SUCCESS replaces the kept cookies for NID_URL; FAIL, a transport error or null
            // leaves them as they were.
            if (result?.mStat == ResponseData.ResponseDataStat.SUCCESS) {
                NidCookieManager.getInstance().setCookie(NidCookieManager.NID_URL, result.mCookieList)
            }
        }
    }
}
