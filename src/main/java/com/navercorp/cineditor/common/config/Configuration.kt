/*
 * Global holder for the host's CineditorConfigDelegate that turns its nullable answers into
 * defaults and wires up logging. configDelegate must be set before init for the Nelo logger to be
 * registered, since addNeloLogger reads it once, while the NDS lambda reads it again on every
 * call.
 */
package com.navercorp.cineditor.common.config

import android.util.Log
import com.navercorp.cineditor.common.Constants
import com.navercorp.cineditor.common.log.BaseDebugTree
import com.navercorp.cineditor.common.log.NeloDebugTree
import com.navercorp.cineditor.common.nclicks.NEvent
import com.navercorp.cineditor.data.video.DeviceSupportList
import timber.log.Timber

object Configuration {

    var configDelegate: CineditorConfigDelegate? = null

    fun getServiceId(): String {
        return configDelegate?.serviceId ?: ""
    }

    fun getConsumerId(): String {
        return configDelegate?.consumerId ?: ""
    }

    fun getHmacEncryptedUrl(url: String): String {
        val encryptedUrl = configDelegate?.getHmacEncryptedUrl(url)
        // A null or empty result falls back to the unsigned input, so with no delegate the URL is
        // returned unchanged.
        return if (encryptedUrl.isNullOrEmpty()) {
            url
        } else {
            encryptedUrl
        }
    }

    fun getDeviceSupportCheckPolicy(): DeviceSupportList.Check {
        // Maps the delegate's policy onto DeviceSupportList.Check; a missing delegate or policy
        // yields Constants.DEFAULT_DEVICE_SUPPORT_POLICY.
        return configDelegate?.deviceSupportCheckPolicy?.let { policy ->
            when (policy) {
                DeviceSupportCheckPolicy.BLACK_LIST -> DeviceSupportList.Check.BLACK_LIST
                DeviceSupportCheckPolicy.WHITE_LIST -> DeviceSupportList.Check.WHITE_LIST
            }
        } ?: Constants.DEFAULT_DEVICE_SUPPORT_POLICY
    }

    fun init() {
        initTimber()
        addNeloLogger()
        addNDSLogger()
    }

    private fun initTimber() {
        Timber.plant(BaseDebugTree(Log.ERROR, ""))

        Timber.plant(NeloDebugTree(Log.ERROR))
    }

    private fun addNeloLogger() {
        configDelegate?.let { NeloHelper.addNeloLogger(it) }
    }

    private fun addNDSLogger() {
        NEvent.send = { screen: String, category: String, action: String ->
            configDelegate?.movieEditNds(screen, category, action)
        }
    }
}
