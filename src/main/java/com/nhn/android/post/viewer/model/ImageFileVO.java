/*
 * Carries one image's id, URL and object id as read from JSON, with unknown keys ignored;
 * ImageListVO holds a list of these.
 */
package com.nhn.android.post.viewer.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ImageFileVO {

    /**
     * Each of the three String fields stays null when the JSON lacks its key.
     */
    private String imageId;
    private String imageUrl;
    private String objectId;

    public String getImageId() {
        return imageId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getObjectId() {
        return objectId;
    }

    public void setImageId(String imageId) {
        this.imageId = imageId;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }
}
