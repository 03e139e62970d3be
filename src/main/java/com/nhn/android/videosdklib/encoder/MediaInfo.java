package com.nhn.android.videosdklib.encoder;

/** The properties of a video that the engine reads into it: size, aspect ratio, rotation, frame rate and duration. */
public class MediaInfo {
	public int nWidth;
	public int nHeight;
	public int nRatioX;
	public int nRatioY;
	public int nRotate;
	public int nFrameNum;
	public int nFrameDen;
	public int nDuration;
}
