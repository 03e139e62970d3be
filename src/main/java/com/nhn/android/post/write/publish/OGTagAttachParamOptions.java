/*
 * Holds the options sent for a link-preview attachment built from an OGTagAttach: layout, domain,
 * URL, title, description, media strings and the preview image. The empty constructor and setters
 * serve rebuilding from the options map in PostAttachParamOptions.makePostOptionFromMap.
 */
package com.nhn.android.post.write.publish;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.nhn.android.post.write.attach.OGTagAttach;
import com.nhn.android.post.write.oglink.OGTagImageResult;

@JsonIgnoreProperties(ignoreUnknown = true)
public class OGTagAttachParamOptions extends PostAttachParamOptions {

    /**
     * Copied as an int from the attachment, and 0 when absent from a map being read.
     */
    private int layoutType;
    private String domain;
    private String url;
    /**
     * The preview image is kept as a nested object, so it travels as one nested entry rather than
     * as flat fields.
     */
    private OGTagImageResult image;
    private String title;
    private String description;
    private String video;
    private String audio;

    public OGTagAttachParamOptions() {
        super();
    }

    public OGTagAttachParamOptions(OGTagAttach ogTagAttach) {
        this.layoutType = ogTagAttach.getLayoutType();
        this.domain = ogTagAttach.getDomain();
        this.url = ogTagAttach.getUrl();
        // A new image object is created on each build, and the attachment's flat image URL, width
        // and height are moved into it.
        this.image = new OGTagImageResult();
        this.image.setUrl(ogTagAttach.getImgUrl());
        this.image.setWidth(ogTagAttach.getWidth());
        this.image.setHeight(ogTagAttach.getHeight());
        this.title = ogTagAttach.getTitle();
        this.description = ogTagAttach.getDescription();
        this.video = ogTagAttach.getVideo();
        this.audio = ogTagAttach.getAudio();
    }

    public String getAudio() {
        return audio;
    }

    public String getDescription() {
        return description;
    }

    public String getDomain() {
        return domain;
    }

    public OGTagImageResult getImage() {
        return image;
    }

    public int getLayoutType() {
        return layoutType;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getVideo() {
        return video;
    }

    public void setAudio(String audio) {
        this.audio = audio;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public void setImage(OGTagImageResult image) {
        this.image = image;
    }

    public void setLayoutType(int layoutType) {
        this.layoutType = layoutType;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVideo(String video) {
        this.video = video;
    }

}
