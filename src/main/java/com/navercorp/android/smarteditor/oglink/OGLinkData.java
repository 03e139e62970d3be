/*
 * Holds one link preview built from a page's Open Graph tags: thumbnail URL and size, title,
 * description, domain, link URL, the layout type used to render it, the raw tag JSON, an image
 * file name and a video flag. The settings dialog gets it from OGLinkUtils and reads it back
 * through the getters to fill preview views. It is Serializable so it can be stored or passed
 * whole.
 */
package com.navercorp.android.smarteditor.oglink;

import java.io.Serializable;

public class OGLinkData implements Serializable {
    /**
     * Changing this value makes instances serialized earlier fail to deserialize.
     */
    private static final long serialVersionUID = -3094633794259916321L;

    private String tagThumbnailUrl;
    private String tagTitle;
    private String tagDescription;
    private String tagDomain;
    private String tagUrl;
    /**
     * Chooses the preview layout in the dialog's switch; toString calls name() on it, so it must
     * be non-null before toString is used.
     */
    private SEOGLinkViewType tagViewType;
    /**
     * Thumbnail dimensions handed to NetworkImageView.bindTo; they have no setters, so only the
     * constructor fixes them.
     */
    private int width;
    private int height;

    // OgTag 저장용 json 데이터
    private String jsonOGTag;

    private String imgFileName;

    private boolean isVideoTag;


    /**
     * Parameter order differs from the field order: width and height come right after the
     * thumbnail URL, and the view type comes after the link URL, so positional callers must follow
     * this list.
     */
    public OGLinkData(String tagThumbnailUrl, int width, int height, String tagTitle, String tagDescription, String tagDomain,
                      String tagUrl, SEOGLinkViewType tagViewType, String jsonOGTag, String imgFileName, boolean isVideoTag) {
        this.tagThumbnailUrl = tagThumbnailUrl;
        this.width = width;
        this.height = height;
        this.tagTitle = tagTitle;
        this.tagDescription = tagDescription;
        this.tagDomain = tagDomain;
        this.tagUrl = tagUrl;
        this.tagViewType = tagViewType;
        this.jsonOGTag = jsonOGTag;
        this.imgFileName = imgFileName;
        this.isVideoTag = isVideoTag;
    }

    /**
     * Leaves out tagThumbnailUrl, tagUrl, width and height, so two instances with different links
     * can print alike.
     */
    @Override
    public String toString() {
        return "OGLinkData{" +
                "tagThumbnailUrl='" + tagThumbnailUrl + '\'' +
                ", tagTitle='" + tagTitle + '\'' +
                ", tagDescription='" + tagDescription + '\'' +
                ", tagDomain='" + tagDomain + '\'' +
                ", tagViewType=" + tagViewType.name() +
                ", jsonOGTag='" + jsonOGTag + '\'' +
                ", imgFileName='" + imgFileName + '\'' +
                ", isVideoTag=" + isVideoTag +
                '}';
    }

    public int getHeight() {
        return height;
    }

    public String getImgFileName() {
        return imgFileName;
    }

    public String getJsonOGTag() {
        return jsonOGTag;
    }

    public String getTagDescription() {
        return tagDescription;
    }

    public String getTagDomain() {
        return tagDomain;
    }

    public String getTagThumbnailUrl() {
        return tagThumbnailUrl;
    }

    public String getTagTitle() {
        return tagTitle;
    }

    public String getTagUrl() {
        return tagUrl;
    }

    public SEOGLinkViewType getTagViewType() {
        return tagViewType;
    }

    public int getWidth() {
        return width;
    }

    public boolean isVideoTag() {
        return isVideoTag;
    }

    public void setImgFileName(String imgFileName) {
        this.imgFileName = imgFileName;
    }

    public void setJsonOGTag(String jsonOGTag) {
        this.jsonOGTag = jsonOGTag;
    }

    public void setTagDescription(String tagDescription) {
        this.tagDescription = tagDescription;
    }

    public void setTagDomain(String tagDomain) {
        this.tagDomain = tagDomain;
    }

    public void setTagThumbnailUrl(String tagThumbnailUrl) {
        this.tagThumbnailUrl = tagThumbnailUrl;
    }

    public void setTagTitle(String tagTitle) {
        this.tagTitle = tagTitle;
    }

    public void setTagUrl(String tagUrl) {
        this.tagUrl = tagUrl;
    }

    public void setTagViewType(SEOGLinkViewType tagViewType) {
        this.tagViewType = tagViewType;
    }

    /**
     * The only way to change the video flag after construction; previews read it to dim the
     * thumbnail and show the play button.
     */
    public void setVideoTag(boolean videoTag) {
        isVideoTag = videoTag;
    }
}
