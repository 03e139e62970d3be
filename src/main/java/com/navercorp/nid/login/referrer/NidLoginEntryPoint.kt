package com.navercorp.nid.login.referrer

/** Where a sign-in was started from; sent as the X-LOGIN-ENTRYPOINT header. */
class NidLoginEntryPoint(val value: String) {
    override fun toString(): String = value
}
