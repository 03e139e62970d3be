// Stand-in for the base UI library's ScreenInfo, which no registry serves.
package com.nhn.android.baseui;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * Size of the screen the activity shows on, in pixels.
 */
public class ScreenInfo {

	public static int getWidth(Activity activity) {
		return getMetrics(activity).widthPixels;
	}

	public static int getHeight(Activity activity) {
		return getMetrics(activity).heightPixels;
	}

	private static DisplayMetrics getMetrics(Activity activity) {
		return activity.getResources().getDisplayMetrics();
	}
}
