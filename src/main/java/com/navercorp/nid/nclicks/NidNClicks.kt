/*
 * Forwards click-event codes to the INidNClicks implementation last given to init, and a later
 * init call replaces it. Every method is synchronized on this object, and each send method returns
 * false and sends nothing while no implementation is set.
 */
package com.navercorp.nid.nclicks

import kotlin.jvm.JvmStatic

internal object NidNClicks {
    /**
     * Stays null until init runs, and the send methods check it on every call.
     */
    private var nClickInterface: INidNClicks? = null

    @JvmStatic
    @Synchronized
    fun init(nClickInterface: INidNClicks) {
        NidNClicks.nClickInterface = nClickInterface
    }

    @JvmStatic
    @Synchronized
    fun send(serviceCode: String): Boolean {
        // Returns the implementation's own result when one is set.
        return nClickInterface?.send(serviceCode) ?: false
    }

    @JvmStatic
    @Synchronized
    fun send(serviceCode: String, tag: String): Boolean {
        return nClickInterface?.send(serviceCode, tag) ?: false
    }

    @JvmStatic
    @Synchronized
    fun send(serviceCode: String, rank: Int): Boolean {
        return nClickInterface?.send(serviceCode, rank) ?: false
    }

    @JvmStatic
    @Synchronized
    fun sendWithParam(serviceCode: String, parameter: String): Boolean {
        return nClickInterface?.sendWithParam(serviceCode, parameter) ?: false
    }

    @JvmStatic
    @Synchronized
    fun sendWithParamAndUrl(serviceCode: String, parameter: String, url: String): Boolean {
        return nClickInterface?.sendWithParamAndUrl(serviceCode, parameter, url) ?: false
    }

    @JvmStatic
    @Synchronized
    fun sendWithTheme(serviceCode: String, themeId: String, themeType: String): Boolean {
        return nClickInterface?.sendWithTheme(serviceCode, themeId, themeType) ?: false
    }
}
