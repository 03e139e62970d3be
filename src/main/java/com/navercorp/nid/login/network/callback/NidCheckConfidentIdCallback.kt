package com.navercorp.nid.login.network.callback

import com.navercorp.nid.login.network.model.CheckConfidentIdDto

/** Hears the secret-ID list request; idList holds the ids that were asked. */
open class NidCheckConfidentIdCallback {
    var idList: List<String>? = null

    open fun onRequestStart() {}

    open fun onResult(result: CheckConfidentIdDto?) {}

    open fun onExceptionOccured(exception: Exception) {}
}
