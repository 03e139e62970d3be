/*
 * Reports the device network state from ConnectivityManager. getNetworkState names the transport
 * of the active network, isConnected checks the active network info, and checkConnectivity builds
 * on isConnected. When asked, checkConnectivity also shows a popup that lets the user retry.
 */
package com.navercorp.nid.utils

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import com.navercorp.nid.login.R

/** Network state of the device, as the sign-in requests report it and the screens check it. */
object NetworkState {

    @JvmStatic
    fun getNetworkState(context: Context): String {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // No active network, or no capabilities for it, yields "none".
        val caps = cm.getNetworkCapabilities(cm.activeNetwork) ?: return "none"
        // The transports are tested in this order, so a network with both Wi-Fi and cellular
        // reports "wifi".
        return when {
            caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> "wifi"
            caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> "cell"
            caps.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> "ethernet"
            else -> "other"
        }
    }

    @JvmStatic
    @Suppress("DEPRECATION")
    fun isConnected(context: Context): Boolean {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // A null network info counts as not connected.
        return cm.activeNetworkInfo?.isConnected == true
    }

    /**
     * True when connected. Otherwise, with showPopup, a popup offers to retry; the callback hears
     * whether the retry found a connection.
     */
    @JvmStatic
    @JvmOverloads
    fun checkConnectivity(activity: Activity, showPopup: Boolean, callback: ((Boolean) -> Unit)? = null): Boolean {
        if (isConnected(activity)) return true
        // A finishing activity gets no popup; false is still returned.
        if (showPopup && !activity.isFinishing) {
            AlertDialog.Builder(activity)
                .setMessage(R.string.nloginglobal_network_not_available)
                .setPositiveButton(R.string.nloginglobal_common_retry) { _: DialogInterface, _: Int ->
                    val connected = checkConnectivity(activity, true, callback)
                    // The retry checks again through this same method, which opens another popup
                    // while still offline. The callback therefore hears true only from a
                    // successful check and false only from cancel.
                    if (connected) callback?.invoke(true)
                }
                .setNegativeButton(R.string.nloginglobal_common_cancel) { _: DialogInterface, _: Int -> callback?.invoke(false) }
                .show()
        }
        return false
    }
}
