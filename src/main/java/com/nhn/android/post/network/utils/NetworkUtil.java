/*
 * Asks the connectivity service, through the context from ContextHolder, for the active network. A
 * missing service and a missing active network both count as offline.
 */
package com.nhn.android.post.network.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.nhn.android.post.comm.ContextHolder;

/**
 * Tells whether the device has a connected network.
 */
public class NetworkUtil {

	public static boolean isOnline() {
		ConnectivityManager connectivityManager = (ConnectivityManager) ContextHolder.get().getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivityManager == null) {
			return false;
		}
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		return networkInfo != null && networkInfo.isConnected();
	}
}
