/*
 * Listens for connectivity and Wi-Fi broadcasts and turns each one into calls on the BearerHandler
 * singleton, which registers this receiver. A no-connectivity flag clears every bearer; otherwise
 * the attached NetworkInfo marks Wi-Fi, mobile or WiMAX as available once connected. Every
 * broadcast then also goes through a Wi-Fi state switch, so a single intent can first enable a
 * bearer and then change Wi-Fi again.
 */
package com.navercorp.android.smarteditor.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiManager;

public class NetworkChangeReceiver extends BroadcastReceiver {
    @Override
    public synchronized void onReceive(Context context, Intent intent) {

        // When the broadcast says there is no connectivity, every bearer is cleared and the
        // NetworkInfo branch is skipped.
        if (intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, Boolean.FALSE)) {
            BearerHandler.getInstance().noConnectivity();
        } else {

            // Only connected networks change state here; a disconnect for one type is handled by
            // the no-connectivity flag or the Wi-Fi switch below, not in this branch.
            NetworkInfo networkInfo = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);

            if (networkInfo != null) {
                if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                    if (networkInfo.isConnected()) {
                        if (BearerHandler.getInstance() != null) {
                            BearerHandler.getInstance().enableWifi();
                        }
                    }
                } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                    if (networkInfo.isConnected()) {
                        if (BearerHandler.getInstance() != null) {
                            BearerHandler.getInstance().enabled3G();
                        }
                    }
                } else if (networkInfo.getType() == ConnectivityManager.TYPE_WIMAX) {
                    if (networkInfo.isConnected()) {
                        if (BearerHandler.getInstance() != null) {
                            BearerHandler.getInstance().enabledWimax();
                        }
                    }
                }
            }
        }

        // The switch runs for every broadcast. Intents without EXTRA_WIFI_STATE, such as
        // connectivity and supplicant broadcasts, default to WIFI_STATE_DISABLING and land in that
        // case, where the supplicant state extra is checked.
        switch (intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE,
                WifiManager.WIFI_STATE_DISABLING)) {
            // Enabling is ignored; Wi-Fi is added only once it reports enabled or connected.
            case WifiManager.WIFI_STATE_ENABLING:
                break;
            case WifiManager.WIFI_STATE_UNKNOWN:
            case WifiManager.WIFI_STATE_DISABLED:
                BearerHandler.getInstance().setWifiDisabled();
                break;
            case WifiManager.WIFI_STATE_ENABLED:
                if (BearerHandler.getInstance() != null) {
                    BearerHandler.getInstance().enableWifi();
                }
                break;
            case WifiManager.WIFI_STATE_DISABLING:
                // A supplicant DISCONNECTED state is treated like Wi-Fi being turned off, so
                // mobile or WiMAX takes over as current.
                SupplicantState supplicantState = intent.getParcelableExtra(WifiManager.EXTRA_NEW_STATE);

                if (supplicantState != null) {
                    if (supplicantState == SupplicantState.DISCONNECTED) {
                        if (BearerHandler.getInstance() != null) {
                            BearerHandler.getInstance().setWifiDisabled();
                        }
                    }
                }
                break;
        }

    }
}
