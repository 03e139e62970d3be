/*
 * Bean that carries the result of a video upload: the video id, logo URL path, size, play time,
 * bitrate and frame dimensions, each with a getter and a setter.
 */
package com.navercorp.android.smarteditor.componentUploader.video;

import com.navercorp.android.smarteditor.volley.SEIgnoreProguard;

@SEIgnoreProguard
public class SEVideoUploadNdriveResult {
    private String logoUrlPath;

    private String size;

    /**
     * playTime and bitrate are boxed types, so they read null when never set, while width and
     * height read 0.
     */
    private Float playTime;

    private Double bitrate;

    private int width;

    private int height;

    private String vid;

    public Double getBitrate() {
        return this.bitrate;
    }

    public int getHeight() {
        return this.height;
    }

    public String getLogoUrlPath() {
        return this.logoUrlPath;
    }

    public Float getPlayTime() {
        return this.playTime;
    }

    public String getSize() {
        return this.size;
    }

    public String getVid() {
        return this.vid;
    }

    public int getWidth() {
        return this.width;
    }

    public void setBitrate(Double bitrate) {
        this.bitrate = bitrate;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setLogoUrlPath(String logoUrlPath) {
        this.logoUrlPath = logoUrlPath;
    }

    public void setPlayTime(Float playTime) {
        this.playTime = playTime;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
