/*
 * Holds one optional NidModalViewCallback and forwards cancel, success, expired-token and
 * transaction events to it, doing nothing when no callback is set. The expired-token path also
 * stores the id, message and auth-only flag, so fetchDataWhenExpiredCase can hand them back once.
 */
package com.navercorp.nid.login.ui.viewmodel

import androidx.lifecycle.ViewModel
import com.navercorp.nid.login.domain.vo.NidModalViewType
import com.navercorp.nid.login.ui.modal.NidModalViewCallback
import kotlin.Triple

public class NidModalViewActivityViewModel : ViewModel() {

    public companion object {
        public const val TAG = "NidModalViewActivityViewModel"
    }

    public var isAlreadyShowModalView: Boolean = false

    private var passedId: String? = null

    private var message: String? = null

    private var isAuthOnly: Boolean = false

    private var callback: NidModalViewCallback? = null

    public fun setCallback(callback: NidModalViewCallback) {
        this.callback = callback
    }

    public fun onCancel() {
        callback?.onCancel()
    }

    public fun onSuccess() {
        callback?.onSuccess()
    }

    public fun onExpiredToken(id: String?, message: String?, isAuthOnly: Boolean) {
        passedId = id
        this.message = message
        this.isAuthOnly = isAuthOnly
        callback?.onExpiredToken(id, message, isAuthOnly)
    }

    public fun onTransaction(type: NidModalViewType) {
        callback?.onTransaction(type)
    }

    /**
     * The triple is built before the fields are reset, so a second call returns (null, null,
     * false) until onExpiredToken runs again.
     */
    public fun fetchDataWhenExpiredCase(): Triple<String?, String?, Boolean> {
        val data = Triple(passedId, message, isAuthOnly)
        passedId = null
        message = null
        isAuthOnly = false
        return data
    }

}
