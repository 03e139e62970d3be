package com.nhn.android.post.scheme.vo;

import android.graphics.Bitmap;

import java.io.File;

/**
 * <pre>
 * 첨부된 정보를 나타내는 인터페이스이다.
 * 이미지, 동영상, 지도, 텍스트 등 다양한 첨부 정보를 갖은다.
 * </pre>
 *
 */
public interface AttachInfo {
    /**
     * Codes returned by getType(). Each kind has a distinct value from 0 to 9, so a new kind needs
     * an unused number.
     */
    public final static int TYPE_IMAGE = 0;
    public final static int TYPE_TEXT = 1;
    public final static int TYPE_MAP = 2;
    public final static int TYPE_VIDEO = 3;
    public final static int TYPE_CONTINUE_DATE = 4;
    public final static int TYPE_EXTERNAL_DB = 5;
    public final static int TYPE_FILE = 6;
    public final static int TYPE_MRBLOG = 7;
    public final static int TYPE_STICKER = 8;
    public final static int TYPE_OGTAG = 9;

    /**
     * 첨부 타입을 판별하기 위한 integer type 값이다.
     */
    public int getType();

    /**
     * 첨부된 정보의 json data.
     */
    public String getJson();

    public File getFile();

    public long getLength();

    public String getInformation();
    public boolean isPosted();
    public String getContent();
    public Bitmap getThumbnail();
    /**
     * Thumbnail and size are settable so they can be filled in after the attachment is created.
     */
    public void setThumbnail(Bitmap bitmap);
    public int getWidth();
    public void setWidth(int width);
    public int getHeight();
    public void setHeight(int height);
}
