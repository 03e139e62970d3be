/*
 * Reads frames and metadata from one video file through the shared PholarEngine retriever. The
 * constructor opens the retriever and caches its MediaInfo. The frame-request overloads derive the
 * display size and aspect ratio from that info, scale them with ImageHelper, and hand the
 * timestamps and listener to the engine. Before a successful open or after release, calls return
 * -5, and the size and duration getters return 0.
 */
package com.nhn.android.videosdklib;

import android.graphics.Bitmap;

import com.nhn.android.videosdklib.encoder.MediaInfo;
import com.nhn.android.videosdklib.encoder.PholarEngine;
import com.nhn.android.videosdklib.util.ImageHelper;

import java.io.File;

public class VideoSDKMediaRetriever {

	private static final String TAG = "VideoSDKMediaRetriever";

	public static final int CAPTURE_STATE_SUCCESS = 0;
	
	public static final int CAPTURE_STATE_FAILED = 1;
	public static final int CAPTURE_STATE_STOPPED = 2;
	
	public static final int CAPTURE_STATE_COMPLETE = 3;
	
	
	private boolean mInitMediaRetriver;
	private MediaInfo mMediaInfo;
	private int mLastErrorMessage;
	
	public interface OnFrameListener {
		public void onFrame(int msgId, int index, Bitmap bitmap, int timestamp, int progress);
	}

	/**
	 * A missing file is reported as NullPointerException. A nonzero engine init code is kept in
	 * mLastErrorMessage and thrown as IllegalArgumentException, so any constructed object starts
	 * initialized.
	 */
	public VideoSDKMediaRetriever(final String filepath) throws NullPointerException, IllegalArgumentException {
		File file = new File(filepath);
		if (!file.exists()) {
			throw new NullPointerException("Source file not found");
		}
		mLastErrorMessage = PholarEngine.getInstance().initMediaRetriver(filepath);
		if (mLastErrorMessage != 0) {
			throw new IllegalArgumentException("initialize failed - err:" + mLastErrorMessage);
		}
		mMediaInfo = PholarEngine.getInstance().getMediaInfo(filepath);
		mInitMediaRetriver = true;
	}

	public int requestFrameLists(final int[] frameList, final OnFrameListener onFrameListener) {
		return requestFrameLists(frameList, true, onFrameListener);
	}

	public int requestFrameLists(final int[] frameList, boolean bResample, final OnFrameListener onFrameListener) {
		// mMediaInfo is checked here because its fields supply the size; the explicit-size
		// overload below skips this check.
		if (!mInitMediaRetriver || mMediaInfo == null) {
			return -5;
		}

		int width, height, ratioX, ratioY;
		// A rotation of 90 or 270 swaps the axes. For example, nWidth 1920, nHeight 1080 and
		// nRotate 90 give width 1080 and height 1920, and the ratios swap the same way.
		if (mMediaInfo.nRotate == 90 || mMediaInfo.nRotate == 270) {
			width = mMediaInfo.nHeight;
			height = mMediaInfo.nWidth;
			ratioX = mMediaInfo.nRatioY;
			ratioY = mMediaInfo.nRatioX;
		} else {
			width = mMediaInfo.nWidth;
			height = mMediaInfo.nHeight;
			ratioX = mMediaInfo.nRatioX;
			ratioY = mMediaInfo.nRatioY;
		}
		return requestFrameLists(frameList, frameList.length, ratioX, ratioY, width, height, bResample, onFrameListener);
	}

	public int requestFrameLists(final int[] frameList, int frameSize, int ratioX, int ratioY, int width, int height,
			final OnFrameListener frameListener) {
		return requestFrameLists(frameList, frameSize, ratioX, ratioY, width, height, true, frameListener);
	}

	public int requestFrameLists(final int[] frameList, int frameSize, int ratioX, int ratioY, int width, int height,
			boolean bResample, final OnFrameListener frameListener) {
		if (!mInitMediaRetriver) {
			return -5;
		}
		// Only targetSize reaches the engine as width and height; the given width and height serve
		// just to compute it.
		int[] targetSize = ImageHelper.getTargetSize(ratioX, ratioY, width, height);

		// The engine takes timestamps as longs, so each int is widened into a copy; frameList must
		// be non-null.
		long[] list = new long[frameList.length];

		for (int i = 0; i < frameList.length; i++) {
			list[i] = frameList[i];
		}
		return PholarEngine.getInstance().requestFrameLists(list, frameSize, ratioX, ratioY, targetSize[0], targetSize[1], bResample,
				frameListener);
	}

	public int cancelFrameLists() {
		if (!mInitMediaRetriver) {
			return -5;
		}

		PholarEngine.getInstance().cancelFrameLists();
		return 0;
	}

	public int getDuration() {
		if (!mInitMediaRetriver) {
			return 0;
		}

		return mMediaInfo.nDuration;
	}

	public int getWidth() {
		if (!mInitMediaRetriver) {
			return 0;
		}
		
		if(mMediaInfo.nRotate == 90 || mMediaInfo.nRotate == 270) {
			return mMediaInfo.nHeight;
		}
		else {
			return mMediaInfo.nWidth;
		}
	}

	public int getHeight() {
		if (!mInitMediaRetriver) {
			return 0;
		}

		if(mMediaInfo.nRotate == 90 || mMediaInfo.nRotate == 270) {
			return mMediaInfo.nWidth;
		}
		else {
			return mMediaInfo.nHeight;
		}
	}

	/**
	 * Cancels pending frame work, drops the listener, then closes the retriever; it runs even if
	 * already released.
	 */
	public void release() {
		PholarEngine.getInstance().cancelFrameLists();
		PholarEngine.getInstance().releaseFrameListener();
		PholarEngine.getInstance().closeMediaRetriver();
		mInitMediaRetriver = false;
	}

	@Override
	protected void finalize() throws Throwable {
		// An object finalized without release throws here instead of closing the engine retriever.
		if (mInitMediaRetriver) {
			throw new IllegalStateException("VideoSDKMediaRetriver not released");
		}
		mMediaInfo = null;
		super.finalize();
	}
	
	public int getErrorMessage() {
		return mLastErrorMessage;
	}
}
