package com.nhn.android.videosdklib.hwencoder;

import java.nio.ByteBuffer;

/** The Java side of the engine's MP4 muxer: the transcoder writes the encoded packets through it. Calls return 0 on success. */
public class MP4Writer {
	private AVOptions options;

	public void setAVOptions(AVOptions options) {
		this.options = options;
	}

	public int prepareAVFormatContext(String outPath) {
		return nativePrepare(outPath, options.videoWidth, options.videoHeight, options.videoFPS, options.rotate,
				options.audioSampleRate, options.numAudioChannels);
	}

	public native void writeSPSPPS(byte[] spsPps, int size);

	public native int writeAVPacketFromEncodedData(ByteBuffer data, boolean isVideo, int offset, int size, int flags, long ptsUs);

	public native int finalizeAVFormatContext();

	private native int nativePrepare(String outPath, int videoWidth, int videoHeight, int fps, int rotate, int sampleRate, int channels);
}
