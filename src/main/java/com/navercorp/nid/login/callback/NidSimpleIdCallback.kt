package com.navercorp.nid.login.callback

/** Actions on one id of the simple-login list. */
interface NidSimpleIdCallback {
    fun login(id: String)
    fun delete(id: String, isLoginId: Boolean)
}
