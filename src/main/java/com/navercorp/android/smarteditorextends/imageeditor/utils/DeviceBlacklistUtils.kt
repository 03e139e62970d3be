/*
 * Reports whether a device model name appears in a fixed list of model identifiers.
 */
package com.navercorp.android.smarteditorextends.imageeditor.utils

class DeviceBlacklistUtils {
    companion object {
        @JvmStatic
        fun isBlacklistDevice(modelName: String): Boolean {
            // The match ignores case, so "shv-e250s" matches the first entry.
            return blackListDevices.any { blacklist -> blacklist.equals(modelName, true) }
        }

        val blackListDevices = listOf("SHV-E250S", "SHV-E250K", "SHV-E250L", "SHW-M440S", "SHV-E210S", "SHV-E210K", "SHV-E210L")
    }
}
