package com.navercorp.android.smarteditorextends.gallerypicker.imagetools.collage.preference;

import android.text.TextUtils;

import java.io.Serializable;

public class CollageImageFileInfo implements Serializable{
	 /** 파일 비디오 타입. */
    public static final String FILE_TYPE_VIDEO = "video";
    /** 파일 이미지 타입. */
    public static final String FILE_TYPE_IMAGE = "image";

    /** 아이디 */
    private int mId;
    /** 전체 경로. */
    private String mFullPath;
    /** mimeType. */
    private String mMimeType;
    /** 파일 타입. */
    private String mFileType;
    /** 생성 날짜. */
    private long mDateTaken;

    /**
     * 전체 경로를 반환하는 메소드.
     * @return string
     */
    public String getFullPath() {
        return mFullPath;
    }

    public int getNid() {
        return mId;
    }
    /**
     * 전체 경로를 설정하는 메소드.
     * @param fullPath fullPath
     */
    public void setFullPath(final String fullPath) {
        this.mFullPath = fullPath;
    }

    public void setNid(int nid) {
        this.mId = nid;
    }
    
    /**
     * mimeType를 반환하는 메소드.
     * @return mimeType
     */
    public String getMimeType() {
        return mMimeType;
    }

    /**
     * mimeType을 설정하는 메소드.
     * @param mimetype mimetype
     */
    public void setMimeType(final String mimetype) {
        this.mFileType = PreviewHelper.getFileType(mimetype);
        this.mMimeType = mimetype;
    }

    /**
     * 날짜를 반환하는 메소드.
     * @return date taken
     */
    public Long getDateTaken() {
        return mDateTaken;
    }

    /**
     * 날짜를 설정하는 메소드.
     * @param dateTaken DateTaken
     */
    public void setDateTaken(final Long dateTaken) {
        this.mDateTaken = dateTaken;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        CollageImageFileInfo info = (CollageImageFileInfo)o;

        return mId == info.mId &&
                TextUtils.equals(mFullPath, info.mFullPath) &&
                TextUtils.equals(mMimeType, info.mMimeType) &&
                TextUtils.equals(mFileType, info.mFileType) &&
                mDateTaken == info.mDateTaken;
    }

    @Override
    public int hashCode() {
        int result = mId;
        result = 31 * result + (mFullPath != null ? mFullPath.hashCode() : 0);
        result = 31 * result + (mMimeType != null ? mMimeType.hashCode() : 0);
        result = 31 * result + (mFileType != null ? mFileType.hashCode() : 0);
        result = 31 * result + (int) (mDateTaken ^ (mDateTaken >>> 32));
        return result;
    }

    /**
     * get fileType.
     * @return file type
     */
    public String getFileType() {
        return mFileType;
    }


}
