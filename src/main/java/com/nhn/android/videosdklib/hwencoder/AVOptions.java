package com.nhn.android.videosdklib.hwencoder;

/** The streams an MP4Writer muxes: video size, frame rate and rotation, audio rate and channels. */
public class AVOptions {
	public int videoWidth;
	public int videoHeight;
	public int videoFPS;
	public int rotate;
	public int audioSampleRate;
	public int numAudioChannels;
}
