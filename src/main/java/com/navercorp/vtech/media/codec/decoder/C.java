/*
 * Helpers shared by the decoders in this package. In one direction they build the codec's input
 * MediaFormat from a TrackInfo: mime, size or audio parameters, real-time priority, rotation,
 * optional operating rate, and each initialization blob as csd-0, csd-1 and so on. In the other
 * direction they turn the codec's output MediaFormat into a FrameInfo, filling in a stride and
 * slice height when the codec reports none, and a crop rectangle. alignTo and isFlagOn are small
 * bit helpers.
 */
package com.navercorp.vtech.media.codec.decoder;

import android.media.MediaFormat;

import com.navercorp.vtech.media.MediaType;
import com.navercorp.vtech.media.codec.FrameInfo;
import com.navercorp.vtech.media.codec.OperatingRateSelector;
import com.navercorp.vtech.media.extractor.TrackInfo;

import java.nio.ByteBuffer;

// Internal util class for decoder
class C {
    /**
     * Alignment used for the fallback stride and slice height; alignTo requires a power of two.
     */
    public static final int ALIGN                = 16;

    public static final String KEY_PRIORITY      = MediaFormat.KEY_PRIORITY;
    public static final String KEY_OPERATING_RATE= MediaFormat.KEY_OPERATING_RATE;
    public static final String KEY_ROTATION      = MediaFormat.KEY_ROTATION;
    public static final String KEY_STRIDE        = MediaFormat.KEY_STRIDE;
    public static final String KEY_SLICE_HEIGHT  = MediaFormat.KEY_SLICE_HEIGHT;
    /**
     * The crop keys are plain strings, not MediaFormat constants.
     */
    public static final String KEY_CROP_LEFT     = "crop-left";
    public static final String KEY_CROP_TOP      = "crop-top";
    public static final String KEY_CROP_RIGHT    = "crop-right";
    public static final String KEY_CROP_BOTTOM   = "crop-bottom";

    /**
     * Audio FrameInfo always reports 16 bits per sample; the output format's encoding is not read.
     */
    public static final int BITS_PER_SAMPLE = 16;


    public static FrameInfo makeFrameInfo(MediaType mediaType, MediaFormat format) {
        switch (mediaType) {
            case VIDEO:
                return makeVideoFrameInfo(format);
            case AUDIO:
                return FrameInfo.createAudioFrameInfo(
                    format.getInteger(MediaFormat.KEY_SAMPLE_RATE),
                    format.getInteger(MediaFormat.KEY_CHANNEL_COUNT),
                    BITS_PER_SAMPLE);
            default:
                throw new IllegalStateException("Not supported media type " + mediaType);
        }
    }

    public static FrameInfo makeVideoFrameInfo(MediaFormat format) {
        int width = format.getInteger(MediaFormat.KEY_WIDTH);
        int height = format.getInteger(MediaFormat.KEY_HEIGHT);
        // Without a stride key the width is rounded up to 16, e.g. 1080 gives 1088; the slice
        // height falls back the same way.
        int stride = format.containsKey(KEY_STRIDE) ? format.getInteger(KEY_STRIDE) : alignTo(width, ALIGN);
        int sliceHeight = format.containsKey(KEY_SLICE_HEIGHT) ? format.getInteger(KEY_SLICE_HEIGHT) : alignTo(height, ALIGN);
        int colorFormat = format.getInteger(MediaFormat.KEY_COLOR_FORMAT);
        int rotation = format.containsKey(KEY_ROTATION) ? format.getInteger(KEY_ROTATION) : 0;

        // All four crop keys must be present; if any is missing, the full width and height are
        // used.
        if (hasCropInfo(format)) {
            int cropLeft = format.getInteger(KEY_CROP_LEFT);
            int cropTop = format.getInteger(KEY_CROP_TOP);
            int cropRight = format.getInteger(KEY_CROP_RIGHT);
            int cropBottom = format.getInteger(KEY_CROP_BOTTOM);
            // Crop bounds are inclusive: left 0 and right 1919 give width 1920, and top 0 and
            // bottom 1079 give height 1080.
            int croppedWidth = (cropRight + 1) - cropLeft;
            int croppedHeight = (cropBottom + 1) - cropTop;

            return FrameInfo.createVideoFrameInfo(
                croppedWidth, croppedHeight,
                stride, sliceHeight,
                cropLeft, cropTop, cropRight, cropBottom,
                colorFormat,
                rotation);
        } else {
            return FrameInfo.createVideoFrameInfo(
                width, height,
                stride, sliceHeight,
                colorFormat,
                rotation);
        }
    }

    public static boolean hasCropInfo(MediaFormat format) {
        return format.containsKey(KEY_CROP_LEFT) &&
                format.containsKey(KEY_CROP_TOP) &&
                format.containsKey(KEY_CROP_RIGHT) &&
                format.containsKey(KEY_CROP_BOTTOM);
    }

    public static MediaFormat makeMediaFormat(TrackInfo trackInfo) {
        MediaFormat mediaFormat;
        switch (trackInfo.getMediaType()) {
            case VIDEO:
                mediaFormat = makeVideoMediaFormatInternal(trackInfo);
                break;
            case AUDIO:
                mediaFormat = MediaFormat.createAudioFormat(
                    trackInfo.getMime(),
                    trackInfo.getSampleRate(),
                    trackInfo.getChannelCount());
                break;
            default:
                throw new IllegalArgumentException("Not supported media type " + trackInfo.getMediaType());
        }

        // Blobs become csd-0, csd-1 and so on, in the order getInitializationData returns them;
        // each array is wrapped, not copied.
        int index = 0;
        for (byte[] item :  trackInfo.getInitializationData()) {
            mediaFormat.setByteBuffer("csd-" + index, ByteBuffer.wrap(item));
            ++index;
        }

        return mediaFormat;
    }

    /**
     * Like makeMediaFormat, but for video only, and it also sets the operating rate chosen by the
     * selector.
     */
    public static MediaFormat makeVideoMediaFormat(TrackInfo trackInfo, OperatingRateSelector operatingRateSelector) {
        MediaFormat mediaFormat;
        int operatingRate;
        switch (trackInfo.getMediaType()) {
            case VIDEO:
                mediaFormat = makeVideoMediaFormatInternal(trackInfo);
                operatingRate = operatingRateSelector.select(trackInfo);
                mediaFormat.setInteger(KEY_OPERATING_RATE, operatingRate);
                break;
            default:
                throw new IllegalArgumentException("Not supported media type " + trackInfo.getMediaType());
        }

        int index = 0;
        for (byte[] item :  trackInfo.getInitializationData()) {
            mediaFormat.setByteBuffer("csd-" + index, ByteBuffer.wrap(item));
            ++index;
        }

        return mediaFormat;
    }

    private static MediaFormat makeVideoMediaFormatInternal(TrackInfo trackInfo) {
        MediaFormat mediaFormat = MediaFormat.createVideoFormat(
            trackInfo.getMime(),
            trackInfo.getWidth(),
            trackInfo.getHeight());
        mediaFormat.setInteger(KEY_PRIORITY, 0);  // Real-time
        // The track's rotation is also set on the input format.
        mediaFormat.setInteger(KEY_ROTATION, trackInfo.getRotation());
        return mediaFormat;
    }

    /**
     * Private so the class holds only static helpers.
     */
    private C() {
    }

    /**
     * Rounds value up to the next multiple of align: 1080 and 16 give (1080 + 15) & ~15 = 1088,
     * while 1088 and 0 stay unchanged.
     */
    public static int alignTo(int value, int align) {
        int mask = align - 1;
        return (value + mask) & ~mask;
    }

    /**
     * True when any bit of flag is set in flags.
     */
    public static boolean isFlagOn(int flags, int flag) {
        return (flags & flag) != 0;
    }
}
