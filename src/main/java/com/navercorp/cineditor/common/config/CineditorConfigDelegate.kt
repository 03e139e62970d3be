/*
 * Contract the host app implements to supply IDs, URL signing, a device support policy, analytics
 * hooks and Nelo logging.
 */
package com.navercorp.cineditor.common.config

interface CineditorConfigDelegate : NeloLogger {
    val serviceId : String?
    val consumerId : String?

    fun getHmacEncryptedUrl(url : String): String?

    val deviceSupportCheckPolicy : DeviceSupportCheckPolicy?
    fun movieEditNds(screen: String, category: String, action: String)

    fun movieEditNClick(code: String)
}
