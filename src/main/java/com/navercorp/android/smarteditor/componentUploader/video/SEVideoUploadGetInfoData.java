/*
 * Holds the data part of a video info response, filled by Jackson through its setters with unknown
 * JSON fields ignored. Almost every value, including sizes, dimensions, bitrates and frame rate,
 * is kept as a string, so callers must parse them before doing arithmetic; only playTime is a
 * number and thumbnailList a list.
 */
package com.navercorp.android.smarteditor.componentUploader.video;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SEVideoUploadGetInfoData {
    private String audioBitrate;
    private String encodingHeight;
    private String encodingWidth;
    /**
     * Size as a string; parse it before comparing or adding.
     */
    private String fileSize;
    private String fps;
    private String inKey;
    private String logoImage;
    private String originthumbnail;
    /**
     * Boxed Double, so it stays null when the response has no play time, and unboxing it without a
     * check would throw a NullPointerException.
     */
    private Double playTime;
    private String resolutionType;
    private String sourceHeight;
    private String sourceWidth;
    /**
     * Thumbnail strings in server order; null when the field is absent, not an empty list.
     */
    private List<String> thumbnailList;
    private String videoBitrate;
    private String videoId;

    public String getAudioBitrate() {
        return audioBitrate;
    }

    public String getEncodingHeight() {
        return encodingHeight;
    }

    public String getEncodingWidth() {
        return encodingWidth;
    }

    public String getFileSize() {
        return fileSize;
    }

    public String getFps() {
        return fps;
    }

    public String getInKey() {
        return inKey;
    }

    public String getLogoImage() {
        return logoImage;
    }

    public String getOriginthumbnail() {
        return originthumbnail;
    }

    public Double getPlayTime() {
        return playTime;
    }

    public String getResolutionType() {
        return resolutionType;
    }

    public String getSourceHeight() {
        return sourceHeight;
    }

    public String getSourceWidth() {
        return sourceWidth;
    }

    /**
     * Returns the stored list itself, so a caller that changes it changes this object too.
     */
    public List<String> getThumbnailList() {
        return thumbnailList;
    }

    public String getVideoBitrate() {
        return videoBitrate;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setAudioBitrate(final String audioBitrate) {
        this.audioBitrate = audioBitrate;
    }

    public void setEncodingHeight(final String encodingHeight) {
        this.encodingHeight = encodingHeight;
    }

    public void setEncodingWidth(final String encodingWidth) {
        this.encodingWidth = encodingWidth;
    }

    public void setFileSize(final String fileSize) {
        this.fileSize = fileSize;
    }

    public void setFps(final String fps) {
        this.fps = fps;
    }

    public void setInKey(final String inKey) {
        this.inKey = inKey;
    }

    public void setLogoImage(final String logoImage) {
        this.logoImage = logoImage;
    }

    public void setPlayTime(final Double playTime) {
        this.playTime = playTime;
    }

    public void setResolutionType(final String resolutionType) {
        this.resolutionType = resolutionType;
    }

    public void setSourceHeight(final String sourceHeight) {
        this.sourceHeight = sourceHeight;
    }

    public void setSourceWidth(final String sourceWidth) {
        this.sourceWidth = sourceWidth;
    }

    /**
     * Keeps the given list by reference, without copying it.
     */
    public void setThumbnailList(final List<String> thumbnailList) {
        this.thumbnailList = thumbnailList;
    }

    public void setVideoBitrate(final String videoBitrate) {
        this.videoBitrate = videoBitrate;
    }

    public void setVideoId(final String videoId) {
        this.videoId = videoId;
    }

}
