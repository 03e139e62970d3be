/*
 * Carries one background-music entry (number, category, title, composer, audio id, play time and
 * image URL), filled either by Jackson from JSON through the no-arg constructor and setters, or by
 * the two-argument constructor with only number and category.
 */
package com.nhn.android.soundplatform.bgm;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Jackson skips input properties that have no matching field instead of failing, so extra fields
 * in the JSON do not break parsing.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SPBgmVO {

    private int bgmNo;
    private String title;
    private String composer;

    private String audioId;
    private int playTime;
    private String imageUrl;
    private int categoryNo;

    public SPBgmVO() {

    }

    /**
     * Leaves title, composer, audioId and imageUrl null and playTime 0 until their setters run.
     */
    public SPBgmVO(int bgmNo, int categoryNo) {
        this.bgmNo = bgmNo;
        this.categoryNo = categoryNo;
    }

    @Override
    public String toString() {
        // Every field is printed, nulls appear as null, and playTime sits in single quotes like
        // the strings, e.g. playTime='0'.
        return "SPBgmVO{" +
                "bgmNo=" + bgmNo +
                ", title='" + title + '\'' +
                ", composer='" + composer + '\'' +
                ", audioId='" + audioId + '\'' +
                ", playTime='" + playTime + '\'' +
                ", imageUrl='" + imageUrl + '\'' +
                ", categoryNo=" + categoryNo +
                '}';
    }

    public String getAudioId() {
        return audioId;
    }

    public int getBgmNo() {
        return bgmNo;
    }

    public int getCategoryNo() {
        return categoryNo;
    }

    public String getComposer() {
        return composer;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getPlayTime() {
        return playTime;
    }

    public String getTitle() {
        return title;
    }

    public void setAudioId(String audioId) {
        this.audioId = audioId;
    }

    public void setBgmNo(int bgmNo) {
        this.bgmNo = bgmNo;
    }

    public void setCategoryNo(int categoryNo) {
        this.categoryNo = categoryNo;
    }

    public void setComposer(String composer) {
        this.composer = composer;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setPlayTime(int playTime) {
        this.playTime = playTime;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
