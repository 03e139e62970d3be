/*
 * Immutable description of one extractor track. The static factories build an audio, video or
 * unknown subclass. The base class holds media type, index, mime and codec initialization data.
 * Its kind-specific getters throw UnsupportedOperationException unless the subclass for that kind
 * overrides them, so callers should check getMediaType() before asking for width or sample rate.
 */
package com.navercorp.vtech.media.extractor;

import com.navercorp.vtech.media.MediaType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TrackInfo {
    public static TrackInfo createVideoTrackInfo(
            int trackIndex, String mime, List<byte[]> initializationData,
            int width, int height, int fps, int rotation) {
        return new VideoTrackInfo(trackIndex, mime, initializationData, width, height, fps, rotation);
    }

    public static TrackInfo createAudioTrackInfo(
            int trackIndex, String mime, List<byte[]> initializationData,
            int sampleRate, int channelCount, int bitsPerSample) {
        return new AudioTrackInfo(trackIndex, mime, initializationData, sampleRate, channelCount, bitsPerSample);
    }

    public static TrackInfo createUnknownTrackInfo(int trackIndex, String mime) {
        return new UnknownTrackInfo(trackIndex, mime);
    }

    /**
     * Package-private, so code outside this package builds tracks through the factory methods. The
     * list of initialization arrays is copied, but the byte arrays themselves are the caller's
     * instances.
     */
    TrackInfo(MediaType mediaType, int trackIndex, String mime, List<byte[]> initializationData) {
        mMediaType = mediaType;
        mIndex = trackIndex;
        mMime = mime;
        mInitializationData = new ArrayList<>(initializationData);
    }

    public final MediaType getMediaType() {
        return mMediaType;
    }

    public final String getMime() {
        return mMime;
    }

    // {{ Video
    public int getWidth() {
        // Only VideoTrackInfo overrides the four video getters; audio and unknown tracks throw
        // here.
        throw new UnsupportedOperationException("");
    }

    public int getHeight() {
        throw new UnsupportedOperationException("");
    }

    public int getFps() {
        throw new UnsupportedOperationException("");
    }

    public int getRotation() {
        throw new UnsupportedOperationException("");
    }
    // }} Video

    // {{ Audio
    public int getSampleRate() {
        // Only AudioTrackInfo overrides the three audio getters; video and unknown tracks throw
        // here.
        throw new UnsupportedOperationException("");
    }

    public int getChannelCount() {
        throw new UnsupportedOperationException("");
    }

    public int getBitsPerSample() {
        throw new UnsupportedOperationException("");
    }
    // }}

    // common
    public int getBitrate() {
        // No subclass here overrides this, so every track built by the factories reports -1.
        return -1;
    }

    /**
     * Likewise not overridden, so every track built here reports -1L.
     */
    public long getDurationUs() {
        return -1L;
    }

    public final int getTrackIndex() {
        return mIndex;
    }

    public final List<byte[]> getInitializationData() {
        // Read-only view of the copied list. The byte arrays inside it can still be written, and
        // such writes are seen by every caller.
        return Collections.unmodifiableList(mInitializationData);
    }

    private final int mIndex;
    private final MediaType mMediaType;
    private final String mMime;
    private final List<byte[]> mInitializationData;

    /**
     * Holds sample rate, channel count and bits per sample exactly as passed in; its toString
     * prints only the first two.
     */
    private static final class AudioTrackInfo extends TrackInfo {
        AudioTrackInfo(int trackIndex, String mime, List<byte[]> initializationData,
                       int sampleRate, int channelCount, int bitsPerSample) {
            super(MediaType.AUDIO, trackIndex, mime, initializationData);
            mSampleRate = sampleRate;
            mChannelCount = channelCount;
            mBitsPerSample = bitsPerSample;
        }

        @Override
        public String toString() {
            return "AudioTrackInfo(" +
                    "trackIndex=" + getTrackIndex() +
                    ", mime=" + getMime() +
                    ", sampleRate=" + getSampleRate() +
                    ", channelCount=" + getChannelCount() +
                    ')';
        }

        @Override
        public int getBitsPerSample() {
            return mBitsPerSample;
        }

        @Override
        public int getChannelCount() {
            return mChannelCount;
        }

        @Override
        public int getSampleRate() {
            return mSampleRate;
        }

        private final int mSampleRate;
        private final int mChannelCount;
        private final int mBitsPerSample;
    }

    /**
     * Holds width, height, frame rate and rotation as passed in, with no range checks.
     */
    private static final class VideoTrackInfo extends TrackInfo {
        VideoTrackInfo(int trackIndex, String mime, List<byte[]> initializationData,
                       int width, int height, int fps, int rotation) {
            super(MediaType.VIDEO, trackIndex, mime, initializationData);
            mWidth = width;
            mHeight = height;
            mFps = fps;
            mRotation = rotation;
        }

        @Override
        public int getWidth() {
            return mWidth;
        }

        @Override
        public int getHeight() {
            return mHeight;
        }

        @Override
        public int getFps() {
            return mFps;
        }

        @Override
        public int getRotation() {
            return mRotation;
        }

        @Override
        public String toString() {
            return "VideoTrackInfo(" +
                    "trackIndex=" + getTrackIndex() +
                    ", mime=" + getMime() +
                    ", width=" + getWidth() +
                    ", height=" + getHeight() +
                    ", fps=" + getFps() +
                    ", rotation=" + getRotation() +
                    ')';
        }

        private final int mWidth;
        private final int mHeight;
        private final int mFps;
        private final int mRotation;
    }

    private static final class UnknownTrackInfo extends TrackInfo {
        UnknownTrackInfo(int trackIndex, String mime) {
            // Gets an empty initialization list and no kind-specific fields, so all seven video
            // and audio getters throw for it, and toString falls back to Object's.
            super(MediaType.UNKNOWN, trackIndex, mime, Collections.<byte[]>emptyList());
        }
    }
}
