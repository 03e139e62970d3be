/*
 * Holds the fields of one clip as delivered in SETvCastVO item lists and kept in the presenter's
 * clips list. It has no behaviour beyond getters and setters.
 */
package com.navercorp.android.smarteditorextends.gallerypicker.tvcast.models;

public class SETvCastClipVO {

    private String channelTitle;
    private String channelUrl;
    private int clipNo;
    private String clipTitle;
    private String intentUrl;
    /**
     * playCount is numeric while playTime is kept as a String; nothing here parses or formats
     * either.
     */
    private int playCount;
    private String playTime;
    /**
     * rankRange and rankStatus are stored as plain strings and never interpreted in this class.
     */
    private String rankRange;
    private String rankStatus;

    private int recommendPoint;
    private String thumbnailUrl;
    /**
     * Defaults to true, so a clip counts as sharable unless something calls setSharable(false).
     * Every other field starts at its Java default, null or 0.
     */
    private boolean sharable = true;

    public String getChannelTitle() {
        return channelTitle;
    }

    public void setChannelTitle(String channelTitle) {
        this.channelTitle = channelTitle;
    }

    public String getChannelUrl() {
        return channelUrl;
    }

    public void setChannelUrl(String channelUrl) {
        this.channelUrl = channelUrl;
    }

    public int getClipNo() {
        return clipNo;
    }

    public void setClipNo(int clipNo) {
        this.clipNo = clipNo;
    }

    public String getClipTitle() {
        return clipTitle;
    }

    public void setClipTitle(String clipTitle) {
        this.clipTitle = clipTitle;
    }

    public String getIntentUrl() {
        return intentUrl;
    }

    public void setIntentUrl(String intentUrl) {
        this.intentUrl = intentUrl;
    }

    public int getPlayCount() {
        return playCount;
    }

    public void setPlayCount(int playCount) {
        this.playCount = playCount;
    }

    public String getPlayTime() {
        return playTime;
    }

    public void setPlayTime(String playTime) {
        this.playTime = playTime;
    }

    public String getRankRange() {
        return rankRange;
    }

    public void setRankRange(String rankRange) {
        this.rankRange = rankRange;
    }

    public String getRankStatus() {
        return rankStatus;
    }

    public void setRankStatus(String rankStatus) {
        this.rankStatus = rankStatus;
    }

    public int getRecommendPoint() {
        return recommendPoint;
    }

    public void setRecommendPoint(int recommendPoint) {
        this.recommendPoint = recommendPoint;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }


    public boolean isSharable() {
        return sharable;
    }

    public void setSharable(boolean sharable) {
        this.sharable = sharable;
    }
}
