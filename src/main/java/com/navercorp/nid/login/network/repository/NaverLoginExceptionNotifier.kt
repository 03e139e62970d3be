/*
 * Hands a caught throwable to an optional Naver login connection callback, only for Exception
 * subtypes.
 */
package com.navercorp.nid.login.network.repository

import com.navercorp.nid.login.api.callback.NaverLoginConnectionCallBack

internal class NaverLoginExceptionNotifier(
    private val exception: Throwable,
    private val callback: NaverLoginConnectionCallBack?
) {
    fun notifyCallback() {
        // Non-Exception throwables and a null callback both result in nothing being reported.
        if (exception is Exception) {
            callback?.onExceptionOccured(exception)
        }
    }
}
