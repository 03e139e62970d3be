/*
 * Holds process-wide codec tuning options and applies them to a MediaFormat before a codec is
 * configured. apply dispatches on the MIME prefix. For video decoders, and only while the decoder
 * timestamp workaround is enabled, it sets priority and then either the standard low-latency key
 * or, failing that, a vendor low-latency key for matching decoder names plus a maximum operating
 * rate. Audio formats are left unchanged.
 */
package com.navercorp.vtech.media.codec;

import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class EnvironmentSpecificConfig {
  private static final String TAG = "EnvironmentSpecificConfig";

  private static final String KEY_DECODER_PTS_WORKAROUND = "decoder_timestamp";
  private static final String FEATURE_LowLatency = "low-latency";

  /**
   * Concurrent map, so the workaround flag can be set and read from different threads.
   */
  private static final Map<String, Object> mOptions = new ConcurrentHashMap<>();
  private static final List<String> mQualcommDecoderPrefixes;

  static {
    // The default must be present: useDecoderPtsWorkaround unboxes the stored value and would
    // throw on a missing entry.
    mOptions.put(KEY_DECODER_PTS_WORKAROUND, false);
    ArrayList<String> prefixes = new ArrayList<>();
    prefixes.add("omx.qcom");
    prefixes.add("c2.qti");
    mQualcommDecoderPrefixes = prefixes;
  }

  /**
   * Private constructor on an abstract class, so no instance or subclass can be made; everything
   * is used statically.
   */
  private EnvironmentSpecificConfig() {}

  public static void setDecoderPtsWorkaround(boolean enabled) {
    mOptions.put(KEY_DECODER_PTS_WORKAROUND, enabled);
  }

  public static boolean useDecoderPtsWorkaround() {
    return (boolean) mOptions.get(KEY_DECODER_PTS_WORKAROUND);
  }

  public static void apply(MediaCodecInfo codecInfo, MediaFormat format) {
    // MediaFormat.getString returns null when no MIME is set, and startsWith then throws
    // NullPointerException. MIME types starting with neither "video" nor "audio" are left
    // untouched.
    String mime = format.getString(MediaFormat.KEY_MIME);
    if (mime.startsWith("video")) {
      applyVideoCodecFormat(codecInfo, format);
    } else if (mime.startsWith("audio")) {
      applyAudioCodecFormat(codecInfo, format);
    }
  }

  private static void applyVideoCodecFormat(MediaCodecInfo codecInfo, MediaFormat format) {
    if (codecInfo == null) {
      Log.w(TAG, "codec info not found");
      return;
    }

    if (codecInfo.isEncoder()) {
      return;
    }

    // Every format change below happens only while the workaround is enabled; encoders and missing
    // codec info are skipped before this check.
    if (useDecoderPtsWorkaround() == false) {
      return;
    }

    format.setInteger(MediaFormat.KEY_PRIORITY, 1);

    String mime = format.getString(MediaFormat.KEY_MIME);
    // The standard low-latency feature is preferred; the vendor key and the operating rate are
    // applied only when that feature is unavailable.
    if (supportsLowLatency(codecInfo, mime)) {
      format.setInteger(MediaFormat.KEY_LOW_LATENCY, 1);
    } else {
      if (decoderSupportsQcomVendorLowLatency(codecInfo.getName())) {
        format.setInteger("vendor.qti-ext-dec-low-latency.enable", 1);
      }

      // Short.MAX_VALUE is 32767.
      format.setInteger(MediaFormat.KEY_OPERATING_RATE, Short.MAX_VALUE); // set max operating rate.
    }
  }

  private static boolean supportsLowLatency(MediaCodecInfo codecInfo, String mime) {
    try {
      MediaCodecInfo.CodecCapabilities codecCapabilities = codecInfo.getCapabilitiesForType(mime);
      return codecCapabilities.isFeatureSupported(FEATURE_LowLatency);
    } catch (Exception e) {
      Log.e(TAG, e.getMessage(), e);
    }

    return false;
  }

  private static boolean decoderSupportsQcomVendorLowLatency(String codecName) {
    return isDecoderInList(mQualcommDecoderPrefixes, codecName);
  }

  /**
   * Case-insensitive prefix match; "OMX.qcom.video.decoder.avc" matches "omx.qcom", and names
   * shorter than a prefix are skipped for that prefix.
   */
  private static boolean isDecoderInList(List<String> decoderList, String decoderName) {
    for (String codecPrefix : decoderList) {
      if (decoderName.length() >= codecPrefix.length()) {
        String prefix = decoderName.substring(0, codecPrefix.length());
        if (prefix.equalsIgnoreCase(codecPrefix)) {
          return true;
        }
      }
    }
    return false;
  }

  /**
   * Audio formats are left unchanged.
   */
  private static void applyAudioCodecFormat(MediaCodecInfo codecInfo, MediaFormat format) {
  }
}
