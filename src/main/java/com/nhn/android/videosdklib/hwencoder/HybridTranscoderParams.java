/*
 * Copies one transcode request into public, mutable fields: the paths, output size and bitrates
 * from an EncodeParam, an optional signature overlay, and an optional trim window. The constructor
 * derives the filter index and the crop aspect ratio. It copies the trim bounds only when they are
 * positive, so zero means no bound.
 */
package com.nhn.android.videosdklib.hwencoder;

import android.graphics.Bitmap;
import android.media.MediaCodecInfo;

import com.nhn.android.videosdklib.EncodeParam;
import com.nhn.android.videosdklib.FilterType;
import com.nhn.android.videosdklib.SignatureInfo;
import com.nhn.android.videosdklib.util.ImageHelper;

public class HybridTranscoderParams {
  public String mSrcPath;
  public String mOutPath;

  public int mOutWidth;
  public int mOutHeight;

  /**
   * Filled from ImageHelper.calculateRatio on the output width and height. Index 0 goes to X and
   * index 1 to Y.
   */
  public int mCropRatioX;
  public int mCropRatioY;

  public int mVideoBitRate;
  /**
   * The constructor never sets this, so it stays at 1 unless a caller changes it.
   */
  public int mIFrameIntervalSec = 1; // 1 sec - Key Frame Interval

  /**
   * The constructor always overwrites this default, using FilterType.NONE when the param carries
   * no filter.
   */
  public int mFilterIdx = -1;

  // AAC LC profile, as written into the ADTS header
  public int mAudioBitRate = 128000;
  public int mAudioProfile = MediaCodecInfo.CodecProfileLevel.AACObjectLC;

  // signature info.
  public int mSignatureXPos;
  public int mSignatureYPos;
  public Bitmap mSignature;

  // trim info.
  public int mStartTimeMS;
  public int mEndTimeMS;

  /**
   * Assumes param is non-null. signatureInfo may be null, in which case the signature position
   * stays 0 and the bitmap stays null.
   */
  public HybridTranscoderParams( String srcPath,  String outPath, EncodeParam param, SignatureInfo signatureInfo) {
    mSrcPath = srcPath;
    mOutPath = outPath;

    mOutWidth = param.width;
    mOutHeight = param.height;
    mVideoBitRate = param.videoBitrate;
    if (param.filterType != null) {
      mFilterIdx = param.filterType.getType();
    } else {
      mFilterIdx = FilterType.NONE.getType();
    }

    int[] ratio = ImageHelper.calculateRatio(param.width, param.height);
    mCropRatioX = ratio[0];
    mCropRatioY = ratio[1];

    // This always replaces the 128000 default, even when param.audioBitrate is 0.
    mAudioBitRate = param.audioBitrate;

    if (signatureInfo != null) {
      mSignatureXPos = signatureInfo.posX;
      mSignatureYPos = signatureInfo.posY;

      mSignature = signatureInfo.signature;
    }

    // Zero or negative start and end times leave the fields at 0. A request with startTime 0 and
    // endTime 5000 keeps only the 5000 ms end bound.
    if (param.startTime > 0) {
      mStartTimeMS = param.startTime;
    }

    if (param.endTime > 0) {
      mEndTimeMS = param.endTime;
    }
  }
}
