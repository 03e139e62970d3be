package com.navercorp.vtech.vodsdk.decoder;

import android.media.MediaCodecList;

/**
 * Looks up the device's decoders.
 */
public final class MediaCodecUtil {
    private MediaCodecUtil() {
    }

    /**
     * The first decoder of the device for mime (a secure one when asked), or null when there is none.
     */
    public static MediaCodecInfo getDecoderInfo(String mime, boolean secure) throws DecoderQueryException {
        try {
            for (android.media.MediaCodecInfo info : new MediaCodecList(MediaCodecList.REGULAR_CODECS).getCodecInfos()) {
                if (info.isEncoder()) continue;
                for (String type : info.getSupportedTypes()) {
                    if (!type.equalsIgnoreCase(mime)) continue;
                    android.media.MediaCodecInfo.CodecCapabilities capabilities = info.getCapabilitiesForType(type);
                    if (secure && !capabilities.isFeatureSupported(android.media.MediaCodecInfo.CodecCapabilities.FEATURE_SecurePlayback)) continue;
                    return new MediaCodecInfo(info.getName(), type, capabilities);
                }
            }
            return null;
        } catch (RuntimeException e) {
            throw new DecoderQueryException("Failed to query the decoders for " + mime, e);
        }
    }
}
