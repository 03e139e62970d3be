/*
 * Keeps the metadata of a video attached to a post and turns it into the content tag written into
 * the post body. The path-based constructor reads width, height, bitrate and duration from the
 * local file with MediaMetadataRetriever. getContent builds the tag lazily once postVideoId and
 * contentId are set: getVideoDataMap is serialized to JSON, URL-encoded and passed to
 * ClipAttachManager.makeContentTag. The result is cached in videoTag. Subclasses change the tag's
 * data by overriding getVideoDataMap.
 */
package com.nhn.android.post.write.attach;

import android.media.MediaMetadataRetriever;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.nhn.android.post.tools.JacksonUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

import org.apache.commons.lang3.StringUtils;

@JsonIgnoreProperties(ignoreUnknown = true)
public class VideoAttach extends Attach implements RepsentativeInfo {

    /**
     * Starts as an empty string rather than null, so the blank checks in getContent stay false
     * until a real id is set.
     */
    private String postVideoId = StringUtils.EMPTY;
    private String thumbnailPath;
    private String path;
    private String thumbnailUrl;
    private String name;
    /**
     * Acts as a cache: once it is non-blank, getContent returns it unchanged even if size, width
     * or ids change later.
     */
    private String videoTag = StringUtils.EMPTY;
    private long size;
    private int width;
    private int height;
    private String contentId = StringUtils.EMPTY;
    /**
     * Held in seconds. The retriever's duration is in milliseconds, so 83500 becomes 83.5.
     */
    private double playTime;
    private int bitrate;

    public VideoAttach() {
    }

    /**
     * Anything thrown while reading metadata is swallowed so the object is still built. Fields not
     * reached before the throw keep their default of 0.
     */
    public VideoAttach(String path, String thumbnailPath, long size, int align) {
        this.path = path;
        this.size = size;
        this.align = align;
        this.thumbnailPath = thumbnailPath;
        try {
            setLocalVideoInfo();
        } catch (Throwable ignore) {
        }

    }

    /**
     * Takes no path, so no metadata is read and path stays null.
     */
    public VideoAttach(long size, int align) {
        this.size = size;
        this.align = align;
    }

    private void setLocalVideoInfo() {
        // A null path or a size of 0 skips probing entirely.
        if (path != null && size != 0) {
            MediaMetadataRetriever metaRetriever = new MediaMetadataRetriever();
            try {
                metaRetriever.setDataSource(this.path);
                // The values are parsed in this order and each parse can throw. If width fails,
                // for example, the height already set is kept and bitrate and playTime stay 0.
                this.setHeight(Integer.parseInt(metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)));
                this.setWidth(Integer.parseInt(metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)));
                this.setBitrate(Integer.parseInt(metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE)));
                this.setPlayTime(Integer.parseInt(metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)) / (double) 1000);
            } finally {
                try {
                    metaRetriever.release();
                } catch (Exception ignore) {
                }
            }
        }
    }

    @Override
    public ATTACH_TYPE getType() {
        return ATTACH_TYPE.VIDEO;
    }

    @Override
    public String getContent() {
        // video tag 생성
        if (StringUtils.isNotBlank(postVideoId) && StringUtils.isNotBlank(contentId) && StringUtils.isBlank(videoTag)) {
            videoTag = ClipAttachManager.makeContentTag(postVideoId, ATTACH_TYPE.VIDEO.getName() , getVideoDataJson());
        }

        return videoTag;
    }

    /**
     * Returns the map as URL-encoded UTF-8 JSON, so quotes become %22 and spaces become '+'.
     * Returns null if serialization yields null or UTF-8 is unsupported.
     */
    private String getVideoDataJson() {
        String videoDataJson = JacksonUtils.jsonFromObject(getVideoDataMap());
        if (videoDataJson == null) {
            return null;
        }

        try {
            return URLEncoder.encode(videoDataJson, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }

    /**
     * Every value is a string, and numbers are rendered with "" + value, so a width of 1280
     * becomes "1280". imageSrc is left out when the thumbnail URL is blank. size comes from
     * getSize(), so an override of that method changes this entry.
     */
    protected HashMap<String, String> getVideoDataMap() {
        HashMap<String, String> videoDataMap = new HashMap<String, String>();
        videoDataMap.put("vid", getContentId());
        if (StringUtils.isNotBlank(getThumbnailUrl())) {
            videoDataMap.put("imageSrc", getThumbnailUrl());
        }
        videoDataMap.put("size", "" + getSize());
        videoDataMap.put("width", "" + getWidth());
        videoDataMap.put("height", "" + getHeight());
        videoDataMap.put("version", "1");
        return videoDataMap;
    }

    /**
     * Fills name only while it is blank, taking the text after the last slash: ".../thumb/abc.jpg"
     * gives "abc.jpg". A URL with no slash gives an empty name.
     */
    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
        if (thumbnailUrl != null && StringUtils.isBlank(name)) {
            setName(StringUtils.substringAfterLast(thumbnailUrl, "/"));
        }
    }

    @Override
    public String toString() {
        return "VideoAttach [postVideoId=" + postVideoId + ", path=" + path + ", thumnailPath=" + thumbnailPath
            + ", thumbnailUrl=" + thumbnailUrl + ", name=" + name + ", videoTag=" + videoTag + ", size=" + size
            + ", width=" + width + ", height=" + height + ", videoId=" + contentId + ", playTime=" + playTime + ", align="
            + align + "]";
    }

    /**
     * The attach id is postVideoId, not contentId.
     */
    @Override
    public String getAttachId() {
        return postVideoId;
    }

    @Override
    public String getAttachPath() {
        return path;
    }

    public int getBitrate() {
        return bitrate;
    }

    public String getContentId() {
        return contentId;
    }

    public int getHeight() {
        return height;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public double getPlayTime() {
        return playTime;
    }

    public String getPostVideoId() {
        return postVideoId;
    }

    @Override
    public long getSize() {
        return size;
    }

    public String getThumbnailPath() {
        return thumbnailPath;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public String getVideoTag() {
        return videoTag;
    }

    public int getWidth() {
        return width;
    }

    public void setBitrate(int bitrate) {
        this.bitrate = bitrate;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setPlayTime(double playTime) {
        this.playTime = playTime;
    }

    public void setPostVideoId(String postVideoId) {
        this.postVideoId = postVideoId;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setThumbnailPath(String thumnailPath) {
        this.thumbnailPath = thumnailPath;
    }

    public void setVideoTag(String videoTag) {
        this.videoTag = videoTag;
    }

    public void setWidth(int width) {
        this.width = width;
    }

}
