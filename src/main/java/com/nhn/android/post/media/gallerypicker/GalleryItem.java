/*
 * Serializable record for one photo or video in the grid: media id, file path, type tag, a
 * latitude/longitude pair and a formatted duration for videos. Items are compared by id only.
 */
package com.nhn.android.post.media.gallerypicker;

import java.io.Serializable;

public class GalleryItem implements Serializable {
    
    private static final long serialVersionUID = -2672542759818255201L;
    
    public static final String MIME_TYPE_IMAGE = "image";
    public static final String MIME_TYPE_VIDEO = "video";

    private String id;              // 고유 ID
    private String path;            // 파일 전체 경로
    private String mineType;
    /**
     * Latitude, then longitude; both stay 0.0 until the loader sets them.
     */
    private double[] location = { 0.0, 0.0 };
    private String duration;        // 동영상 전용

    public GalleryItem() {
    }

    public GalleryItem(String path) {
        this.path = path;
    }

    public String getId() {
        return id;
    }

    public String getPath() {
        return path;
    }

    /**
     * Every item hashes to 0, so hash-based collections put all items together and rely on equals
     * to tell them apart.
     */
    @Override
    public int hashCode() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof GalleryItem) {
            GalleryItem other = (GalleryItem) o;

            // Equal only when the other item's id is non-null and matches this one, so two items
            // without ids are never equal.
            if (other.getId() != null && other.getId().equals(id)) {
                return true;
            }
        }

        return false;
    }

    public void setId(String id) {
        this.id = id;
    }

    public double[] getLocation() {
        return location;
    }

    public void setLocation(double[] location) {
        this.location = location;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setMineType(String mineType) {
        this.mineType = mineType;
    }

}
