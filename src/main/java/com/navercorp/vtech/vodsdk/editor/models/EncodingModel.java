/*
 * Holds the output settings of an export: video size, bitrate, bitrate mode, codec mime and
 * profile, audio codec, bitrate, sample rate and channel count, and a muxer option. Each field has
 * a default and a plain getter and setter, with no checks and no change notification. Gson reads
 * and writes the fields under their serialized names.
 */
package com.navercorp.vtech.vodsdk.editor.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The output format of an export: video size, codecs, bitrates and the muxer to use.
 */
public class EncodingModel implements Serializable {
    /**
     * Missing JSON keys keep the field defaults, because the class has only the implicit
     * no-argument constructor for Gson to call. With all defaults the output is 1280 by 720.
     */
    @Expose @SerializedName("EncodingWidth")
    private int mEncodingWidth = 1280;
    @Expose @SerializedName("EncodingHeight")
    private int mEncodingHeight = 720;
    /**
     * The default bitrate is 4,000,000.
     */
    @Expose @SerializedName("EncodingVideoBitrate")
    private int mEncodingVideoBitrate = 4_000_000;
    /**
     * Stored as a raw int and passed through as is; no value is checked against a known set of
     * modes.
     */
    @Expose @SerializedName("EncodingVideoBitrateMode")
    private int mEncodingVideoBitrateMode = 2;
    /**
     * "video/avc" is the standard H.264 mime string.
     */
    @Expose @SerializedName("EncodingVideoCodecMimeType")
    private String mEncodingVideoCodecMimeType = "video/avc";
    /**
     * A raw int, like the bitrate mode; nothing here checks that it suits the chosen video codec.
     */
    @Expose @SerializedName("EncodingVideoCodecProfile")
    private int mEncodingVideoCodecProfile = 1;
    /**
     * "audio/mp4a-latm" is the standard AAC mime string.
     */
    @Expose @SerializedName("EncodingAudioCodecMimeType")
    private String mEncodingAudioCodecMimeType = "audio/mp4a-latm";
    @Expose @SerializedName("EncodingAudioBitrate")
    private int mEncodingAudioBitrate = 128_000;
    /**
     * The default of 44,100 Hz is paired with two channels below.
     */
    @Expose @SerializedName("EncodingAudioSampleRate")
    private int mEncodingAudioSampleRate = 44_100;
    @Expose @SerializedName("EncodingAudioChannels")
    private int mEncodingAudioChannels = 2;
    /**
     * A raw int with a default of 0, used as given.
     */
    @Expose @SerializedName("MuxerOption")
    private int mMuxerOption = 0;

    public int getEncodingWidth() { return mEncodingWidth; }
    /**
     * This setter and the ones below store the value unchecked, so a width of 0 or a negative
     * bitrate is kept as is.
     */
    public void setEncodingWidth(int encodingWidth) { mEncodingWidth = encodingWidth; }
    public int getEncodingHeight() { return mEncodingHeight; }
    public void setEncodingHeight(int encodingHeight) { mEncodingHeight = encodingHeight; }
    public int getEncodingVideoBitrate() { return mEncodingVideoBitrate; }
    public void setEncodingVideoBitrate(int bitrate) { mEncodingVideoBitrate = bitrate; }
    public int getEncodingVideoBitrateMode() { return mEncodingVideoBitrateMode; }
    public void setEncodingVideoBitrateMode(int mode) { mEncodingVideoBitrateMode = mode; }
    public String getEncodingVideoCodecMimeType() { return mEncodingVideoCodecMimeType; }
    public void setEncodingVideoCodecMimeType(String mimeType) { mEncodingVideoCodecMimeType = mimeType; }
    public int getEncodingVideoCodecProfile() { return mEncodingVideoCodecProfile; }
    public void setEncodingVideoCodecProfile(int profile) { mEncodingVideoCodecProfile = profile; }
    public String getEncodingAudioCodecMimeType() { return mEncodingAudioCodecMimeType; }
    public void setEncodingAudioCodecMimeType(String mimeType) { mEncodingAudioCodecMimeType = mimeType; }
    public int getEncodingAudioBitrate() { return mEncodingAudioBitrate; }
    public void setEncodingAudioBitrate(int bitrate) { mEncodingAudioBitrate = bitrate; }
    public int getEncodingAudioSampleRate() { return mEncodingAudioSampleRate; }
    public void setEncodingAudioSampleRate(int sampleRate) { mEncodingAudioSampleRate = sampleRate; }
    public int getEncodingAudioChannels() { return mEncodingAudioChannels; }
    public void setEncodingAudioChannels(int channels) { mEncodingAudioChannels = channels; }
    public int getMuxerOption() { return mMuxerOption; }
    public void setMuxerOption(int muxerOption) { mMuxerOption = muxerOption; }
}
