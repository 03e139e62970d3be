/*
 * Static policy checks: the device blacklist comes from DevicePolicy, resolution must be a
 * multiple of 16, and the content and hardware checks return fixed values.
 */
package com.nhn.android.videosdklib;

import com.nhn.android.videosdklib.policy.DevicePolicy;

public class VideoSDKPolicy {
	public static final String PREF_VIDEO_SDK = "VideoEditorSDK";


	public static boolean isInDeviceBlackList() {
		return DevicePolicy.INSTANCE.isInBlackList();
	}
	
	/**
	 * For example, 1920x1080 fails because 1080 % 16 is 8.
	 */
	public static boolean checkResolution(int width, int height) {
		// width, height 가 16의 배수 인지 여부 판단. 
		return width % 16 == 0 && height % 16 == 0;
	}
	
	public static boolean containedContentBlackList(final String srcFile) {
		return false;
	}
	
	public static boolean canHWEncode() {
		return true;
	}
}
