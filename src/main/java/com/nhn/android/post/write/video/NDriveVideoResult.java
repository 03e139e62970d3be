/*
 * Jackson-bound description of a video: content and tag identifiers, logo URL path, dimensions,
 * bitrate, play time and size, each a private field with a plain getter and setter. Unknown JSON
 * properties are ignored, so extra fields in the response don't break parsing.
 */
package com.nhn.android.post.write.video;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class NDriveVideoResult {

    /**
     * Primitive fields default to 0 when absent from the JSON, so a zero bitrate, width or height
     * cannot be told apart from a missing value.
     */
    private int bitrate;
    /**
     * String fields stay null when their property is absent.
     */
    private String contentId;
    private int height;
    private String logoUrlPath;
    /**
     * Held as a double, so fractional play times survive deserialization.
     */
    private double playTime;
    /**
     * Held as a long, so values beyond the int range fit.
     */
    private long size;
    private String tag;
    private String tagId;
    private int width;

    public int getBitrate() {
        return bitrate;
    }

    public String getContentId() {
        return contentId;
    }

    public int getHeight() {
        return height;
    }

    public String getLogoUrlPath() {
        return logoUrlPath;
    }

    public double getPlayTime() {
        return playTime;
    }

    public long getSize() {
        return size;
    }

    public String getTag() {
        return tag;
    }

    public String getTagId() {
        return tagId;
    }

    public int getWidth() {
        return width;
    }

    public void setBitrate(int i_Bitrate) {
        this.bitrate = i_Bitrate;
    }

    public void setContentId(String s_ContentId) {
        this.contentId = s_ContentId;
    }

    public void setHeight(int i_Height) {
        this.height = i_Height;
    }

    public void setLogoUrlPath(String s_LogoUrlPath) {
        this.logoUrlPath = s_LogoUrlPath;
    }

    public void setPlayTime(double s_PlayTime) {
        this.playTime = s_PlayTime;
    }

    public void setSize(long l_Size) {
        this.size = l_Size;
    }

    public void setTag(String s_Tag) {
        this.tag = s_Tag;
    }

    public void setTagId(String s_TagId) {
        this.tagId = s_TagId;
    }

    public void setWidth(int i_Width) {
        this.width = i_Width;
    }
}
