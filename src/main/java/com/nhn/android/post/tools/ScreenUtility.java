package com.nhn.android.post.tools;

import android.graphics.Point;
import android.util.DisplayMetrics;

import com.nhn.android.post.comm.ContextHolder;

/**
 * The screen's size and density, for sizes given in dp.
 */
public class ScreenUtility {

	private static DisplayMetrics getDisplayMetrics() {
		return ContextHolder.get().getResources().getDisplayMetrics();
	}

	public static float getDensity() {
		return getDisplayMetrics().density;
	}

	public static Point getDisplaySize() {
		DisplayMetrics metrics = getDisplayMetrics();
		return new Point(metrics.widthPixels, metrics.heightPixels);
	}

	public static float getPixelFromDP(float dp) {
		return dp * getDensity();
	}

	/**
	 * The screen's dots per inch on its vertical axis.
	 */
	public static float getHeightDpi() {
		return getDisplayMetrics().ydpi;
	}
}
