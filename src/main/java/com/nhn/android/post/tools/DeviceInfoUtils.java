package com.nhn.android.post.tools;

import android.content.Context;

import com.nhn.android.navernotice.NaverNoticeData;
import com.nhn.android.navernotice.NaverNoticeUtil;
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
		NaverNoticeData updateInfo = NaverNoticeUtil.getSavedUpdateNoticeInfo(context);
		try {
			// The same comparison as the notice manager's: the installed versionCode against the
			// notice's update version. A missing package or an unreadable version gives false.
			return updateInfo != null && context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode
					< Float.parseFloat(updateInfo.getUpdateVersion());
		} catch (Exception e) {
			return false;
		}
	}
}
