/*
 * Click-statistics sender. Each method takes a service code, some with a tag, rank, parameter, URL
 * or theme id and type, and each returns a Boolean.
 */
package com.navercorp.nid.nclicks

/** The app's click-statistics sender, handed to NidNClicks.init. */
interface INidNClicks {
    fun send(serviceCode: String): Boolean
    fun send(serviceCode: String, tag: String): Boolean
    fun send(serviceCode: String, rank: Int): Boolean
    fun sendWithParam(serviceCode: String, parameter: String): Boolean
    fun sendWithParamAndUrl(serviceCode: String, parameter: String, url: String): Boolean
    fun sendWithTheme(serviceCode: String, themeId: String, themeType: String): Boolean
}
