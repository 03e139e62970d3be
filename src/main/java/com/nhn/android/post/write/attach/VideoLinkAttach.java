/*
 * Describes a video embedded from an external link instead of an uploaded file. It reuses
 * VideoAttach's lazy tag building but reports type VIDEO_LINK and a size of 0. It also adds
 * "source" and "videoTemplateSource" to the tag data. It can be built from an existing VideoAttach
 * or from a VideoLinkResult.
 */
package com.nhn.android.post.write.attach;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.nhn.android.post.write.video.VideoLinkResult;

import java.util.HashMap;

import org.apache.commons.lang3.StringUtils;

@JsonIgnoreProperties(ignoreUnknown = true)
public class VideoLinkAttach extends VideoAttach {

    private String videoTemplateSoruce = StringUtils.EMPTY;
    private String vender = StringUtils.EMPTY;

    private String videoSoruce = StringUtils.EMPTY;

    public VideoLinkAttach() {
    }

    /**
     * Copies the ids, the thumbnail, the name, the cached tag and the dimensions, but not path,
     * align, playTime or bitrate. setName runs after setThumbnailUrl, so the source's name
     * overwrites any name taken from the URL.
     */
    public VideoLinkAttach(VideoAttach videoAttch) {
        this.setPostVideoId(videoAttch.getPostVideoId());
        this.setThumbnailPath(videoAttch.getThumbnailPath());
        this.setThumbnailUrl(videoAttch.getThumbnailUrl());
        this.setName(videoAttch.getName());
        this.setVideoTag(videoAttch.getVideoTag());
        this.setSize(videoAttch.getSize());
        this.setHeight(videoAttch.getHeight());
        this.setWidth(videoAttch.getWidth());
        this.setContentId(videoAttch.getContentId());
    }

    /**
     * setName runs before setThumbnailUrl, so the URL's last segment becomes the name only when
     * the title is blank.
     */
    public VideoLinkAttach(VideoLinkResult videoLinkResult) {
        this.videoTemplateSoruce = videoLinkResult.getVideoTemplateSource();
        this.videoSoruce = videoLinkResult.getSource();
        this.vender = videoLinkResult.getVendor();

        this.setHeight(videoLinkResult.getHeight());
        this.setWidth(videoLinkResult.getWidth());
        this.setName(videoLinkResult.getTitle());
        this.setContentId(videoLinkResult.getVideoId());
        this.setThumbnailUrl(videoLinkResult.getThumbnail());
    }

    // size 없음!!

    @Override
    public ATTACH_TYPE getType() {
        return ATTACH_TYPE.VIDEO_LINK;
    }

    @Override
    public String getContent() {
        // Tag building and caching are inherited. Only the data map differs, through the override
        // below.
        return super.getContent();
    }

    @Override
    protected HashMap<String, String> getVideoDataMap() {
        // The inherited map already holds "size" as "0", because the base method calls the
        // overridden getSize.
        HashMap<String, String> videoDataMap = super.getVideoDataMap();
        videoDataMap.put("source", getVideoSoruce());
        videoDataMap.put("videoTemplateSource", getVideoTemplateSoruce());

        return videoDataMap;
    }

    @Override
    public String toString() {
        return "VideoLinkAttach[" + super.toString() + ", videoTemplateSoruce=" + videoTemplateSoruce + ", vender="
            + vender + ", videoSoruce=" + videoSoruce + "]";
    }

    /**
     * Returns 0 whatever size was stored with setSize or copied in the constructor.
     */
    @Override
    public long getSize() {
        return 0;
    }

    public String getVender() {
        return vender;
    }

    public String getVideoSoruce() {
        return videoSoruce;
    }

    public String getVideoTemplateSoruce() {
        return videoTemplateSoruce;
    }

    public void setVender(String vender) {
        this.vender = vender;
    }

    public void setVideoSoruce(String videoSoruce) {
        this.videoSoruce = videoSoruce;
    }

    public void setVideoTemplateSoruce(String videoTemplateSoruce) {
        this.videoTemplateSoruce = videoTemplateSoruce;
    }

}
