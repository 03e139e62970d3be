package com.nhn.android.videosdklib.util;

import android.graphics.Bitmap;

import java.nio.ByteBuffer;

/**
 * The Java side of the engine's frame converter for the hardware transcoder: crops, rotates,
 * filters and signs each decoded frame into the encoder's input layout.
 */
public class HybirdTranscodeWrapper {
	private HybirdTranscodeWrapper() {
	}

	public static native boolean InitHybridTranscoder(int srcWidth, int srcHeight, int dstWidth, int dstHeight, int rotate,
			int filterIdx, int cropRatioX, int cropRatioY, boolean convertToI420, int signatureX, int signatureY, Bitmap signature);

	public static native void Process(ByteBuffer src, int srcStride, int srcSlice, int left, int top, int right, int bottom,
			ByteBuffer dst, int dstStride, int dstSlice);
}
