package com.nhn.android.videosdklib.util;

/** The Java side of the filter library (libPholarFilter, loaded by PholarEngine): applies an encoding filter to ARGB pixels. */
public class FilterApplyWrapper {
	private FilterApplyWrapper() {
	}

	public static native void applyFilter(int filterType, int[] src, int[] dest, int width, int height);
}
