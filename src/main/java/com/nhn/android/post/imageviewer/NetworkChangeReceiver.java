/*
 * Turns connectivity and Wi-Fi broadcasts into calls on the BearerHandler singleton. Each intent
 * is read twice. First the no-connectivity flag or the network type picks one bearer callback.
 * Then the Wi-Fi state extra is checked on its own, so one intent can lead to two callbacks. When
 * that extra is absent, the supplicant state decides whether Wi-Fi is reported as disabled.
 */
package com.nhn.android.post.imageviewer;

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
		
		if(intent.getBooleanExtra(
				ConnectivityManager.EXTRA_NO_CONNECTIVITY, false)) {
			BearerHandler.getInstance().noConnectivity();
			
		}else{
			// A network of any other type, or one that is not connected, triggers no callback in
			// this branch.
			NetworkInfo networkInfo = (NetworkInfo) intent
					.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
			if (networkInfo != null) {
				if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
					if (networkInfo.isConnected() && BearerHandler.getInstance() != null) {
						BearerHandler.getInstance().enableWifi();
					}
				} else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
					if (networkInfo.isConnected() && BearerHandler.getInstance() != null) {
						BearerHandler.getInstance().enabled3G();
					}
				} else if (networkInfo.getType() == ConnectivityManager.TYPE_WIMAX) {
					if (networkInfo.isConnected() && BearerHandler.getInstance() != null) {
						BearerHandler.getInstance().enabledWimax();
					}
				}
			}
		}
		

		// 상태값이 0이면 supplicant 상태로 연결 끊김을 확인한다.
		int i = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 0);
		// The default 0 covers intents without the extra. 0 is also WifiManager's
		// WIFI_STATE_DISABLING value, so that state takes this branch too. Only a DISCONNECTED
		// supplicant state disables Wi-Fi, and the method returns before reaching the switch.
		if (i == 0) {
			SupplicantState newState = (SupplicantState) intent
					.getParcelableExtra(WifiManager.EXTRA_NEW_STATE);
			if (newState != null && newState == SupplicantState.DISCONNECTED && BearerHandler.getInstance() != null) {
				BearerHandler.getInstance().setWifiDisabled();
			}
			return;
		}

		int newState = i;

		switch (newState) {
		case WifiManager.WIFI_STATE_ENABLED:
			if (BearerHandler.getInstance() != null) {
				BearerHandler.getInstance().enableWifi();
			}
			break;

		// Enabling is ignored; only the final enabled state reports Wi-Fi.
		case WifiManager.WIFI_STATE_ENABLING:
			break;

		case WifiManager.WIFI_STATE_DISABLED:
		case WifiManager.WIFI_STATE_UNKNOWN:
			BearerHandler.getInstance().setWifiDisabled();
			break;
		}
	}

}
