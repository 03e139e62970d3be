package com.nhn.android.post.tools;

import android.content.Context;

import com.nhn.android.navernotice.NaverNoticeManager;
import com.nhn.android.post.BaseApplication;

/**
 * The app version, the device id and whether the notice service announced a newer version.
 */
public class DeviceInfoUtils {

	public static String getAppVersion() {
		return BaseApplication.versionName;
	}

	public static String getUniqueDeviceId(Context context) {
		return LcsRequest.getUniqueDeviceId(context);
	}

	/**
	 * True while the update notice saved from the notice service is for a version above the
	 * installed one.
	 */
	public static boolean upgradeAvailable(Context context) {
		return NaverNoticeManager.getInstance().getSavedUpdateInfo() != null;
	}
}
