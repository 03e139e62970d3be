/*
 * Labels the active network by checking mobile, then Wi-Fi, then Bluetooth and returning the first
 * connected one, so mobile wins when both mobile and Wi-Fi are up. "UNKNOWN" means none of the
 * three is connected; "NONE" means only that no connectivity service was returned.
 */
package com.nhn.android.system;

import android.content.Context;
import android.net.ConnectivityManager;

public class NetworkInfo {

	public static String getConnectedNetwork(Context context) {
		ConnectivityManager conn = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		if (conn != null) {
			android.net.NetworkInfo network = null;

			network = conn.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			if (network != null && network.isConnected()) {
				return "MOBILE";
			}

			network = conn.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			if (network != null && network.isConnected()) {
				return "WIFI";
			}

			network = conn.getNetworkInfo(ConnectivityManager.TYPE_BLUETOOTH);
			if (network != null && network.isConnected()) {
				return "BLUETOOTH";
			}

			return "UNKNOWN";
		}
		return "NONE";
	}
}
