/*
 * Plain data bean for one attached file as read from JSON: name, size, type codes, remote and
 * thumbnail URLs, index and local path. Each has a getter and setter that Jackson binds by
 * property name.
 */
package com.nhn.android.post.scheme.vo;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Unknown JSON properties are skipped instead of failing the read; missing numeric properties stay
 * 0 and missing strings stay null.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AttachFiles {
    private String attachName;
    /**
     * A long, so sizes beyond the int range still fit.
     */
    private long attachSize;
    private int attachType;
    private String attachUrl;
    private int index;
    private String localPath;
    private int serviceType;
    private String thumbnailUrl;

    public String getAttachName() {
        return attachName;
    }

    public long getAttachSize() {
        return attachSize;
    }

    public int getAttachType() {
        return attachType;
    }

    public String getAttachUrl() {
        return attachUrl;
    }

    public int getIndex() {
        return index;
    }

    public String getLocalPath() {
        return localPath;
    }

    public int getServiceType() {
        return serviceType;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setAttachName(String attachName) {
        this.attachName = attachName;
    }

    public void setAttachSize(long attachSize) {
        this.attachSize = attachSize;
    }

    public void setAttachType(int attachType) {
        this.attachType = attachType;
    }

    public void setAttachUrl(String attachUrl) {
        this.attachUrl = attachUrl;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public void setServiceType(int serviceType) {
        this.serviceType = serviceType;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }
}
