/*
 * Runs the Bitmap Lanczos resize and turns an UnsatisfiedLinkError from the native library into
 * the -100 code.
 */
package com.nhn.android.image;

import android.graphics.Bitmap;

public class JpegResizeWrapper {
	static public final int JPEGRESIZE_SUCCESS 	        = 0;
	static public final int JPEGRESIZE_ERROR_LIB_LOAD_FAIL = -100;

	public static int lanczosResizeBitmap(Bitmap so, Bitmap to) {
		try {
			return JpegResize.lanczosResizeBitmap(so, to);
		} catch(UnsatisfiedLinkError e){
			return JPEGRESIZE_ERROR_LIB_LOAD_FAIL;
		}
	}
}
