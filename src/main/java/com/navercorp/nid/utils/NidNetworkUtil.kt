package com.navercorp.nid.utils

import com.navercorp.nid.NidAppContext

/** Network state from the library's own context. */
object NidNetworkUtil {
    @JvmStatic
    fun state(): String = NetworkState.getNetworkState(NidAppContext.getCtx())

    @JvmStatic
    fun isDataConnected(): Boolean = NetworkState.isConnected(NidAppContext.getCtx())
}
