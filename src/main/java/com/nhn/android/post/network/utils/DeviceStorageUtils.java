package com.nhn.android.post.network.utils;

import android.os.Environment;
import android.os.StatFs;

/**
 * Checks the free space of the external storage that downloads are written to.
 */
public class DeviceStorageUtils {

	public static boolean checkDeviceFreeSpaceFor(long size) {
		StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
		return statFs.getAvailableBytes() > size;
	}
}
