/*
 * Describes the format of a frame's data as an immutable video or audio description chosen by a
 * static factory. The base class throws UnsupportedOperationException from every format getter;
 * each private subclass overrides only the getters that apply to its media type. The video factory
 * overloads fill in omitted arguments and all end in the ten-argument version: stride defaults to
 * the frame size, the crop rectangle to the whole frame, and rotation to 0. getMediaType is the
 * one getter that works on every instance.
 */
package com.navercorp.vtech.media.codec;

import android.graphics.Rect;
import android.util.Size;

import com.navercorp.vtech.media.MediaType;

public class FrameInfo {
    public static FrameInfo createVideoFrameInfo(final int width, final int height, final int colorFormat) {
        // Stride equals size, so createVideoFrameInfo(1280, 720, fmt) stores stride 1280x720, crop
        // Rect(0, 0, 1279, 719) and rotation 0.
        return createVideoFrameInfo(width, height, width, height, colorFormat);
    }

    public static FrameInfo createVideoFrameInfo(final int width,
                                                 final int height,
                                                 final int colorFormat,
                                                 final int rotation) {
        // Same as the three-argument version but keeps the given rotation; stride still equals
        // size.
        return createVideoFrameInfo(width, height, width, height, colorFormat, rotation);
    }

    public static FrameInfo createVideoFrameInfo(final int width,
                                                 final int height,
                                                 final int strideWidth,
                                                 final int strideHeight,
                                                 final int colorFormat) {
        // The crop uses width - 1 and height - 1 as its right and bottom edges, so 1920x1080 gives
        // Rect(0, 0, 1919, 1079) whatever the stride.
        return createVideoFrameInfo(width, height, strideWidth, strideHeight, 0, 0, width - 1, height - 1, colorFormat);
    }

    public static FrameInfo createVideoFrameInfo(final int width,
                                                 final int height,
                                                 final int strideWidth,
                                                 final int strideHeight,
                                                 final int colorFormat,
                                                 final int rotation) {
        // Same default crop as above, with the given rotation passed through.
        return createVideoFrameInfo(width, height, strideWidth, strideHeight, 0, 0, width - 1, height - 1, colorFormat, rotation);
    }

    public static FrameInfo createVideoFrameInfo(final int width,
                                                 final int height,
                                                 final int strideWidth,
                                                 final int strideHeight,
                                                 final int cropLeft,
                                                 final int cropTop,
                                                 final int cropRight,
                                                 final int cropBottom,
                                                 final int colorFormat) {
        // Rotation defaults to 0.
        return createVideoFrameInfo(width, height, strideWidth, strideHeight, cropLeft, cropTop, cropRight, cropBottom, colorFormat, 0);
    }

    public static FrameInfo createVideoFrameInfo(final int width,
                                                 final int height,
                                                 final int strideWidth,
                                                 final int strideHeight,
                                                 final int cropLeft,
                                                 final int cropTop,
                                                 final int cropRight,
                                                 final int cropBottom,
                                                 final int colorFormat,
                                                 final int rotation) {
        // Every video overload ends here; no argument is validated.
        return new VideoFrameInfo(width, height, strideWidth, strideHeight,
                cropLeft, cropTop, cropRight, cropBottom,
                colorFormat, rotation);
    }

    /**
     * Overrides only the video getters, so calling getSampleRate, getChannelCount or
     * getBitsPerSample on a video info still throws.
     */
    private static final class VideoFrameInfo extends FrameInfo {
        private final Size mSize;
        private final Size mStrideSize;
        /**
         * Holds the crop edges exactly as passed to the factory; it is never handed out directly.
         */
        private final Rect mCropRect;
        private final int mColorFormat;
        private final int mRotation;

        VideoFrameInfo(final int width,
                       final int height,
                       final int strideWidth,
                       final int strideHeight,
                       final int cropLeft,
                       final int cropTop,
                       final int cropRight,
                       final int cropBottom,
                       final int colorFormat,
                       final int rotation) {
            super(MediaType.VIDEO);
            mSize = new Size(width, height);
            mStrideSize = new Size(strideWidth, strideHeight);
            mCropRect = new Rect(cropLeft, cropTop, cropRight, cropBottom);
            mColorFormat = colorFormat;
            mRotation = rotation;
        }

        @Override
        public int getWidth() {
            return mSize.getWidth();
        }

        @Override
        public int getHeight() {
            return mSize.getHeight();
        }

        @Override
        public int getStrideWidth() {
            return mStrideSize.getWidth();
        }

        @Override
        public int getStrideHeight() {
            return mStrideSize.getHeight();
        }

        @Override
        public Rect getCropRect() {
            // Returns a copy, so a caller changing the returned Rect cannot alter this immutable
            // info.
            return new Rect(mCropRect);
        }

        @Override
        public int getColorFormat() {
            return mColorFormat;
        }

        @Override
        public int getRotation() {
            return mRotation;
        }

        @Override
        public String toString() {
            return "VideoFrameInfo(" +
                    "width=" + getWidth() +
                    ", height=" + getHeight() +
                    ", strideWidth=" + getStrideWidth() +
                    ", strideHeight=" + getStrideHeight() +
                    ", cropRect=" + getCropRect() +
                    ", colorFormat=" + getColorFormat() +
                    ", rotation=" + getRotation() + ")";
        }
    }

    /**
     * Arguments are stored as given, without validation.
     */
    public static FrameInfo createAudioFrameInfo(final int sampleRate, final int channelCount, final int bitsPerSample) {
        return new AudioFrameInfo(sampleRate, channelCount, bitsPerSample);
    }

    /**
     * Overrides only the audio getters, so calling width, stride, crop, color format or rotation
     * getters on an audio info throws.
     */
    private static final class AudioFrameInfo extends FrameInfo {
        private final int mSampleRate;
        private final int mChannelCount;
        private final int mBitsPerSample;

        AudioFrameInfo(final int sampleRate, final int channelCount, final int bitsPerSample) {
            super(MediaType.AUDIO);
            mSampleRate = sampleRate;
            mChannelCount = channelCount;
            mBitsPerSample = bitsPerSample;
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

        @Override
        public String toString() {
            return "AudioFrameInfo(" +
                    "sampleRate=" + getSampleRate() +
                    ", channelCount=" + getChannelCount() +
                    ", bitsPerSample=" + getBitsPerSample() + ")";
        }
    }

    /**
     * Set once by the subclass constructor; this is the only state the base class holds.
     */
    private final MediaType mMediaType;

    /**
     * Package-private, so types outside this package cannot subclass FrameInfo; only the two
     * nested subclasses call it here.
     */
    FrameInfo(final MediaType mediaType) {
        mMediaType = mediaType;
    }

    /**
     * Base getters throw UnsupportedOperationException. A caller should check getMediaType first:
     * for example, getWidth works on VIDEO infos but throws on AUDIO ones.
     */
    public int getWidth() {
        throw new UnsupportedOperationException();
    }

    public int getHeight() {
        throw new UnsupportedOperationException();
    }

    public int getStrideWidth() {
        throw new UnsupportedOperationException();
    }

    public int getStrideHeight() {
        throw new UnsupportedOperationException();
    }

    public Rect getCropRect() {
        throw new UnsupportedOperationException();
    }

    public int getColorFormat() {
        throw new UnsupportedOperationException();
    }

    public int getRotation() {
        throw new UnsupportedOperationException();
    }

    public int getBitsPerSample() {
        throw new UnsupportedOperationException();
    }

    public int getSampleRate() {
        throw new UnsupportedOperationException();
    }

    public int getChannelCount() {
        throw new UnsupportedOperationException();
    }

    /**
     * Final, so neither subclass can change how the media type is reported.
     */
    public final MediaType getMediaType() {
        return mMediaType;
    }
}
