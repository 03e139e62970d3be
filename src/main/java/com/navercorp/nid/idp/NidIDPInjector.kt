package com.navercorp.nid.idp

/** The providers the app set up (their buttons and whether their SDKs are initialized). */
object NidIDPInjector {
    @JvmStatic var facebookIdpInfo: IDPInfo? = null
    @JvmStatic var facebookInitialized = false
    @JvmStatic var lineIdpInfo: IDPInfo? = null
    @JvmStatic var lineInitialized = false
    @JvmStatic var googleIdpInfo: IDPInfo? = null
    @JvmStatic var googleInitialized = false
}
