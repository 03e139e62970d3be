/*
 * Holds a fixed video format for filter pads: MIME type, width, height and frame rate. getMime and
 * getName both return the MIME type as well.
 */
package com.navercorp.vtech.filtergraph;

public class VideoFormat extends FilterFormat {
    private final String mMimeType;
    private final int mWidth;
    private final int mHeight;
    private final int mFrameRate;

    public VideoFormat(String mimeType, int width, int height, int frameRate) {
        mMimeType = mimeType;
        mWidth = width;
        mHeight = height;
        mFrameRate = frameRate;
    }

    public String getMimeType() {
        return mMimeType;
    }

    public String getMime() {
        return mMimeType;
    }

    public String getName() {
        return mMimeType;
    }

    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }

    public int getFrameRate() {
        return mFrameRate;
    }

    @Override
    public String toString() {
        // E.g. ("video/avc", 1280, 720, 30) prints VideoFormat(video/avc, 1280x720, 30fps).
        return "VideoFormat(" + mMimeType + ", " + mWidth + "x" + mHeight + ", " + mFrameRate + "fps)";
    }
}
