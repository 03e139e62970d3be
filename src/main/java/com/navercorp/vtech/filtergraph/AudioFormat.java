/*
 * Holds a fixed audio format for filter pads: MIME type, channel count, sample rate and bits per
 * sample. getMime and getChannels return the same fields as getMimeType and getChannelCount.
 */
package com.navercorp.vtech.filtergraph;

public class AudioFormat extends FilterFormat {
    private final String mMimeType;
    private final int mChannelCount;
    private final int mSampleRate;
    private final int mBitsPerSample;

    public AudioFormat(String mimeType, int channelCount, int sampleRate, int bitsPerSample) {
        mMimeType = mimeType;
        mChannelCount = channelCount;
        mSampleRate = sampleRate;
        mBitsPerSample = bitsPerSample;
    }

    public String getMimeType() {
        return mMimeType;
    }

    public String getMime() {
        return mMimeType;
    }

    /** The sample format, given as bits per sample (16 for PCM 16 bit). */
    public int getFormat() {
        return mBitsPerSample;
    }

    public int getChannelCount() {
        return mChannelCount;
    }

    public int getChannels() {
        return mChannelCount;
    }

    public int getSampleRate() {
        return mSampleRate;
    }

    public int getBitsPerSample() {
        return mBitsPerSample;
    }

    @Override
    public String toString() {
        // E.g. ("audio/x-raw", 2, 44100, 16) prints AudioFormat(audio/x-raw, 2ch, 44100Hz, 16bit).
        return "AudioFormat(" + mMimeType + ", " + mChannelCount + "ch, " + mSampleRate + "Hz, " + mBitsPerSample + "bit)";
    }
}
