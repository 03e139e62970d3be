/*
 * Static helpers for an Android MediaCodec pipeline. They pick an encoder and a YUV input layout
 * it accepts, pad frame sizes to vendor alignment, find tracks with MediaExtractor, and create
 * decoders and encoders that are already started. They also prefix raw AAC frames with 7-byte ADTS
 * headers and read a file's duration in microseconds. getAvailableColorFormat builds on
 * isRecognizedFormat and isI420Format. Both alignment helpers end in getAlignSize. The create
 * methods return started codecs, and the caller owns releasing them.
 */
package com.nhn.android.videosdklib.hwencoder;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.util.Log;
import android.view.Surface;

import java.io.IOException;

public class MediaCodecUtils {

  /**
   * Video Data ColorFormat Helper
   */
  public static String getColorFormatName( int colorFormat ) {
    switch( colorFormat ) {
      case MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar :
        return "COLOR_FormatYUV420SemiPlanar(NV12)";
      case MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420PackedSemiPlanar :
        return "COLOR_FormatYUV420PackedSemiPlanar(NV12)";
      case MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar :
        return "COLOR_FormatYUV420Planar(I420)";
      case MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420PackedPlanar :
        return "COLOR_FormatYUV420PackedPlanar(I420)";
      case 0x7F000100 :
        return "COLOR_TI_FormatYUV420PackedSemiPlanar(NV12)";
      case 0x7FA30C00 :
        return "COLOR_QCOM_FormatYUV420SemiPlanar(NV12)";
      case 0x7FA30C04 :
        return "OMX_QCOM_COLOR_FormatYUV420PackedSemiPlanar32m(NV12, 32byte align)";
    default:
      break;
    }
    return "Unknown ColorFormat";
  }
  
  /**
   * Only these seven values are recognized. getAvailableColorFormat rejects both the input format
   * and each codec format that is not in this set.
   */
  public static boolean isRecognizedFormat( int colorFormat ) {
    switch( colorFormat ) {
      // these are the formats we know how to handle
      case MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar :
      case MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420PackedPlanar :
      case MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar :
      case MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420PackedSemiPlanar :
      case 0x7FA30C04 : // (2141391876) : OMX_QCOM_COLOR_FormatYUV420PackedSemiPlanar32m(NV12, 32byte align)
      case 0x7FA30C00 : // (2141391872) : COLOR_QCOM_FormatYUV420SemiPlanar
      case 0x7F000100: // (2130706688) : COLOR_TI_FormatYUV420PackedSemiPlanar(NV12)
        return true;
    default:
      return false;
    }
  }
  
  /**
   * Only the two planar YUV420 constants count as I420. Every other recognized format is treated
   * as the semi-planar family.
   */
  public static boolean isI420Format( int colorFormat ) {
    return (colorFormat == MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar ||
        colorFormat == MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420PackedPlanar);
  }
  
  /**
   * Returns the first recognized color format the codec lists for mime that is in the same family
   * as inputColorFormat, or -1. For example, input COLOR_FormatYUV420Planar makes isEncodingI420
   * false, so a codec format matches only when isCodecOutputI420 is true. The result follows the
   * codec's own listing order.
   */
  public static int getAvailableColorFormat( MediaCodecInfo codecInfo, String mime, int inputColorFormat ) {
    if( !isRecognizedFormat( inputColorFormat )) return -1;
    boolean isEncodingI420 = !isI420Format(inputColorFormat);
    
    MediaCodecInfo.CodecCapabilities capabilities = codecInfo.getCapabilitiesForType(mime);
    for( int i = 0; i < capabilities.colorFormats.length; i++ ) {
      int colorFormat = capabilities.colorFormats[i];
      if( !isRecognizedFormat(colorFormat) ) continue;
      
      final boolean isCodecOutputI420 = isI420Format(colorFormat);
      if( isEncodingI420 == !isCodecOutputI420 ) {
        return colorFormat;
      }
    }
    return -1;
  }
  
  /**
   * Only the 0x7FA30C04 case pads the width, to a multiple of 128. For example, width 1080 becomes
   * 1152. Every other format keeps the width unchanged.
   */
  public static int getColorFormatStrideAlign(int colorFormat, int width)
  {
      int align = 1;
      switch(colorFormat)
      {
      case MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar:
          align = 1;
          break;
      case 0x7FA30C04: // OMX_QCOM_COLOR_FormatYUV420PackedSemiPlanar32m
          align = 128;
          break;
      }
      
      return MediaCodecUtils.getAlignSize(width, align);
  }
  /**
   * Same scheme as the stride helper, with a 32-row multiple for 0x7FA30C04. For example, height
   * 1080 becomes 1088. Other formats return the height as is.
   */
  public static int getColorFormatSliceHeightAlign(int colorFormat, int height)
  {
      int align = 1;

      switch(colorFormat)
      {
      case MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar:
          align = 1;
          break;
      case 0x7FA30C04: // OMX_QCOM_COLOR_FormatYUV420PackedSemiPlanar32m
          align = 32;
          break;
      }

      return MediaCodecUtils.getAlignSize(height, align);
  }
  /**
   * Exact, case-insensitive match of a codec name against the fixed list. A null name matches
   * nothing and gives false.
   */
  public static boolean IgnoreMediaFormatInfo(String name)
  {
      // SEC / Exynos H/W decoders
      final String IgnoreMediaFormats[] = 
      {
              "OMX.SEC.avc.dec","OMX.SEC.avcdec", "OMX.SEC.MPEG4.Decoder", "OMX.SEC.mpeg4.dec", // SEC
              "OMX.Exynos.avc.dec"
              ,
      };
      boolean result = false;
      for(int index = 0 ; index < IgnoreMediaFormats.length; index++)
      {
          if(IgnoreMediaFormats[index].equalsIgnoreCase(name))
          {
              result = true;
              break;
          }
      }
      return (result);
  }
  
  //========================================================================================
  // Extras for ADTS Header for AAC Audio
  //========================================================================================
  
  /**
   * add ADTS header at the beginning of each and every AAC packet. This is
   * needed as MediaCodec encoder generates a packet of raw AAC data. Note the 
   * samplingFrequencyIndex : 4 = 44100, profile : 2 = LC
   */
  public static void addADTStoPacket(byte[] packet, int packetLen, int profile, int rate, int channelCount) {
    // Rates missing from the table fall back to index 4, the same index as 44100.
    int samplingFrequencyIndex = determineSamplingRateKey(rate);
    
    int freqIdx = samplingFrequencyIndex; // 4 = 44100
    int chanCfg = channelCount;
    // The caller must reserve the first 7 bytes of packet for this header. packetLen is the full
    // frame length including those 7 bytes, and it must fit in the 13 bits spread over bytes 3 to
    // 5.
    packet[0] = (byte)0xFF;
    packet[1] = (byte)0xF9;
    // Bits, high to low: profile minus 1 in two bits, the sampling index in four bits, then the
    // high bit of the channel config. With profile 2, index 4 and 2 channels this gives 64 + 16 +
    // 0 = 0x50.
    packet[2] = (byte)(((profile-1)<<6) + (freqIdx<<2) +(chanCfg>>2));
    packet[3] = (byte)(((chanCfg&3)<<6) + (packetLen>>11));
    // For packetLen 371, byte 3 gets no length bits, byte 4 = 371 >> 3 = 46, and byte 5 = (3 << 5)
    // + 0x1F = 127.
    packet[4] = (byte)((packetLen&0x7FF) >> 3);
    packet[5] = (byte)(((packetLen&7)<<5) + 0x1F);
    packet[6] = (byte)0xFC;
  }
  
  /**
   * 96000 / 88200 / 64000 / 48000 / 44100 / 32000 / 24000 / 22050 / 16000 / 12000 / 11025 / 8000 / 7350 / Reserved / Reserved / escape value
   */
  public static int determineSamplingRateKey( int rate ) {
    switch (rate) {
      case 7350 :
        return (byte) 12;
      case 8000:
        return (byte) 11;
      case 11025:
        return (byte)10;   
      case 12000:
        return (byte) 9;
      case 16000:
        return (byte) 8;
      case 22050: 
        return (byte) 7;
      case 24000:
        return (byte) 6;
      case 32000:
        return (byte) 5;
      case 44100: 
        return (byte) 4;
      case 48000:
        return (byte) 3;
      case 64000:
        return (byte) 2;
      case 88200:
        return (byte) 1;
      case 96000:
        return (byte) 0;
      default:
        return (byte)4;
    }
  }
  
  private static final String TAG = "MediaCodecUtils";
  
  public static final String VIDEO_MIME = "video/";
  public static final String AUDIO_MIME = "audio/";
  
  /**
   * Records the first video track and the first audio track by MIME prefix, and stops scanning
   * once both are found. Either field stays null if no such track exists. No track is selected on
   * the extractor.
   */
  public static MediaInfo getMediaInfo(MediaExtractor extractor) {
    MediaInfo info = new MediaInfo();
    int trackCount = extractor.getTrackCount();
    for (int i = 0; i < trackCount; ++i) {
      MediaFormat format = extractor.getTrackFormat(i);
      String mime = format.getString(MediaFormat.KEY_MIME);
      
      if (info.mVideoInfo == null && mime.startsWith(VIDEO_MIME)) {
        info.mVideoInfo = new TrackInfo(i, mime, format);
      } else if( info.mAudioInfo == null && mime.startsWith(AUDIO_MIME) ) {
        info.mAudioInfo = new TrackInfo(i, mime, format);
      }
      if (info.mVideoInfo != null && info.mAudioInfo != null)
        break;
    }
    return info;
  }
  
  public static boolean isVideoFormat(MediaFormat format) {
    return getMimeTypeFor(format).startsWith(VIDEO_MIME);
  }
  
  public static boolean isAudioFormat(MediaFormat format) {
    return getMimeTypeFor(format).startsWith(AUDIO_MIME);
  }
  
  public static String getMimeTypeFor(MediaFormat format) {
    return format.getString(MediaFormat.KEY_MIME);
  }
  
  @SuppressWarnings("deprecation")
  public static MediaCodecInfo selectCodec(String mimeType) {
    int codecCount = MediaCodecList.getCodecCount();
    for (int i = 0; i < codecCount; i++) {
      MediaCodecInfo codecInfo = MediaCodecList.getCodecInfoAt(i);
      boolean canEncode = codecInfo.isEncoder();
      if (!canEncode) {
        continue;
      }
      
      String[] types = codecInfo.getSupportedTypes();
      for (int j = 0; j < types.length; j++) {
        if (types[j].equalsIgnoreCase(mimeType)) {
          return codecInfo;
        }
      }
    }
    return null;
  }
  
  /**
   * This selects the found track on the extractor as a side effect. It returns -1 without
   * selecting anything when no video track exists.
   */
  public static int getFirstVideoTrackIndex(MediaExtractor extractor) {
    for (int i = 0; i < extractor.getTrackCount(); ++i) {
      Log.d(TAG, "format for track " + i + " is " + getMimeTypeFor(extractor.getTrackFormat(i)));
      if (isVideoFormat(extractor.getTrackFormat(i))) {
        extractor.selectTrack(i);
        return i;
      }
    }
    return -1;
  }
  
  /**
   * Same as the video lookup, but for the first audio track, which it also selects.
   */
  public static int getFirstAudioTrackIndex(MediaExtractor extractor) {
    for (int i = 0; i < extractor.getTrackCount(); ++i) {
      Log.d(TAG, "format for track " + i + " is " + getMimeTypeFor(extractor.getTrackFormat(i)));
      if (isAudioFormat(extractor.getTrackFormat(i))) {
        extractor.selectTrack(i);
        return i;
      }
    }
    return -1;
  }
  
  public static MediaExtractor createExtractor(String path) throws IOException {
    MediaExtractor extractor;
    extractor = new MediaExtractor();
    // If setDataSource fails, the extractor is released before the exception is rethrown, so the
    // caller never gets a half-initialized extractor.
    try {
      extractor.setDataSource(path);
    } catch (IOException | RuntimeException e) {
      extractor.release();
      throw e;
    }
    return extractor;
  }
  
  public static MediaCodec createVideoDecoder(MediaFormat inputFormat, Surface surface) throws IOException {
    MediaCodec decoder = MediaCodec.createDecoderByType(getMimeTypeFor(inputFormat));
    // Decoded frames are rendered to surface when one is given, with no crypto and no flags.
    decoder.configure(inputFormat, surface, null, 0);
    decoder.start();
    return decoder;
  }
  
  public static MediaCodec createVideoEncoder(MediaCodecInfo codecInfo, MediaFormat format) throws IOException {
    MediaCodec encoder = MediaCodec.createByCodecName(codecInfo.getName());
    // A format the codec rejects makes configure throw. The codec is released before the exception
    // is rethrown.
    try {
      encoder.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
    } catch (RuntimeException e) {
      encoder.release();
      throw e;
    }
    encoder.start();
    return encoder;
  }
  
  public static MediaCodec createAudioDecoder(MediaFormat inputFormat) throws IOException {
    MediaCodec decoder = MediaCodec.createDecoderByType(getMimeTypeFor(inputFormat));
    decoder.configure(inputFormat, null, null, 0);
    decoder.start();
    return decoder;
  }
  
  public static MediaCodec createAudioEncoder(MediaCodecInfo codecInfo, MediaFormat outputFormat) throws IOException {
    MediaCodec encoder = MediaCodec.createByCodecName(codecInfo.getName());
    try {
      encoder.configure(outputFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
    } catch (RuntimeException e) {
      encoder.release();
      throw e;
    }
    encoder.start();
    return encoder;
  }
  
  /**
   * Rounds size up to a multiple of align. This holds only when align is a power of two. align 1
   * gives a mask of 0 and leaves size unchanged. Size 1080 with align 128 gives (1080 + 127) &
   * ~127 = 1152.
   */
  public static int getAlignSize( int size, int align ) {
    final int mask = (align -1);
    return (size + mask) & ~mask;
    
  }
  
  /**
   * The fields are package-private and are filled only by getMediaInfo.
   */
  public static class MediaInfo {
    TrackInfo mVideoInfo = null;
    TrackInfo mAudioInfo = null;
  }
  
  /**
   * Pairs an extractor track index with its MIME string and full MediaFormat.
   */
  public static class TrackInfo {
    public int mTrackIndex;
    public String mTrackMime;
    public MediaFormat mTrackFormat;
    public TrackInfo(int trackIndex, String trackMine, MediaFormat trackFormat) {
      mTrackIndex = trackIndex;
      mTrackMime = trackMine;
      mTrackFormat = trackFormat;
    }
  }

  /**
   * The retriever reports milliseconds, so multiplying by 1000 gives microseconds. A missing or
   * non-numeric value makes parseLong throw NumberFormatException, which leaves the result at 0. A
   * failing setDataSource still propagates, but the finally block releases the retriever first.
   */
  public static long getDuration(String url) {
    long duration = 0L;
    MediaMetadataRetriever retriever = new MediaMetadataRetriever();
    try {
      retriever.setDataSource(url);

      try {
        String s = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        duration = Long.parseLong(s) * 1000;
      } catch (final NumberFormatException e) {
      }
    } finally {
      try {
        retriever.release();
      } catch (Exception ignored) {
      }
    }

    return duration;
  }
}
