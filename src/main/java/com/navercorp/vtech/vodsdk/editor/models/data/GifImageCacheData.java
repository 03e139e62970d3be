/*
 * Describes an animated GIF as a width, a height and an ordered list of frames, each an image path
 * with its display delay in milliseconds. All fields are final, and the frame list is held only
 * through an unmodifiable wrapper.
 */
package com.navercorp.vtech.vodsdk.editor.models.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

public final class GifImageCacheData implements Serializable {

	private static final long serialVersionUID = 8164800172840210472L;

	public static final class GifFrame implements Serializable {
		private static final long serialVersionUID = 2773069340090911820L;

		@Expose@SerializedName("ImagePath")
		private final String mImagePath;

		@Expose@SerializedName("DelayMs")
		private final int mDelayMs;

		public GifFrame(String imagePath, int delayMs) {
			mImagePath = imagePath;
			mDelayMs = delayMs;
		}

		public int getDelayMs() {
			return mDelayMs;
		}

		public String getImagePath() {
			return mImagePath;
		}
	}

	@Expose@SerializedName("Width")
	private final int mWidth;

	@Expose@SerializedName("Height")
	private final int mHeight;

	@Expose@SerializedName("GifFrames")
	private final List<GifFrame> mGifFrames;

	public GifImageCacheData(int width, int height, List<GifFrame> gifFrames) {
		mWidth = width;
		mHeight = height;
		// The wrapper is a read-only view, so later changes to the caller's list still show
		// through; a null list throws NullPointerException here.
		mGifFrames = Collections.unmodifiableList(gifFrames);
	}

	/**
	 * An index below 0 or at least getFrameCount() throws IndexOutOfBoundsException.
	 */
	public GifFrame getFrame(int index) throws IndexOutOfBoundsException {
		return mGifFrames.get(index);
	}

	public int getFrameCount() {
		return mGifFrames.size();
	}

	/**
	 * Gets total animation Duration.
	 * @return Duration in millisecond.
	 */
	public long getDurationMs() {
		// Summing into a long keeps large totals from overflowing int; frames of 100, 100 and 50
		// ms give 250, and no frames give 0.
		long durationMs = 0;
		for (GifFrame frame : mGifFrames) {
			durationMs += frame.getDelayMs();
		}

		return durationMs;
	}

	public int getHeight() {
		return mHeight;
	}

	public int getWidth() {
		return mWidth;
	}
}
