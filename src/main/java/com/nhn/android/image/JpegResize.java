/*
 * Loads the native JpegResize library once when the class initializes. It exposes Lanczos resizing
 * of raw byte arrays and of Bitmaps, each through a native call with the Lanczos type code.
 */
package com.nhn.android.image;

import android.graphics.Bitmap;

public class JpegResize {

	static {
		// A load failure is only printed, so the class still initializes and later native calls
		// throw UnsatisfiedLinkError.
		try {
			System.loadLibrary("JpegResize");
		}
		catch (UnsatisfiedLinkError e) {
			e.printStackTrace();
		}
	}
	
	private static native byte[] Resize(byte[] s, int width, int height, int tWidth, int tHeight, int resType);
	private static native int ResizeBitmap(Bitmap so, Bitmap to, int resType);
	
	public static int 	JPEGREIZE_INTERPOLATION_LANCZOS 	= 0x2; 
	public static byte[] lanczosResize(byte[] s, int width, int height, int tWidth, int tHeight) {
		return Resize(s, width, height, tWidth, tHeight, JPEGREIZE_INTERPOLATION_LANCZOS);
	}

	/**
	 * 
	 * @param so source
	 * @param to destination
	 */
	public static int lanczosResizeBitmap(Bitmap so, Bitmap to) {
		return ResizeBitmap(so, to, JPEGREIZE_INTERPOLATION_LANCZOS);
	}
}
