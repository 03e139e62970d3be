/*
 * Wraps the platform codec list to pick a codec by MIME type, limited to encoders or decoders and
 * optionally to a name-based hardware or software class. The two factories choose between the full
 * list and the regular list, and the format lookups and getCodecInfos pass straight through to it.
 * Every MIME lookup goes through findCodecInfoForMime, which scans the list in its order and
 * returns the first match, or null when nothing matches.
 */
package com.navercorp.vtech.media.codec;

import android.media.MediaCodecInfo;
import android.media.MediaFormat;

public class MediaCodecList {
    private static final String TAG = "MediaCodecList";

    /**
     * Classification values: IRRELEVANT accepts any name, HW accepts only names without the
     * "OMX.google." prefix, and SW accepts only names with it.
     */
    private static final int CLASSIFICATION_IRRELEVANT = 0;
    private static final int CLASSIFICATION_HW_CODEC   = 1;
    private static final int CLASSIFICATION_SW_CODEC   = 2;

    private final android.media.MediaCodecList mOrigin;

    public static MediaCodecList createAllCodecs() {
        android.media.MediaCodecList origin = new android.media.MediaCodecList(android.media.MediaCodecList.ALL_CODECS);
        return new MediaCodecList(origin);
    }

    public static MediaCodecList createRegularCodecs() {
        android.media.MediaCodecList origin = new android.media.MediaCodecList(android.media.MediaCodecList.REGULAR_CODECS);
        return new MediaCodecList(origin);
    }

    private MediaCodecList(android.media.MediaCodecList mediaCodecList) {
        mOrigin = mediaCodecList;
    }

    public MediaCodecInfo[] getCodecInfos() {
        return mOrigin.getCodecInfos();
    }

    public String findDecoderForFormat(MediaFormat format) {
        return mOrigin.findDecoderForFormat(format);
    }

    public String findEncoderForFormat(MediaFormat format) {
        return mOrigin.findEncoderForFormat(format);
    }

    public String findDecoderForMime(String mime) {
        return findCodecForMime(mime, false, CLASSIFICATION_IRRELEVANT);
    }

    public String findEncoderForMime(String mime) {
        return findCodecForMime(mime, true, CLASSIFICATION_IRRELEVANT);
    }

    public String findHwDecoderForMime(String mime) {
        return findCodecForMime(mime, false, CLASSIFICATION_HW_CODEC);
    }

    public String findSwDecoderForMime(String mime) {
        return findCodecForMime(mime, false, CLASSIFICATION_SW_CODEC);
    }

    public String findHwEncoderForMime(String mime) {
        return findCodecForMime(mime, true, CLASSIFICATION_HW_CODEC);
    }

    public String findSwEncoderForMime(String mime) {
        return findCodecForMime(mime, true, CLASSIFICATION_SW_CODEC);
    }

    public MediaCodecInfo findHwCodecInfoForMime(String mime, boolean encoder) {
        return findCodecInfoForMime(mime, encoder, CLASSIFICATION_HW_CODEC);
    }

    public MediaCodecInfo findSwCodecInfoForMime(String mime, boolean encoder) {
        return findCodecInfoForMime(mime, encoder, CLASSIFICATION_SW_CODEC);
    }

    /**
     * Null when no codec matches, otherwise the matched codec's name.
     */
    private String findCodecForMime(String mime, boolean encoder, int classification) {
        MediaCodecInfo codecInfo = findCodecInfoForMime(mime, encoder, classification);
        return codecInfo == null ? null : codecInfo.getName();
    }

    private MediaCodecInfo findCodecInfoForMime(String mime, boolean encoder, int classification) {
        // The format holds only the MIME key, so isFormatSupported checks the type alone and not
        // size, rate or profile.
        MediaFormat format = new MediaFormat();
        format.setString(MediaFormat.KEY_MIME, mime);
        final MediaCodecInfo[] codecInfos = getCodecInfos();

        for (final MediaCodecInfo codecInfo : codecInfos) {
            // Negation binds before ==, so with encoder true every decoder is skipped, and with
            // encoder false every encoder is skipped.
            if (!codecInfo.isEncoder() == encoder) {
                continue;
            }

            MediaCodecInfo.CodecCapabilities capabilities;
            try {
                // getCapabilitiesForType throws IllegalArgumentException for a type the codec does
                // not support; the catch below turns that into moving on to the next codec.
                capabilities = codecInfo.getCapabilitiesForType(mime);
                if (capabilities == null) {
                    continue;
                }
                if (capabilities.isFormatSupported(format) && isValidCodecClassification(codecInfo, classification)) {
                    return codecInfo;
                }
            } catch (IllegalArgumentException ignore) {
                // there is case that unsupported mime type comes in.
            }
        }
        return null;
    }

    private static boolean isValidCodecClassification(MediaCodecInfo codecInfo, int classification) {
        if (classification == CLASSIFICATION_IRRELEVANT) {
            return true;
        }

        final boolean isHwCodec = classification == CLASSIFICATION_HW_CODEC;
        // XOR example: with HW requested (true), a name "OMX.google.x" (true) gives false and a
        // name without the prefix gives true; with SW requested (false), both results flip.
        return isHwCodec ^ codecInfo.getName().startsWith("OMX.google.");
    }
}
