package com.nhn.android.videosdklib.util;

/** Sizes of the video frames and of the crop frame, kept to an aspect ratio. */
public class ImageHelper {
	private ImageHelper() {
	}

	/** The ratio of width to height in lowest terms, e.g. 1920 x 1080 gives {16, 9}. */
	public static int[] calculateRatio(int width, int height) {
		int a = Math.abs(width);
		int b = Math.abs(height);
		while (b != 0) {
			int t = a % b;
			a = b;
			b = t;
		}
		if (a == 0) {
			return new int[]{width, height};
		}
		return new int[]{width / a, height / a};
	}

	/** The largest size of ratioX : ratioY that fits in width x height. */
	public static int[] getTargetSize(int ratioX, int ratioY, int width, int height) {
		if ((long) width * ratioY <= (long) height * ratioX) {
			return new int[]{width, (int) ((long) width * ratioY / ratioX)};
		}
		return new int[]{(int) ((long) height * ratioX / ratioY), height};
	}

	/** The smallest size of ratioX : ratioY that covers targetWidth x targetHeight. */
	public static int[] getSourceSize(int targetWidth, int targetHeight, int ratioX, int ratioY) {
		if ((long) targetWidth * ratioY >= (long) targetHeight * ratioX) {
			return new int[]{targetWidth, (int) ((long) targetWidth * ratioY / ratioX)};
		}
		return new int[]{(int) ((long) targetHeight * ratioX / ratioY), targetHeight};
	}
}
