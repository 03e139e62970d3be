/*
 * Wraps one device decoder for one mime type and answers whether it can handle a track's mime,
 * video size and frame rate, audio sample rate or channel count. Each check reads the
 * CodecCapabilities passed in at construction. Each returns false when those capabilities, or
 * their video or audio part, are null.
 */
package com.navercorp.vtech.vodsdk.decoder;

import android.media.MediaCodecInfo.AudioCapabilities;
import android.media.MediaCodecInfo.CodecCapabilities;
import android.media.MediaCodecInfo.VideoCapabilities;

/**
 * A decoder of the device for one mime type, with the checks the media probe needs.
 */
public class MediaCodecInfo {
    public final String name;
    private final String mime;
    private final CodecCapabilities capabilities;

    MediaCodecInfo(String name, String mime, CodecCapabilities capabilities) {
        this.name = name;
        this.mime = mime;
        this.capabilities = capabilities;
    }

    /**
     * The match ignores case, so "VIDEO/AVC" matches a decoder stored with "video/avc".
     */
    public boolean isCodecSupported(String mime) {
        return this.mime.equalsIgnoreCase(mime);
    }

    public boolean isVideoSizeAndRateSupported(int width, int height, double fps) {
        VideoCapabilities video = capabilities == null ? null : capabilities.getVideoCapabilities();
        if (video == null) return false;
        // A frame rate of zero or less is read as unknown, so only the width and height are
        // checked.
        return fps > 0 ? video.areSizeAndRateSupported(width, height, fps) : video.isSizeSupported(width, height);
    }

    public boolean isAudioSampleRateSupported(int sampleRate) {
        AudioCapabilities audio = capabilities == null ? null : capabilities.getAudioCapabilities();
        return audio != null && audio.isSampleRateSupported(sampleRate);
    }

    public boolean isAudioChannelCountSupported(int channelCount) {
        AudioCapabilities audio = capabilities == null ? null : capabilities.getAudioCapabilities();
        // Only an upper bound is checked, so any count of zero or less passes whenever audio
        // capabilities exist.
        return audio != null && channelCount <= audio.getMaxInputChannelCount();
    }
}
