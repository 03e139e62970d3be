/*
 * Immutable bundle of video and audio encoder settings, filled only through its nested Builder.
 * The Builder's two-string constructor checks the MIME types and loads defaults for H.264 or HEVC
 * video and AAC audio. Its setters then validate and override single values, and build() copies
 * every value into a new preset. The copy constructor starts a Builder from an existing preset, so
 * a variant can be made by changing a few values and building again. The profile, level and
 * bitrate-mode constants here are the values that the defaults and the setter checks use.
 */
package com.navercorp.vtech.filtergraph.components;

import android.media.AudioFormat;
import android.media.MediaCodecInfo;

public class EncodePreset{
    public static final String TAG = "EncodePreset";

    /**
     * H.264 profile values are single bits, so setVideoCodecProfile can verify a profile by
     * checking that exactly one bit falls inside H264PROFILE_TYPE_MASK.
     */
    public static final int H264PROFILE_BASELINE = 0x01;
    public static final int H264PROFILE_MAIN = 0x02;
    public static final int H264PROFILE_HIGH = 0x08;

    public static final int H264LEVEL_3 = 0x100;
    public static final int H264LEVEL_3_1 = 0x200;

    public static final int H265PROFILE_MAIN = 0x01;
    public static final int H265PROFILE_MAIN_10 = 0x02;

    /**
     * The type masks select the bits that setVideoCodecProfile checks; for example 0x108 & 0x7F
     * leaves 0x08, which is one bit, so it passes.
     */
    public static final int H264PROFILE_TYPE_MASK = 0x7F;
    public static final int H264PROFILE_LEVEL_MASK = 0x1FFFF;
    public static final int H265PROFILE_TYPE_MASK = 0x1003;
    public static final int H265PROFILE_LEVEL_MASK = 0x3FFFFFF;
    public static final int H265MAIN_TIER_LEVEL = 0x40;

    /**
     * setVideoBitrateMode accepts only these three values; any other int throws.
     */
    public static final int BITRATE_MODE_CQ = 0;
    public static final int BITRATE_MODE_VBR = 1;
    public static final int BITRATE_MODE_CBR = 2;

    /**
     * All fields are final and copied once in the constructor, so a preset never changes after
     * build().
     */
    private final String videoMimeType;
    private final int videoCodecProfile;
    private final int videoCodecLevel;
    private final int videoBitrateMode;
    private final int videoOutputWidth;
    private final int videoOutputHeight;
    private final int videoBitrate;
    private final int videoKeyFrameInterval;
    private final int videoEncodeFPS;
    private final int videoKeyColorFormat;
    private final String audioMimeType;
    private final int audioBitrate;
    private final int audioSampleRate;
    private final int audioChannelConfig;
    private final int audioSampleFormat;
    private final int audioSampleChannel;
    private final int audioSample16BitPerSampleFormat;

    /**
     * Package-private: instances come from Builder.build(), which passes itself here so every
     * staged value is copied field by field.
     */
    EncodePreset(Builder builder){
        videoMimeType = builder.videoMimeType;
        videoCodecProfile = builder.videoCodecProfile;
        videoCodecLevel = builder.videoCodecLevel;
        videoBitrateMode = builder.videoBitrateMode;
        videoOutputWidth = builder.videoOutputWidth;
        videoOutputHeight = builder.videoOutputHeight;
        videoBitrate = builder.videoBitrate;
        videoKeyFrameInterval = builder.videoKeyFrameInterval;
        videoEncodeFPS = builder.videoEncodeFPS;
        videoKeyColorFormat = builder.videoKeyColorFormat;

        audioMimeType = builder.audioMimeType;
        audioBitrate = builder.audioBitrate;
        audioSampleRate = builder.audioSampleRate;
        audioChannelConfig = builder.audioChannelConfig;
        audioSampleFormat = builder.audioSampleFormat;
        audioSampleChannel = builder.audioSampleChannel;
        audioSample16BitPerSampleFormat = builder.audioSample16BitPerSampleFormat;
    }

    @Override
    public String toString() {
        return "EncodePreset{" +
                "videoMimeType='" + videoMimeType + '\'' +
                ", videoCodecProfile=" + videoCodecProfile +
                ", videoCodecLevel=" + videoCodecLevel +
                ", videoBitrateMode=" + videoBitrateMode +
                ", videoOutputWidth=" + videoOutputWidth +
                ", videoOutputHeight=" + videoOutputHeight +
                ", videoBitrate=" + videoBitrate +
                ", videoKeyFrameInterval=" + videoKeyFrameInterval +
                ", videoEncodeFPS=" + videoEncodeFPS +
                ", videoKeyColorFormat=" + videoKeyColorFormat +
                ", audioMimeType='" + audioMimeType + '\'' +
                ", audioBitrate=" + audioBitrate +
                ", audioSampleRate=" + audioSampleRate +
                ", audioChannelConfig=" + audioChannelConfig +
                ", audioSampleFormat=" + audioSampleFormat +
                ", audioSampleChannel=" + audioSampleChannel +
                ", audioSample16BitPerSampleFormat=" + audioSample16BitPerSampleFormat +
                '}';
    }

    public int getAudioBitrate() {
        return audioBitrate;
    }

    public int getAudioChannelConfig() {
        return audioChannelConfig;
    }

    public String getAudioMimeType() {
        return audioMimeType;
    }

    public int getAudioSample16BitPerSampleFormat() {
        return audioSample16BitPerSampleFormat;
    }

    public int getAudioSampleChannel() {
        return audioSampleChannel;
    }

    public int getAudioSampleFormat() {
        return audioSampleFormat;
    }

    public int getAudioSampleRate() {
        return audioSampleRate;
    }

    public int getVideoBitrate() {
        return videoBitrate;
    }

    public int getVideoBitrateMode() {
        return videoBitrateMode;
    }

    public int getVideoCodecLevel() {
        return videoCodecLevel;
    }

    public int getVideoCodecProfile() {
        return videoCodecProfile;
    }

    public int getVideoEncodeFPS() {
        return videoEncodeFPS;
    }

    public int getVideoKeyColorFormat() {
        return videoKeyColorFormat;
    }

    public int getVideoKeyFrameInterval() {
        return videoKeyFrameInterval;
    }

    public String getVideoMimeType() {
        return videoMimeType;
    }

    public int getVideoOutputHeight() {
        return videoOutputHeight;
    }

    public int getVideoOutputWidth() {
        return videoOutputWidth;
    }

    /**
     * Mutable staging area for a preset. The two MIME types are final, so a different codec needs
     * a new Builder, while the setter-backed values can be changed any number of times before
     * build().
     */
    public static class Builder{
        private final String videoMimeType;
        private int videoCodecProfile;
        private int videoCodecLevel;
        private int videoBitrateMode;
        private int videoOutputWidth;
        private int videoOutputHeight;
        private int videoBitrate;
        private int videoKeyFrameInterval;
        private int videoEncodeFPS;
        private int videoKeyColorFormat;

        private final String audioMimeType;
        private int audioBitrate;
        private int audioSampleRate;
        private int audioChannelConfig;
        private int audioSampleFormat;
        private int audioSampleChannel;
        private int audioSample16BitPerSampleFormat;

        /**
         * Copies all seventeen values of an existing preset unchanged, skipping the MIME checks
         * and defaults of the other constructor.
         */
        public Builder(EncodePreset rhs){
            videoMimeType = rhs.videoMimeType;
            videoCodecProfile = rhs.videoCodecProfile;
            videoCodecLevel = rhs.videoCodecLevel;
            videoBitrateMode = rhs.videoBitrateMode;
            videoOutputWidth = rhs.videoOutputWidth;
            videoOutputHeight = rhs.videoOutputHeight;
            videoBitrate = rhs.videoBitrate;
            videoKeyFrameInterval = rhs.videoKeyFrameInterval;
            videoEncodeFPS = rhs.videoEncodeFPS;
            videoKeyColorFormat = rhs.videoKeyColorFormat;
            audioMimeType = rhs.audioMimeType;
            audioBitrate = rhs.audioBitrate;
            audioSampleRate = rhs.audioSampleRate;
            audioChannelConfig = rhs.audioChannelConfig;
            audioSampleFormat = rhs.audioSampleFormat;
            audioSampleChannel = rhs.audioSampleChannel;
            audioSample16BitPerSampleFormat = rhs.audioSample16BitPerSampleFormat;
        }

        public Builder(String videoMimeType, String audioMimeType){
            this.videoMimeType = videoMimeType;
            this.audioMimeType = audioMimeType;

            // The prefix checks run first and are case-sensitive, so a type must start with
            // lowercase "video" or "audio". A null type throws NullPointerException from
            // startsWith.
            if(!videoMimeType.startsWith("video"))
                throw new IllegalArgumentException("Wrong Video MimeType");
            if(!audioMimeType.startsWith("audio"))
                throw new IllegalArgumentException("Wrong Audio MimeType");

            // Only these two video types are accepted, and each gets its own default profile and
            // level: "video/avc" yields H264PROFILE_HIGH with H264LEVEL_3_1. Anything else, such
            // as "video/vp8", throws.
            if(videoMimeType.compareToIgnoreCase("video/avc") == 0){
                videoCodecProfile = H264PROFILE_HIGH;
                videoCodecLevel = H264LEVEL_3_1;
            }
            else if(videoMimeType.compareToIgnoreCase("video/hevc") == 0){
                videoCodecProfile = H265PROFILE_MAIN;
                videoCodecLevel = H265MAIN_TIER_LEVEL;
            }
            else {
                throw new IllegalArgumentException("cannot create the video codec : " + videoMimeType);
            }

            // These video defaults apply to both codecs: variable bitrate, 360x640 output,
            // 2,000,000 bit/s, key-frame interval 1 and 30 fps. The surface color format means
            // frames arrive through an input Surface, not byte buffers.
            videoBitrateMode = BITRATE_MODE_VBR;
            videoOutputWidth = 360;
            videoOutputHeight = 640;
            videoBitrate = 2_000_000;
            videoKeyFrameInterval = 1;
            videoEncodeFPS = 30;
            videoKeyColorFormat = MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface;

            // Audio is accepted only as "audio/mp4a-latm". Its defaults are 128,000 bit/s, 44,100
            // Hz and one channel with the matching mono mask, plus 16 and 2 in the two
            // sample-format fields.
            if(audioMimeType.compareToIgnoreCase("audio/mp4a-latm") == 0){
                audioBitrate = 128_000;
                audioSampleRate = 44_100;
                audioSampleChannel = 1;
                audioChannelConfig = AudioFormat.CHANNEL_OUT_MONO;
                audioSampleFormat = 16;
                audioSample16BitPerSampleFormat = 2;
            }
            else{
                throw new IllegalArgumentException("cannot create the audio codec : " + audioMimeType);
            }
        }

        /**
         * Only the bits under the codec's type mask are tested, and exactly one must be set; bits
         * above the mask are stored unchecked. For AVC, 0x02 passes and 0x03 (two bits) throws;
         * for HEVC, 0x01 masked by 0x1003 passes. The level is not touched, so it keeps the
         * constructor's default.
         */
        public Builder setVideoCodecProfile(int videoCodecProfile) {
            if(videoMimeType.compareToIgnoreCase("video/avc") == 0){
                int profileType = videoCodecProfile & H264PROFILE_TYPE_MASK;
                if(profileType == 0 || !hasSingleBit(profileType))
                    throw new IllegalArgumentException("Cannot find the level");
            }
            else if(videoMimeType.compareToIgnoreCase("video/hevc") == 0){
                int profileType = videoCodecProfile & H265PROFILE_TYPE_MASK;
                if(profileType == 0 || !hasSingleBit(profileType))
                    throw new IllegalArgumentException("Cannot find the level");
            }
            this.videoCodecProfile = videoCodecProfile;
            return this;
        }

        /**
         * Values such as 3 or -1 throw.
         */
        public Builder setVideoBitrateMode(int videoBitrateMode) {
            if( !(videoBitrateMode == BITRATE_MODE_CBR || videoBitrateMode == BITRATE_MODE_CQ
                    || videoBitrateMode == BITRATE_MODE_VBR))
                throw new IllegalArgumentException("Wrong video bitrate mode");
            this.videoBitrateMode = videoBitrateMode;
            return this;
        }

        public Builder setVideoOutputWidth(int videoOutputWidth) {
            // Zero and negatives throw; no upper bound is checked.
            if(videoOutputWidth <= 0)
                throw new IllegalArgumentException("Video width cannot be under zero");
            this.videoOutputWidth = videoOutputWidth;
            return this;
        }

        public Builder setVideoOutputHeight(int videoOutputHeight) {
            // Zero and negatives throw; no upper bound is checked.
            if(videoOutputHeight <= 0)
                throw new IllegalArgumentException("Video height cannot be under zero");
            this.videoOutputHeight = videoOutputHeight;
            return this;
        }

        public Builder setVideoBitrate(int videoBitrate) {
            // 1,000 is the lowest accepted value; 999 throws.
            if(videoBitrate < 1_000)
                throw new IllegalArgumentException("Video bitrate must be higher than 1000");
            this.videoBitrate = videoBitrate;
            return this;
        }

        public Builder setVideoKeyFrameInterval(int videoKeyFrameInterval) {
            // Zero and negative intervals throw; any positive count is stored.
            if(videoKeyFrameInterval <= 0)
                throw new IllegalArgumentException("Video key frame interval must be lower than 0");
            this.videoKeyFrameInterval = videoKeyFrameInterval;
            return this;
        }

        public Builder setVideoEncodeFPS(int videoEncodeFPS) {
            // Any positive rate is accepted.
            if(videoEncodeFPS <= 0)
                throw new IllegalArgumentException("Video FPS must be higher than 0");
            this.videoEncodeFPS = videoEncodeFPS;
            return this;
        }

        public Builder setAudioBitrate(int audioBitrate) {
            // The minimum of 100 is inclusive.
            if(audioBitrate < 100)
                throw new IllegalArgumentException("audio bitrate must be higher than 100");
            this.audioBitrate = audioBitrate;
            return this;
        }

        public Builder setAudioSampleRate(int audioSampleRate) {
            // Both ends are inclusive: 8,000 and 48,000 pass, while 7,999 and 48,001 throw.
            if(audioSampleRate < 8_000 || audioSampleRate > 48_000)
                throw new IllegalArgumentException("audio sample rate must be in 8000 ~ 48000");
            this.audioSampleRate = audioSampleRate;
            return this;
        }

        public Builder setAudioSampleChannel(int audioSampleChannel) {
            // The channel count and the channel mask are updated together. A count of 1 selects
            // the mono mask and any other positive count the stereo mask, so 6 is stored as a
            // count of 6 with the stereo mask.
            if(audioSampleChannel <= 0)
                throw new IllegalArgumentException("audio channel count must be higher than 0");
            this.audioSampleChannel = audioSampleChannel;
            this.audioChannelConfig = (audioSampleChannel == 1 ? AudioFormat.CHANNEL_OUT_MONO : AudioFormat.CHANNEL_OUT_STEREO);
            return this;
        }

        /**
         * Each call makes a new independent preset, so the Builder can be changed and built again
         * without affecting earlier results.
         */
        public EncodePreset build(){
            return new EncodePreset(this);
        }

        /**
         * Counts set bits by testing 32 shifted masks and returns true only when the count is one:
         * 0x08 gives 1 and passes, 0x0A gives 2 and fails.
         */
        private static boolean hasSingleBit(int value){
            boolean hasBit = false;
            int bitSum = 0;
            for(int i = 0; i<32; i++){
                if((value & (0x01 << i)) > 0){
                    bitSum++;
                }
            }
            if(bitSum == 1) hasBit = true;
            return hasBit;
        }
    }
}
