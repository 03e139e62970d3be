package com.navercorp.nid.idp

/** Hears an outside provider's sign-in: its token, or why it failed. */
abstract class IDPCallback {
    abstract fun onSuccess(idpType: IDPType, token: String?, userId: String?, idToken: String?)
    abstract fun onFailure(resultCode: Int, message: String?)
}
