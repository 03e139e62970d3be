/*
 * Holds fixed error-message strings for transcoder failures: setup, unsupported multi-track or
 * color formats, codec lookup, track extraction, muxing and duration reading. The two codec-lookup
 * messages include the AVC and AAC MIME constants from MediaFormat.
 */
package com.nhn.android.videosdklib.hwencoder;

import android.media.MediaFormat;

public class HybridTranscderErrorMessages {
  public static final String FAILED_INITIALIZE_HYBRID_TRANSCODER = "Failed initialize HybridTranscoder";
  public static final String NOT_SUPPORT_MULTI_VIDEO_FORMAT = "Not support multi video format";
  public static final String NOT_SUPPORT_MULTI_AUDIO_FORMAT = "Not support multi audio format";
  /**
   * MediaFormat's MIME constants are compile-time strings, so this concatenation is still a
   * constant and is inlined into any code that reads it.
   */
  public static final String FAILED_FIND_AVC_CODEC = "Unable to find an appropriate codec for " + MediaFormat.MIMETYPE_VIDEO_AVC;
  public static final String FAILED_FIND_AAC_CODEC = "Unable to find an appropriate codec for " + MediaFormat.MIMETYPE_AUDIO_AAC;
  public static final String FAILED_TO_EXTRACT_VIDEO_TRACK = "Unable to extract video track";
  public static final String FAILED_INITIALIZE_MP4MUXER = "Failed initialize MP4 Muxer";

  public static final String NOT_SUPPORT_COLOR_FORMAT = "Not support input color format";

  public static final String FAILED_GET_DURATION = "Failed get duration info";
  public static final String FAILED_MUXING_MP4 = "Failed muxing MP4";
}
