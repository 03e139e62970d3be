/*
 * Serializable value describing one media file for a collage: an id, full path, MIME type, the
 * MIME type's leading part and the capture time. Setting the MIME type also derives the file type
 * through PreviewHelper. equals and hashCode compare all five fields.
 */
package com.nhn.android.post.media.gallerypicker.imageeditor.module.collage.preference;

import java.io.Serializable;

public class CollageImageFileInfo implements Serializable {

  public static final String FILE_TYPE_IMAGE = "image";
  public static final String FILE_TYPE_VIDEO = "video";
  private int mId;
  private String mFullPath;
  private String mMimeType;
  private String mFileType; // MimeType의 앞부분 (image, video 등)
  private long mDateTaken; // 사진 촬영한 시간

  public String getMimeType() {
    return mMimeType;
  }

  public void setMimeType(String mimeType) {
    // For example, "image/jpeg" gives "image", and a null MIME type gives an empty string.
    mFileType = PreviewHelper.getFileType(mimeType);
    this.mMimeType = mimeType;
  }

  public Long getDateTaken() {
    return mDateTaken;
  }

  /**
   * Unboxes the argument into the primitive field, so a null Long throws NullPointerException.
   */
  public void setDateTaken(Long dateTaken) {
    this.mDateTaken = dateTaken;
  }

  @Override
  public boolean equals(Object object) {
    boolean sameSame = false;
    if (object == null) {
      return false;
    }
    if (this == object) {
      return true;
    }
    if (getClass() != object.getClass()) {
      return false;
    }
    CollageImageFileInfo SImpl = (CollageImageFileInfo) object;
    if (this.mId == SImpl.mId && isSame(this.mFullPath, SImpl.mFullPath) && isSame(this.mMimeType, SImpl.mMimeType)
        && isSame(this.mFileType, SImpl.mFileType) && this.mDateTaken == SImpl.mDateTaken) {
      sameSame = true;
    }
    return sameSame;
  }

  @Override
  public int hashCode() {
    int result = mId;
    result = 31 * result + (mFullPath != null ? mFullPath.hashCode() : 0);
    result = 31 * result + (mMimeType != null ? mMimeType.hashCode() : 0);
    result = 31 * result + (mFileType != null ? mFileType.hashCode() : 0);
    // Folds the 64-bit time into an int by XORing its high and low halves, which keeps the hash
    // consistent with equals.
    result = 31 * result + (int) (mDateTaken ^ (mDateTaken >>> 32));
    return result;
  }

  private static boolean isSame(String a, String b) {
    return a == null ? b == null : a.equals(b);
  }

  public String getFullPath() {
    return mFullPath;
  }

  public int getNid() {
    return mId;
  }

  public void setFullPath(String fullPath) {
    this.mFullPath = fullPath;
  }

  public void setNid(int id) {
    this.mId = id;
  }
}
